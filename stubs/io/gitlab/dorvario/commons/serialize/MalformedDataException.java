// Stand-in for the serialize library (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize;

/**
 * Thrown when the data read does not have the shape that the reading code expects.
 */
public class MalformedDataException extends Exception {
    public MalformedDataException(String message) {
        super(message);
    }
}
