// Stand-in for the serialize library (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize;

import java.io.StringWriter;

/**
 * A format on character streams: it makes the reader or writer for a stream, runs the action
 * through it and closes it afterwards.
 */
public interface Transport<TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> {
    <T> T read(java.io.Reader in, ReadAction<TEx, Reader, T> action) throws TEx, MalformedDataException;

    void write(java.io.Writer out, WriteAction<TEx, Writer> action) throws TEx, MalformedDataException;

    /**
     * Returns the text that the action wrote.
     */
    default String write(WriteAction<TEx, Writer> action) throws TEx, MalformedDataException {
        var out = new StringWriter();
        write(out, action);
        return out.toString();
    }

    @FunctionalInterface
    interface ReadAction<TEx extends Exception, Reader, T> {
        T read(Reader reader) throws TEx, MalformedDataException;
    }

    @FunctionalInterface
    interface WriteAction<TEx extends Exception, Writer> {
        void write(Writer writer) throws TEx, MalformedDataException;
    }
}
