// Stand-in for the serialize library's tree reader (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize.emulated;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.Token;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataArray;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataBoolean;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataNull;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataNumber;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataObject;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataString;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a DataElement tree, strictly. The tree is laid out as the token sequence that a text
 * reader would give, and reading a token of the wrong kind throws.
 */
public class EmulatedReader implements SerializeReader<MalformedDataException, EmulatedReader> {
    private record Step(Token token, Object value) {
    }

    private final List<Step> steps = new ArrayList<>();
    private int position;

    public EmulatedReader(DataElement tree) {
        lay(tree);
        steps.add(new Step(Token.END_DOCUMENT, null));
    }

    private void lay(DataElement element) {
        switch (element) {
            case DataNull n -> steps.add(new Step(Token.NULL, null));
            case DataBoolean b -> steps.add(new Step(Token.BOOLEAN, b.value()));
            case DataNumber n -> steps.add(new Step(Token.NUMBER, n.value()));
            case DataString s -> steps.add(new Step(Token.STRING, s.value()));
            case DataArray a -> {
                steps.add(new Step(Token.BEGIN_ARRAY, null));
                for (var e : a.elements())
                    lay(e);
                steps.add(new Step(Token.END_ARRAY, null));
            }
            case DataObject o -> {
                steps.add(new Step(Token.BEGIN_OBJECT, null));
                for (var e : o.members().entrySet()) {
                    steps.add(new Step(Token.NAME, e.getKey()));
                    lay(e.getValue());
                }
                steps.add(new Step(Token.END_OBJECT, null));
            }
        }
    }

    private Object next(Token expected) throws MalformedDataException {
        var step = steps.get(position);
        if (step.token() != expected)
            throw new MalformedDataException("Expected " + expected + " but was " + step.token());
        position++;
        return step.value();
    }

    @Override
    public boolean isLenient() {
        return false;
    }

    @Override
    public Token peek() {
        return steps.get(position).token();
    }

    @Override
    public void beginArray() throws MalformedDataException {
        next(Token.BEGIN_ARRAY);
    }

    @Override
    public void endArray() throws MalformedDataException {
        next(Token.END_ARRAY);
    }

    @Override
    public void beginObject() throws MalformedDataException {
        next(Token.BEGIN_OBJECT);
    }

    @Override
    public void endObject() throws MalformedDataException {
        next(Token.END_OBJECT);
    }

    @Override
    public boolean hasNext() {
        var token = peek();
        return token != Token.END_ARRAY && token != Token.END_OBJECT && token != Token.END_DOCUMENT;
    }

    @Override
    public String nextName() throws MalformedDataException {
        return (String) next(Token.NAME);
    }

    @Override
    public String nextString() throws MalformedDataException {
        return (String) next(Token.STRING);
    }

    @Override
    public int nextInt() throws MalformedDataException {
        return ((Number) next(Token.NUMBER)).intValue();
    }

    @Override
    public boolean nextBoolean() throws MalformedDataException {
        return (Boolean) next(Token.BOOLEAN);
    }

    @Override
    public void nextNull() throws MalformedDataException {
        next(Token.NULL);
    }

    @Override
    public void skipValue() {
        var depth = 0;
        do {
            switch (steps.get(position++).token()) {
                case BEGIN_ARRAY, BEGIN_OBJECT -> depth++;
                case END_ARRAY, END_OBJECT -> depth--;
                default -> {
                }
            }
        } while (depth > 0);
    }

    @Override
    public void close() {
    }
}
