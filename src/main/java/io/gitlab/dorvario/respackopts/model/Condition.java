package io.gitlab.dorvario.respackopts.model;

/**
 * A file's condition, as the source text of the expression that the rules file gives.
 */
public record Condition(String source) {
}
