/*
 * Tests how GC_PackMeta converts PackMeta. It covers a full text round trip and writing to and
 * reading from a file. It covers strict against lenient handling of duplicate and unknown names,
 * and how capability strings map to PackCapability values.
 */
package io.gitlab.dorvario.respackopts.model;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.json.JsonTransport;
import io.gitlab.dorvario.respackopts.model.enums.PackCapability;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GC_PackMetaTest {
    private static final JsonTransport STRICT = new JsonTransport(false, false);
    private static final JsonTransport LENIENT = new JsonTransport(true, false);

    @Test
    void metadataGoesToTextAndBack() throws Exception {
        var json = "{\"conf\":{\"showSun\":true},\"id\":\"pack\",\"version\":3,\"capabilities\":[\"FileFilter\",\"DirFilter\"]}";
        var meta = GC_PackMeta.deserialize(json, STRICT);
        // conf is a ConfigBranch, so showSun is reached through its map as a ConfigBooleanEntry
        // holding true.
        assertEquals(true, meta.conf.value.get("showSun").value);
        assertEquals("pack", meta.id);
        assertEquals(3, meta.version);
        assertEquals(Set.of(PackCapability.FileFilter, PackCapability.DirFilter), meta.capabilities);
        assertEquals(json, GC_PackMeta.serializeToString(meta, STRICT));
    }

    @Test
    void metadataGoesThroughAFile(@TempDir Path dir) throws Exception {
        // Only id is set; the other fields stay null and STRICT leaves them out, so the file holds
        // just {"id":"pack"}.
        var meta = new PackMeta();
        meta.id = "pack";
        var path = dir.resolve("pack.json");
        GC_PackMeta.serialize(meta, path, STRICT);
        assertEquals("{\"id\":\"pack\"}", Files.readString(path));
        assertEquals("pack", GC_PackMeta.deserialize(path, STRICT).id);
    }

    @Test
    void strictModeRejectsDuplicateAndUnknownNamesThatLenientModeAccepts() throws Exception {
        var duplicate = "{\"id\":\"a\",\"id\":\"b\"}";
        // The unknown member holds an array with an object inside, so lenient reading must skip
        // that whole nested value and still find id.
        var unknown = "{\"extra\":[1,{\"x\":2}],\"id\":\"a\"}";
        assertThrows(MalformedDataException.class, () -> GC_PackMeta.deserialize(duplicate, STRICT));
        assertThrows(MalformedDataException.class, () -> GC_PackMeta.deserialize(unknown, STRICT));
        // In lenient mode the later duplicate wins, giving "b".
        assertEquals("b", GC_PackMeta.deserialize(duplicate, LENIENT).id);
        assertEquals("a", GC_PackMeta.deserialize(unknown, LENIENT).id);
    }

    @Test
    void capabilitiesAreMatchedByExactName() throws Exception {
        // Lenient mode takes a bare string as a one-element capabilities list.
        assertEquals(Set.of(PackCapability.DirFilter), GC_PackMeta.deserialize("{\"capabilities\":\"DirFilter\"}", LENIENT).capabilities);
        // Names match case-sensitively. Both "filefilter" and "Other" become null, and the set
        // keeps a single null next to FileFilter, in that order.
        var capabilities = GC_PackMeta.deserialize("{\"capabilities\":[\"FileFilter\",\"filefilter\",\"Other\"]}", STRICT).capabilities;
        assertEquals(Arrays.asList(PackCapability.FileFilter, null), new ArrayList<>(capabilities));
    }
}
