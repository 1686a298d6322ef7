// Stand-in for the serialize library's tree writer (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize.emulated;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataArray;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataBoolean;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataNull;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataNumber;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataObject;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement.DataString;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;

/**
 * Builds a DataElement tree; get() returns what was written. Nulls are left out by the writing code.
 */
public class EmulatedWriter implements SerializeWriter<MalformedDataException, EmulatedWriter> {
    // The arrays and objects not yet ended, innermost first.
    private final Deque<DataElement> open = new ArrayDeque<>();
    private String name;
    private DataElement root;

    public DataElement get() {
        return root;
    }

    @Override
    public boolean isSerializeNulls() {
        return false;
    }

    @Override
    public void beginArray() {
        begin(new DataArray(new ArrayList<>()));
    }

    @Override
    public void endArray() {
        open.pop();
    }

    @Override
    public void beginObject() {
        begin(new DataObject(new LinkedHashMap<>()));
    }

    @Override
    public void endObject() {
        open.pop();
    }

    @Override
    public void name(String name) {
        this.name = name;
    }

    @Override
    public void value(String value) {
        add(new DataString(value));
    }

    @Override
    public void value(Number value) {
        add(new DataNumber(value));
    }

    @Override
    public void value(boolean value) {
        add(new DataBoolean(value));
    }

    @Override
    public void nullValue() {
        add(new DataNull());
    }

    @Override
    public void close() {
    }

    private void begin(DataElement container) {
        add(container);
        open.push(container);
    }

    private void add(DataElement element) {
        var container = open.peek();
        if (container == null)
            root = element;
        else if (container instanceof DataArray array)
            array.elements().add(element);
        else
            ((DataObject) container).members().put(name, element);
    }
}
