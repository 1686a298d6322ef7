// Stand-in for the serialize library (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize;

/**
 * The kind of the next item that a SerializeReader holds.
 */
public enum Token {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
