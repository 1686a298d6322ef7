package io.gitlab.dorvario.respackopts.model.enums;

/**
 * The features that a pack declares that it uses. The names are the exact strings of the
 * capabilities list.
 */
public enum PackCapability {
    // A file is shown or hidden by its rules' condition.
    FileFilter,
    // The same for a folder.
    DirFilter
}
