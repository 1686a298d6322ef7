package io.gitlab.dorvario.respackopts.model.tree;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entry holding named child entries, in order.
 */
public class ConfigBranch extends ConfigEntry<Map<String, ConfigEntry<?>>> {
    public ConfigBranch() {
        value = new LinkedHashMap<>();
    }
}
