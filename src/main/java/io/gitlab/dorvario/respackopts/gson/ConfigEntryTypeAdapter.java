/*
 * Sends a config entry to the serializer for its kind. On reading, the next token chooses the
 * serializer: a boolean gives a boolean entry, an array gives an enum entry and an object gives a
 * branch. On writing, the entry's runtime class chooses. A branch calls back into this adapter for
 * each child, so the two recurse through nested trees.
 */
package io.gitlab.dorvario.respackopts.gson;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.respackopts.gson.entry.BooleanEntrySerializer;
import io.gitlab.dorvario.respackopts.gson.entry.ConfigBranchSerializer;
import io.gitlab.dorvario.respackopts.gson.entry.EnumEntrySerializer;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBooleanEntry;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBranch;
import io.gitlab.dorvario.respackopts.model.tree.ConfigEntry;
import io.gitlab.dorvario.respackopts.model.tree.ConfigEnumEntry;

/**
 * Reads any config entry, its kind chosen by the token it starts with, and writes one by its class.
 */
public class ConfigEntryTypeAdapter {
    /**
     * One serializer per kind is made with the adapter and reused for every call; none of them
     * keeps per-call state.
     */
    private final BooleanEntrySerializer booleanSerializer = new BooleanEntrySerializer();
    private final EnumEntrySerializer enumSerializer = new EnumEntrySerializer();
    private final ConfigBranchSerializer branchSerializer = new ConfigBranchSerializer();

    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> ConfigEntry<?> deserialize(Reader reader) throws TEx, MalformedDataException {
        // peek() does not consume the token, so the chosen serializer still sees the boolean or
        // the opening bracket.
        return switch (reader.peek()) {
            case BOOLEAN -> booleanSerializer.deserialize(reader);
            case BEGIN_ARRAY -> enumSerializer.deserialize(reader);
            case BEGIN_OBJECT -> branchSerializer.deserialize(reader);
            // Any other token, such as a number, string or null, ends here; ConfigTreeTest reads
            // "1" and expects this exception.
            default -> throw new MalformedDataException("Expected a config entry but was " + reader.peek());
        };
    }

    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigEntry<?> value, Writer writer) throws TEx, MalformedDataException {
        // A type pattern also matches subclasses, and a null value makes the switch throw
        // NullPointerException before any case is tried.
        switch (value) {
            case ConfigBooleanEntry entry -> booleanSerializer.serialize(entry, writer);
            case ConfigEnumEntry entry -> enumSerializer.serialize(entry, writer);
            case ConfigBranch entry -> branchSerializer.serialize(entry, writer);
            // Reached for any ConfigEntry subclass other than these three.
            default -> throw new MalformedDataException("Unknown config entry: " + value.getClass().getName());
        }
    }
}
