package io.gitlab.dorvario.respackopts.model;

import io.gitlab.dorvario.respackopts.model.enums.PackCapability;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBranch;

import java.util.Set;

/**
 * A pack's metadata: its config tree, its id, the version of the format and the capabilities that
 * it uses.
 */
public class PackMeta {
    public ConfigBranch conf;
    public String id;
    public Integer version;
    public Set<PackCapability> capabilities;
}
