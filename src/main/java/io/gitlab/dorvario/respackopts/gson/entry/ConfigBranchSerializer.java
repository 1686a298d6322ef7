/*
 * Reads and writes a branch as an object whose member names are the child names. Each member value
 * goes back through ConfigEntryTypeAdapter, so branches nest to any depth. Children are written in
 * the order of the branch's LinkedHashMap, which is the order the names were read.
 */
package io.gitlab.dorvario.respackopts.gson.entry;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.respackopts.gson.ConfigEntryTypeAdapter;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBranch;

/**
 * A branch is written as an object of its children, each through ConfigEntryTypeAdapter.
 */
public class ConfigBranchSerializer {
    // Static, as ConfigEntryTypeAdapter holds a ConfigBranchSerializer in turn.
    private static final ConfigEntryTypeAdapter entryAdapter = new ConfigEntryTypeAdapter();

    /**
     * Reads name and value pairs until the object ends. A repeated name replaces the earlier
     * child's entry but keeps that name's first position in the map.
     */
    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> ConfigBranch deserialize(Reader reader) throws TEx, MalformedDataException {
        var branch = new ConfigBranch();
        reader.beginObject();
        while (reader.hasNext()) {
            var name = reader.nextName();
            branch.value.put(name, entryAdapter.deserialize(reader));
        }
        reader.endObject();
        return branch;
    }

    /**
     * An empty branch is written as {}; a null child reaches the adapter's switch and throws
     * NullPointerException.
     */
    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigBranch value, Writer writer) throws TEx, MalformedDataException {
        writer.beginObject();
        for (var child : value.value.entrySet()) {
            writer.name(child.getKey());
            entryAdapter.serialize(child.getValue(), writer);
        }
        writer.endObject();
    }
}
