package io.gitlab.dorvario.respackopts.model.tree;

import java.util.List;

/**
 * An entry whose value is one of its options, in order.
 */
public class ConfigEnumEntry extends ConfigEntry<String> {
    public final List<String> options;

    /**
     * The value starts as the first option.
     */
    public ConfigEnumEntry(List<String> options) {
        this.options = options;
        value = options.isEmpty() ? null : options.getFirst();
    }
}
