// Stand-in for the serialize library's JSON writer (the maker's own, not served): hands on to Gson.
package io.gitlab.dorvario.commons.serialize.json;

import com.google.gson.stream.JsonWriter;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;

import java.io.IOException;
import java.io.Writer;

public class JsonSerializeWriter implements SerializeWriter<IOException, JsonSerializeWriter> {
    private final JsonWriter writer;

    public JsonSerializeWriter(Writer out, boolean serializeNulls) {
        writer = new JsonWriter(out);
        writer.setSerializeNulls(serializeNulls);
    }

    @Override
    public boolean isSerializeNulls() {
        return writer.getSerializeNulls();
    }

    @Override
    public void beginArray() throws IOException {
        writer.beginArray();
    }

    @Override
    public void endArray() throws IOException {
        writer.endArray();
    }

    @Override
    public void beginObject() throws IOException {
        writer.beginObject();
    }

    @Override
    public void endObject() throws IOException {
        writer.endObject();
    }

    @Override
    public void name(String name) throws IOException {
        writer.name(name);
    }

    @Override
    public void value(String value) throws IOException {
        writer.value(value);
    }

    @Override
    public void value(Number value) throws IOException {
        writer.value(value);
    }

    @Override
    public void value(boolean value) throws IOException {
        writer.value(value);
    }

    @Override
    public void nullValue() throws IOException {
        writer.nullValue();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
