// Stand-in for the serialize library (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize;

/**
 * Reads one format as a stream of tokens. A lenient reader lets the reading code accept more than
 * the strict form of the data.
 */
public interface SerializeReader<TEx extends Exception, T extends SerializeReader<TEx, T>> extends AutoCloseable {
    boolean isLenient();

    Token peek() throws TEx, MalformedDataException;

    void beginArray() throws TEx, MalformedDataException;

    void endArray() throws TEx, MalformedDataException;

    void beginObject() throws TEx, MalformedDataException;

    void endObject() throws TEx, MalformedDataException;

    /**
     * Whether the current array or object holds another element.
     */
    boolean hasNext() throws TEx, MalformedDataException;

    String nextName() throws TEx, MalformedDataException;

    String nextString() throws TEx, MalformedDataException;

    int nextInt() throws TEx, MalformedDataException;

    boolean nextBoolean() throws TEx, MalformedDataException;

    void nextNull() throws TEx, MalformedDataException;

    /**
     * Skips the next value, with all that it holds.
     */
    void skipValue() throws TEx, MalformedDataException;

    @Override
    void close() throws TEx;
}
