// Stand-in for the expression language's string expression (the maker's own, not served): it keeps
// the source text only, as the language itself would outgrow all its callers here.
package io.gitlab.dorvario.muscript.ast;

public record StringExpr(String source) {
}
