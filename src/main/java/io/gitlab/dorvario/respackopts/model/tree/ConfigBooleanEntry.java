/*
 * A config entry holding a boolean, stored boxed in the inherited value field.
 */
package io.gitlab.dorvario.respackopts.model.tree;

public class ConfigBooleanEntry extends ConfigEntry<Boolean> {
    public ConfigBooleanEntry(boolean value) {
        this.value = value;
    }
}
