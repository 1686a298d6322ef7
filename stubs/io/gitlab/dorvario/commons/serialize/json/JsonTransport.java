// Stand-in for the serialize library's JSON transport (the maker's own, not served): hands on to Gson.
package io.gitlab.dorvario.commons.serialize.json;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.Transport;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * JSON through Gson's streaming reader and writer. The caller chooses whether reading is lenient
 * and whether writing keeps nulls.
 */
public class JsonTransport implements Transport<IOException, JsonSerializeReader, JsonSerializeWriter> {
    private final boolean lenient;
    private final boolean serializeNulls;

    public JsonTransport(boolean lenient, boolean serializeNulls) {
        this.lenient = lenient;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public <T> T read(Reader in, ReadAction<IOException, JsonSerializeReader, T> action) throws IOException, MalformedDataException {
        try (var reader = new JsonSerializeReader(in, lenient)) {
            return action.read(reader);
        }
    }

    @Override
    public void write(Writer out, WriteAction<IOException, JsonSerializeWriter> action) throws IOException, MalformedDataException {
        try (var writer = new JsonSerializeWriter(out, serializeNulls)) {
            action.write(writer);
        }
    }
}
