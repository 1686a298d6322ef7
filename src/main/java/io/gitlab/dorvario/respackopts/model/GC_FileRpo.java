/*
 * Converts a FileRpo to and from a structured text form: a condition, a list of fallback strings
 * and a map of named string expressions. The two token-level methods, serialize(FileRpo, Writer)
 * and deserialize(Reader), do the real work. Every other overload only opens a source or sink and
 * hands it to them: a java.io stream, a String, a Path or an in-memory DataElement tree. Reading
 * accepts both singular and plural field names and is stricter when the reader is not lenient.
 * Writing always uses the singular names, so output read back fills the same fields.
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
import io.gitlab.dorvario.muscript.ast.StringExpr;
import io.gitlab.dorvario.respackopts.gson.ConditionDeserializer;
import io.gitlab.dorvario.respackopts.gson.StringExprDeserializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GC_FileRpo {
    /**
     * Static adapters shared by every call: conditionAdapter handles the condition field,
     * valueExpansionsAdapter writes expansion values and expansionsAdapter reads them back.
     */
    private static final ConditionDeserializer conditionAdapter = new ConditionDeserializer();
    private static final StringExprDeserializer valueExpansionsAdapter = new StringExprDeserializer();
    private static final StringExprDeserializer expansionsAdapter = new StringExprDeserializer();

    /**
     * Writes one object with up to three fields in a fixed order: condition, fallback, expansion;
     * a null FileRpo becomes a bare null token instead of an object.
     */
    public static <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(FileRpo value, Writer writer) throws TEx, MalformedDataException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // A null field is left out with its name unless the writer serializes nulls, in which case
        // it is written as an explicit null.
        if (value.condition != null || writer.isSerializeNulls()) {
            writer.name("condition");
            if (value.condition == null) {
                writer.nullValue();
            } else {
                conditionAdapter.serialize(value.condition, writer);
            }
        }
        if (value.fallbacks != null || writer.isSerializeNulls()) {
            // The fallbacks field is written under the singular name "fallback"; deserialize
            // accepts both spellings.
            writer.name("fallback");
            if (value.fallbacks == null) {
                writer.nullValue();
            } else {
                writer.beginArray();
                // Null elements inside the set are dropped unless nulls are serialized, so the
                // array can be shorter than the set.
                for (String f : value.fallbacks) {
                    if (f == null) {
                        if (writer.isSerializeNulls())
                            writer.nullValue();
                        continue;
                    }
                    writer.value(f);
                }
                writer.endArray();
            }
        }
        if (value.expansions != null || writer.isSerializeNulls()) {
            writer.name("expansion");
            if (value.expansions == null) {
                writer.nullValue();
            } else {
                writer.beginObject();
                for (var entry : value.expansions.entrySet()) {
                    // With nulls serialized, a null key is not skipped and Objects.toString turns
                    // it into the literal name "null".
                    if (entry.getKey() == null && !writer.isSerializeNulls()) continue;
                    StringExpr expansionValue = entry.getValue();
                    // A null value is left out with its name unless nulls are serialized.
                    if (expansionValue == null && !writer.isSerializeNulls()) continue;
                    writer.name(Objects.toString(entry.getKey()));
                    if (expansionValue == null) {
                        writer.nullValue();
                        continue;
                    }
                    valueExpansionsAdapter.serialize(expansionValue, writer);
                }
                writer.endObject();
            }
        }
        writer.endObject();
    }
    /**
     * Returns a LinkedHashSet, so input order is kept and repeated strings collapse: ["a","b","a"]
     * yields {a, b}.
     */
    private static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> Set<String> readFallbacks(Reader reader) throws TEx, MalformedDataException {
        Set<String> list = new LinkedHashSet<>();
        // Only in lenient mode, a lone value in place of an array is read as a string and becomes
        // a one-element set, e.g. "x" gives {x}.
        if (reader.isLenient() && reader.peek() != Token.BEGIN_ARRAY) {
            list.add(reader.nextString());
            return list;
        }
        reader.beginArray();
        while (reader.hasNext()) {
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                // Null array elements are kept as a null member; several nulls still leave just
                // one because it is a set.
                list.add(null);
                continue;
            }
            list.add(reader.nextString());
        }
        reader.endArray();
        return list;
    }
    /**
     * Reads an object of name to expression pairs into a LinkedHashMap; a repeated name overwrites
     * the earlier value but keeps its original position.
     */
    private static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> Map<String, StringExpr> readExpansions(Reader reader) throws TEx, MalformedDataException {
        Map<String, StringExpr> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                // An explicit null value is stored under its name instead of being skipped, so the
                // key stays present.
                map.put(name, null);
                continue;
            }
            map.put(name, expansionsAdapter.deserialize(reader));
        }
        reader.endObject();
        return map;
    }
    /**
     * Reads one object or a null token. Each field is read into a local plus a has-flag, and the
     * FileRpo is built only after the closing brace.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> FileRpo deserialize(Reader reader) throws TEx, MalformedDataException {
        if (reader.peek() == Token.NULL) {
            reader.nextNull();
            return null;
        }
        Condition condition = null;
        // The has-flags separate "absent" from "explicitly null": only present fields overwrite
        // whatever new FileRpo() sets by default.
        boolean hasCondition = false;
        Set<String> fallbacks = null;
        boolean hasFallbacks = false;
        Map<String, StringExpr> expansions = null;
        boolean hasExpansions = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "condition" -> {
                    // "condition" and "conditions" share one flag, so in strict mode giving both
                    // throws as a duplicate; in lenient mode the later one wins.
                    if (hasCondition && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: condition");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        condition = null;
                    } else
                        condition = conditionAdapter.deserialize(reader);
                    hasCondition = true;
                }
                // Plural alias of "condition", handled identically.
                case "conditions" -> {
                    if (hasCondition && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: condition");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        condition = null;
                    } else
                        condition = conditionAdapter.deserialize(reader);
                    hasCondition = true;
                }
                case "fallback" -> {
                    if (hasFallbacks && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: fallback");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        fallbacks = null;
                    } else
                        fallbacks = readFallbacks(reader);
                    hasFallbacks = true;
                }
                // Plural alias of "fallback"; the same hasFallbacks flag guards both.
                case "fallbacks" -> {
                    if (hasFallbacks && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: fallback");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        fallbacks = null;
                    } else
                        fallbacks = readFallbacks(reader);
                    hasFallbacks = true;
                }
                case "expansion" -> {
                    if (hasExpansions && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: expansion");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        expansions = null;
                    } else
                        expansions = readExpansions(reader);
                    hasExpansions = true;
                }
                // Plural alias of "expansion"; the same hasExpansions flag guards both.
                case "expansions" -> {
                    if (hasExpansions && !reader.isLenient())
                        throw new MalformedDataException("Duplicate entry for: expansion");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        expansions = null;
                    } else
                        expansions = readExpansions(reader);
                    hasExpansions = true;
                }
                // Any other name is skipped with its whole value in lenient mode and rejected in
                // strict mode.
                case String s -> {
                    if (reader.isLenient())
                        reader.skipValue();
                    else
                        throw new MalformedDataException("Unexpected name: " + s);
                }
            }
        }
        reader.endObject();
        // Fields not seen in the input keep FileRpo's own initial values.
        FileRpo result = new FileRpo();
        if (hasCondition)
            result.condition = condition;
        if (hasFallbacks)
            result.fallbacks = fallbacks;
        if (hasExpansions)
            result.expansions = expansions;
        return result;
    }
    /**
     * The transport builds a token reader over the character stream and runs the token-level
     * deserialize on it.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> FileRpo deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        return transport.read(in, (Reader r) -> deserialize(r));
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> FileRpo deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The StringReader is closed once reading ends, whether it returns or throws.
        try (var reader = new StringReader(serialized)) {
            return deserialize(reader, transport);
        }
    }

    /**
     * Reads from an already parsed DataElement tree through EmulatedReader, without any transport
     * or text.
     */
    public static FileRpo deserialize(DataElement tree) throws MalformedDataException {
        try (EmulatedReader reader = new EmulatedReader(tree)) {
            return deserialize(reader);
        }
    }

    /**
     * Files.newBufferedReader decodes the file as UTF-8.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> FileRpo deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return deserialize(reader, transport);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(FileRpo value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        transport.write(out, (Writer w) -> serialize(value, w));
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(FileRpo value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // The output is first written to a temp file in the default temp directory, so the target
        // is replaced only after serialization finishes without error.
        Path temp = Files.createTempFile("serializegenerator-", ".json");
        try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            serialize(value, writer, transport);
            // Closed first, so all output is in the temp file and it is free to be moved.
            writer.close();
            // REPLACE_EXISTING lets the move overwrite an existing target file.
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // Runs on every exit: after a successful move the temp file is gone and this does
            // nothing; after a failure it removes the partial output.
            Files.deleteIfExists(temp);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(FileRpo value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // The transport collects the written tokens and returns them as a single String.
        return transport.write((Writer w) -> serialize(value, w));
    }

    public static DataElement toDataTree(FileRpo value) throws MalformedDataException {
        // EmulatedWriter builds a DataElement tree in memory from the same token stream, and get()
        // returns its root once serialize completes.
        try (EmulatedWriter writer = new EmulatedWriter()) {
            serialize(value, writer);
            return writer.get();
        }
    }

}
