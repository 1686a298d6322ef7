// Stand-in for the serialize library (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize;

/**
 * Writes one format as a stream of tokens. The writing code asks isSerializeNulls() to decide
 * whether a null is written or left out.
 */
public interface SerializeWriter<TEx extends Exception, T extends SerializeWriter<TEx, T>> extends AutoCloseable {
    boolean isSerializeNulls();

    void beginArray() throws TEx;

    void endArray() throws TEx;

    void beginObject() throws TEx;

    void endObject() throws TEx;

    void name(String name) throws TEx;

    void value(String value) throws TEx;

    void value(Number value) throws TEx;

    void value(boolean value) throws TEx;

    void nullValue() throws TEx;

    @Override
    void close() throws TEx;
}
