/*
 * Converts a PackMeta to and from a structured text form with four fields: a ConfigBranch named
 * conf, a string id, an integer version and a set of PackCapability values. The token-level
 * serialize and deserialize methods do the work. Every other overload wraps them for streams,
 * Strings, Paths or DataElement trees. Capabilities are written as enum constant names and looked
 * up by exact name when read. Field names are accepted only in one spelling each.
 */
package io.gitlab.dorvario.respackopts.model;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.commons.serialize.Token;
import io.gitlab.dorvario.commons.serialize.Transport;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedReader;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedWriter;
import io.gitlab.dorvario.respackopts.gson.entry.ConfigBranchSerializer;
import io.gitlab.dorvario.respackopts.model.enums.PackCapability;
import io.gitlab.dorvario.respackopts.model.tree.ConfigBranch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashSet;
import java.util.Set;

public class GC_PackMeta {
    /**
     * Shared static adapter that reads and writes the conf subtree.
     */
    private static final ConfigBranchSerializer confAdapter = new ConfigBranchSerializer();

    /**
     * Writes conf, id, version and capabilities in that order; a null PackMeta becomes a bare null
     * token.
     */
    public static <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(PackMeta value, Writer writer) throws TEx, MalformedDataException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // As with every field here, a null value is omitted with its name unless the writer
        // serializes nulls.
        if (value.conf != null || writer.isSerializeNulls()) {
            writer.name("conf");
            if (value.conf == null) {
                writer.nullValue();
            } else {
                confAdapter.serialize(value.conf, writer);
            }
        }
        if (value.id != null || writer.isSerializeNulls()) {
            writer.name("id");
            if (value.id == null) {
                writer.nullValue();
            } else {
                writer.value(value.id);
            }
        }
        if (value.version != null || writer.isSerializeNulls()) {
            writer.name("version");
            if (value.version == null) {
                writer.nullValue();
            } else {
                writer.value(value.version);
            }
        }
        if (value.capabilities != null || writer.isSerializeNulls()) {
            writer.name("capabilities");
            if (value.capabilities == null) {
                writer.nullValue();
            } else {
                writer.beginArray();
                // Each capability is written by its enum name(); null elements are dropped unless
                // nulls are serialized.
                for (PackCapability c : value.capabilities) {
                    if (c == null) {
                        if (writer.isSerializeNulls())
                            writer.nullValue();
                        continue;
                    }
                    writer.value(c.name());
                }
                writer.endArray();
            }
        }
        writer.endObject();
    }
    /**
     * Linear, case-sensitive match against every constant's name(); an unknown name such as "foo"
     * returns null instead of throwing.
     */
    private static PackCapability readCapability(String value) {
        for (PackCapability t : PackCapability.values()) {
            if (t.name().equals(value)) return t;
        }
        return null;
    }
    /**
     * Same shape as a string list but mapped through readCapability, so unknown names end up as a
     * null member of the set.
     */
    private static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> Set<PackCapability> readCapabilities(Reader reader) throws TEx, MalformedDataException {
        Set<PackCapability> list = new LinkedHashSet<>();
        // Only in lenient mode, a single non-array value is taken as one capability name and
        // becomes a one-element set.
        if (reader.isLenient() && reader.peek() != Token.BEGIN_ARRAY) {
            list.add(readCapability(reader.nextString()));
            return list;
        }
        reader.beginArray();
        while (reader.hasNext()) {
            // Explicit null elements are kept, merged with any null from unknown names into one
            // null member since this is a set.
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                list.add(null);
                continue;
            }
            list.add(readCapability(reader.nextString()));
        }
        reader.endArray();
        return list;
    }
    /**
     * Reads one object or a null token into locals with has-flags, then builds the PackMeta only
     * after the closing brace.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> PackMeta deserialize(Reader reader) throws TEx, MalformedDataException {
        if (reader.peek() == Token.NULL) {
            reader.nextNull();
            return null;
        }
        ConfigBranch conf = null;
        boolean hasConf = false;
        String id = null;
        boolean hasId = false;
        Integer version = null;
        boolean hasVersion = false;
        Set<PackCapability> capabilities = null;
        boolean hasCapabilities = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "conf" -> {
                    // In strict mode a repeated field name throws; in lenient mode the last
                    // occurrence replaces the earlier value.
                    if (hasConf && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: conf");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        conf = null;
                    } else
                        conf = confAdapter.deserialize(reader);
                    hasConf = true;
                }
                case "id" -> {
                    if (hasId && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: id");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        id = null;
                    } else
                        id = reader.nextString();
                    hasId = true;
                }
                case "version" -> {
                    if (hasVersion && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: version");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        version = null;
                    } else
                        version = reader.nextInt();
                    hasVersion = true;
                }
                case "capabilities" -> {
                    if (hasCapabilities && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: capabilities");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        capabilities = null;
                    } else
                        capabilities = readCapabilities(reader);
                    hasCapabilities = true;
                }
                // Unknown names are skipped in lenient mode and rejected in strict mode.
                case String s -> {
                    if (reader.isLenient())
                        reader.skipValue();
                    else
                        throw new MalformedDataException("Unexpected name: " + s);
                }
            }
        }
        reader.endObject();
        // Only fields seen in the input overwrite PackMeta's initial values; an explicit null
        // counts as seen and sets the field to null.
        PackMeta result = new PackMeta();
        if (hasConf)
            result.conf = conf;
        if (hasId)
            result.id = id;
        if (hasVersion)
            result.version = version;
        if (hasCapabilities)
            result.capabilities = capabilities;
        return result;
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PackMeta deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The transport wraps the character stream in its own token reader before this delegates.
        return transport.read(in, (Reader r) -> deserialize(r));
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PackMeta deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The StringReader is closed when reading ends, including on exceptions.
        try (var reader = new StringReader(serialized)) {
            return deserialize(reader, transport);
        }
    }

    public static PackMeta deserialize(DataElement tree) throws MalformedDataException {
        // Walks a prebuilt DataElement tree through EmulatedReader instead of parsing text.
        try (EmulatedReader reader = new EmulatedReader(tree)) {
            return deserialize(reader);
        }
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PackMeta deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // The file is read as UTF-8, the Files.newBufferedReader default.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return deserialize(reader, transport);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PackMeta value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        transport.write(out, (Writer w) -> serialize(value, w));
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PackMeta value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Serialization goes to a temp file first, so a failure leaves any existing target
        // untouched.
        Path temp = Files.createTempFile("serializegenerator-", ".json");
        try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            serialize(value, writer, transport);
            // Closed first, so all output is in the temp file and it is free to be moved.
            writer.close();
            // REPLACE_EXISTING lets the move overwrite an existing target file.
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // Removes the temp file only if the move did not happen; after a successful move there
            // is nothing left to delete.
            Files.deleteIfExists(temp);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(PackMeta value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Returns the serialized form as a String produced by the transport.
        return transport.write((Writer w) -> serialize(value, w));
    }

    public static DataElement toDataTree(PackMeta value) throws MalformedDataException {
        // Collects the written tokens into an in-memory DataElement tree and returns its root.
        try (EmulatedWriter writer = new EmulatedWriter()) {
            serialize(value, writer);
            return writer.get();
        }
    }

}
