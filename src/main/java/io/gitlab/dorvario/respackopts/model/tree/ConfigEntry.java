package io.gitlab.dorvario.respackopts.model.tree;

/**
 * A node of a pack's config tree, holding the entry's value.
 */
public abstract class ConfigEntry<T> {
    public T value;
}
