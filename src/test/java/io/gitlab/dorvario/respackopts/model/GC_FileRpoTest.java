/*
 * Tests how GC_FileRpo converts FileRpo to and from JSON text and the in-memory tree, using strict
 * and lenient transports. The tests check that order survives a round trip. They check that the
 * plural key spellings are accepted on reading and written back in the singular. They also check
 * how null fallbacks and expansions are written with and without null output.
 */
package io.gitlab.dorvario.respackopts.model;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.json.JsonTransport;
import io.gitlab.dorvario.muscript.ast.StringExpr;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GC_FileRpoTest {
    /**
     * By the tests' use, the first argument turns on leniency and the second makes nulls be
     * written; the nulls test builds (false, true) to keep them.
     */
    private static final JsonTransport STRICT = new JsonTransport(false, false);
    private static final JsonTransport LENIENT = new JsonTransport(true, false);
    /**
     * The rules are written exactly as serialization gives them back: singular keys, this key
     * order and no spaces. That lets the string itself serve as the round-trip expectation.
     */
    private static final String RULES = "{\"condition\":\"showSun\",\"fallback\":[\"a.png\",\"b.png\"],\"expansion\":{\"tint\":\"sunColor\",\"size\":\"sunSize\"}}";

    @Test
    void rulesGoToTextAndBack() throws Exception {
        var rpo = GC_FileRpo.deserialize(RULES, STRICT);
        assertEquals(new Condition("showSun"), rpo.condition);
        // List.copyOf keeps the set's iteration order, so this checks that fallbacks keep the
        // order they were read in, not only their contents.
        assertEquals(List.of("a.png", "b.png"), List.copyOf(rpo.fallbacks));
        assertEquals(List.of("tint", "size"), List.copyOf(rpo.expansions.keySet()));
        assertEquals(new StringExpr("sunSize"), rpo.expansions.get("size"));
        assertEquals(RULES, GC_FileRpo.serializeToString(rpo, STRICT));
    }

    @Test
    void rulesGoThroughTheInMemoryTree() throws Exception {
        // The rules are turned into the in-memory tree, read back from it and written as text,
        // which must match the original string.
        var tree = GC_FileRpo.toDataTree(GC_FileRpo.deserialize(RULES, STRICT));
        assertEquals(RULES, GC_FileRpo.serializeToString(GC_FileRpo.deserialize(tree), STRICT));
    }

    @Test
    void pluralSpellingsReadAsSingularAndCollideWithItInStrictMode() throws Exception {
        // Plural keys are read into the same fields and written back in the singular.
        var rpo = GC_FileRpo.deserialize("{\"conditions\":\"c\",\"fallbacks\":[\"f\"],\"expansions\":{\"k\":\"v\"}}", STRICT);
        assertEquals("{\"condition\":\"c\",\"fallback\":[\"f\"],\"expansion\":{\"k\":\"v\"}}", GC_FileRpo.serializeToString(rpo, STRICT));
        // Each pair sets one field under both spellings; strict mode treats that as a duplicate
        // and throws.
        for (var both : List.of("\"condition\":\"a\",\"conditions\":\"b\"", "\"fallback\":[\"a\"],\"fallbacks\":[\"b\"]", "\"expansion\":{},\"expansions\":{}"))
            assertThrows(MalformedDataException.class, () -> GC_FileRpo.deserialize("{" + both + "}", STRICT));
        // Lenient mode keeps the later spelling's value, so fallbacks ends up as {b}.
        assertEquals(Set.of("b"), GC_FileRpo.deserialize("{\"fallback\":[\"a\"],\"fallbacks\":[\"b\"]}", LENIENT).fallbacks);
    }

    @Test
    void aBareStringIsOneFallbackInLenientMode() throws Exception {
        // When lenient, a bare string where an array is expected reads as a one-element set.
        assertEquals(Set.of("a.png"), GC_FileRpo.deserialize("{\"fallback\":\"a.png\"}", LENIENT).fallbacks);
    }

    @Test
    void nullsAreWrittenOnlyByAWriterThatKeepsThem() throws Exception {
        var rpo = new FileRpo();
        // Arrays.asList accepts a null element, unlike List.of, so the set can hold a null.
        rpo.fallbacks = new LinkedHashSet<>(Arrays.asList("a", null));
        rpo.expansions = new LinkedHashMap<>();
        rpo.expansions.put("k", null);
        // LinkedHashMap allows a null key, giving a map entry with a null key beside one with a
        // null value.
        rpo.expansions.put(null, new StringExpr("v"));
        // STRICT leaves out every null: the null condition, the null fallback, and both map
        // entries that hold a null key or a null value.
        assertEquals("{\"fallback\":[\"a\"],\"expansion\":{}}", GC_FileRpo.serializeToString(rpo, STRICT));
        // With nulls kept, the null condition is written first as null, and the null key is
        // written as the name "null".
        assertEquals("{\"condition\":null,\"fallback\":[\"a\",null],\"expansion\":{\"k\":null,\"null\":\"v\"}}",
                GC_FileRpo.serializeToString(rpo, new JsonTransport(false, true)));
    }
}
