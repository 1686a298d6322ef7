/*
 * Reads and writes an enum entry as an array of option strings. The current value is not written,
 * so after a read the value is always the first option.
 */
package io.gitlab.dorvario.respackopts.gson.entry;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.respackopts.model.tree.ConfigEnumEntry;

import java.util.ArrayList;

/**
 * An enum entry is written as the array of its options.
 */
public class EnumEntrySerializer {
    /**
     * An empty array gives an entry with no options and a null value, as the ConfigEnumEntry
     * constructor sets it.
     */
    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> ConfigEnumEntry deserialize(Reader reader) throws TEx, MalformedDataException {
        var options = new ArrayList<String>();
        reader.beginArray();
        while (reader.hasNext())
            options.add(reader.nextString());
        reader.endArray();
        return new ConfigEnumEntry(options);
    }

    /**
     * A value changed away from the first option is lost on a write and read back, since reading
     * resets it.
     */
    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigEnumEntry value, Writer writer) throws TEx, MalformedDataException {
        writer.beginArray();
        for (String option : value.options)
            writer.value(option);
        writer.endArray();
    }
}
