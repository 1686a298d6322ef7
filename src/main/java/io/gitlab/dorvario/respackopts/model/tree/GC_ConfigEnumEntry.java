/*
 * Serializes and deserializes ConfigEnumEntry values, with a single shared EnumEntrySerializer
 * doing all of the format work. The many overloads only adapt their sources and targets: strings
 * and files become character streams for a Transport, and DataElement trees are handled by the
 * emulated reader and writer. All paths converge on the two one-argument methods that call the
 * adapter. Writing to a Path first fills a temporary file and then moves it into place.
 */
package io.gitlab.dorvario.respackopts.model.tree;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.commons.serialize.Transport;
import io.gitlab.dorvario.commons.serialize.emulated.DataElement;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedReader;
import io.gitlab.dorvario.commons.serialize.emulated.EmulatedWriter;
import io.gitlab.dorvario.respackopts.gson.entry.EnumEntrySerializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public class GC_ConfigEnumEntry {
    /**
     * One instance, created at class load, serves every call in this class.
     */
    private static final EnumEntrySerializer adapter = new EnumEntrySerializer();
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> ConfigEnumEntry deserialize(Reader reader) throws TEx, MalformedDataException {
        return adapter.deserialize(reader);
    }

    public static <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigEnumEntry value, Writer writer) throws TEx, MalformedDataException {
        adapter.serialize(value, writer);
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ConfigEnumEntry deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // Resolves to the one-argument reader overload, which becomes the transport's read
        // callback.
        return transport.read(in, GC_ConfigEnumEntry::deserialize);
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ConfigEnumEntry deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The StringReader lives only for this call and is closed even when parsing fails.
        try (StringReader reader = new StringReader(serialized)) {
            return deserialize(reader, transport);
        }
    }

    public static ConfigEnumEntry deserialize(DataElement tree) throws MalformedDataException {
        try (EmulatedReader reader = new EmulatedReader(tree)) {
            return deserialize(reader);
        }
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ConfigEnumEntry deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Opens the file as UTF-8; a missing file raises IOException before any parsing starts.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return deserialize(reader, transport);
        }
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigEnumEntry value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The lambda defers the work until the transport has created a writer over out.
        transport.write(out, writer -> GC_ConfigEnumEntry.serialize(value, writer));
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ConfigEnumEntry value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Placed in the default temporary directory rather than beside path, with a .json suffix
        // regardless of the output format.
        Path temp = Files.createTempFile("serializegenerator-", ".json");
        try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            serialize(value, writer, transport);
            // Closed first, so all output is in the temp file and it is free to be moved.
            writer.close();
            // Skipped whenever serialization throws, so a failed save leaves the old file at path
            // intact.
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // Deletes the partial temp file after a failure and finds nothing to remove after a
            // successful move.
            Files.deleteIfExists(temp);
        }
    }

    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(ConfigEnumEntry value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // The transport supplies its own in-memory writer and returns the collected text.
        return transport.write(writer -> GC_ConfigEnumEntry.serialize(value, writer));
    }

    public static DataElement toDataTree(ConfigEnumEntry value) throws MalformedDataException {
        try (EmulatedWriter writer = new EmulatedWriter()) {
            serialize(value, writer);
            // The tree is read before the try block closes the writer.
            return writer.get();
        }
    }

}
