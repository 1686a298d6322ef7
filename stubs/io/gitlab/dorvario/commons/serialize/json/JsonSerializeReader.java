// Stand-in for the serialize library's JSON reader (the maker's own, not served): hands on to Gson.
package io.gitlab.dorvario.commons.serialize.json;

import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.Token;

import java.io.IOException;
import java.io.Reader;

public class JsonSerializeReader implements SerializeReader<IOException, JsonSerializeReader> {
    private final JsonReader reader;

    public JsonSerializeReader(Reader in, boolean lenient) {
        reader = new JsonReader(in);
        reader.setStrictness(lenient ? Strictness.LENIENT : Strictness.LEGACY_STRICT);
    }

    @Override
    public boolean isLenient() {
        return reader.isLenient();
    }

    @Override
    public Token peek() throws IOException {
        return Token.valueOf(reader.peek().name());
    }

    @Override
    public void beginArray() throws IOException {
        reader.beginArray();
    }

    @Override
    public void endArray() throws IOException {
        reader.endArray();
    }

    @Override
    public void beginObject() throws IOException {
        reader.beginObject();
    }

    @Override
    public void endObject() throws IOException {
        reader.endObject();
    }

    @Override
    public boolean hasNext() throws IOException {
        return reader.hasNext();
    }

    @Override
    public String nextName() throws IOException {
        return reader.nextName();
    }

    @Override
    public String nextString() throws IOException {
        return reader.nextString();
    }

    @Override
    public int nextInt() throws IOException {
        return reader.nextInt();
    }

    @Override
    public boolean nextBoolean() throws IOException {
        return reader.nextBoolean();
    }

    @Override
    public void nextNull() throws IOException {
        reader.nextNull();
    }

    @Override
    public void skipValue() throws IOException {
        reader.skipValue();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
