/*
 * Converts a boolean config entry to and from a single true or false token.
 */
package io.gitlab.dorvario.respackopts.gson.entry;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBooleanEntry;

/**
 * A boolean entry is written as true or false.
 */
public class BooleanEntrySerializer {
    /**
     * The next token must be a boolean; ConfigEntryTypeAdapter routes here only after peek() saw
     * BOOLEAN.
     */
    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> ConfigBooleanEntry deserialize(Reader reader) throws TEx, MalformedDataException {
        return new ConfigBooleanEntry(reader.nextBoolean());
    }

    /**
     * value is a Boolean field, and this call resolves to value(boolean) by unboxing, so an entry
     * whose value is null throws NullPointerException.
     */
    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigBooleanEntry value, Writer writer) throws TEx, MalformedDataException {
        writer.value(value.value);
    }
}
