package io.gitlab.dorvario.respackopts.model;

import io.gitlab.dorvario.muscript.ast.StringExpr;

import java.util.Map;
import java.util.Set;

/**
 * A file's rules: the condition under which the file is shown, the files used in its place
 * otherwise, and the expressions expanded in its text.
 */
public class FileRpo {
    public Condition condition;
    public Set<String> fallbacks;
    public Map<String, StringExpr> expansions;
}
