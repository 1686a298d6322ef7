/*
 * Tests how the config tree converts through GC_ConfigBranch, GC_ConfigEntry,
 * GC_ConfigBooleanEntry and GC_ConfigEnumEntry. It covers round trips through text and the
 * in-memory tree, the choice of entry kind by JSON shape, and the rejection of values that are no
 * entry.
 */
package io.gitlab.dorvario.respackopts.model.tree;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.json.JsonTransport;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConfigTreeTest {
    private static final JsonTransport JSON = new JsonTransport(false, false);
    /**
     * The tree has one child of each kind, in an order that must be kept for the written text to
     * equal this string.
     */
    private static final String TREE = "{\"showSun\":true,\"sky\":[\"day\",\"dusk\",\"night\"],\"clouds\":{\"fluffy\":false}}";

    @Test
    void branchGoesToTextAndBackAndThroughTheInMemoryTree() throws Exception {
        var branch = GC_ConfigBranch.deserialize(TREE, JSON);
        assertEquals(List.of("showSun", "sky", "clouds"), List.copyOf(branch.value.keySet()));
        // options keeps the array's order.
        assertEquals(List.of("day", "dusk", "night"), ((ConfigEnumEntry) branch.value.get("sky")).options);
        assertEquals(false, ((ConfigBranch) branch.value.get("clouds")).value.get("fluffy").value);
        assertEquals(TREE, GC_ConfigBranch.serializeToString(branch, JSON));
        // The branch is turned into the in-memory tree and read back; writing the result as text
        // checks that nothing was lost.
        var back = GC_ConfigBranch.deserialize(GC_ConfigBranch.toDataTree(branch));
        assertEquals(TREE, GC_ConfigBranch.serializeToString(back, JSON));
    }

    @Test
    void anEntryIsReadAsTheKindItsShapeGives() throws Exception {
        // true, an array and an object give the three entry classes, matching the cases of
        // ConfigEntryTypeAdapter's peek switch.
        assertInstanceOf(ConfigBooleanEntry.class, GC_ConfigEntry.deserialize("true", JSON));
        assertInstanceOf(ConfigEnumEntry.class, GC_ConfigEntry.deserialize("[\"a\"]", JSON));
        assertInstanceOf(ConfigBranch.class, GC_ConfigEntry.deserialize("{}", JSON));
    }

    @Test
    void booleanAndEnumEntriesOnTheirOwn() throws Exception {
        assertEquals(true, GC_ConfigBooleanEntry.deserialize("true", JSON).value);
        assertEquals("false", GC_ConfigBooleanEntry.serializeToString(new ConfigBooleanEntry(false), JSON));
        var entry = GC_ConfigEnumEntry.deserialize("[\"low\",\"high\"]", JSON);
        // An enum entry's value starts as its first option, "low".
        assertEquals("low", entry.value);
        assertEquals("[\"low\",\"high\"]", GC_ConfigEnumEntry.serializeToString(entry, JSON));
    }

    @Test
    void aNumberOrAStringIsNoEntry() {
        // A number at the top level reaches the adapter's default case.
        assertThrows(MalformedDataException.class, () -> GC_ConfigEntry.deserialize("1", JSON));
        // A string child fails the same way, from the nested call the branch makes for each child.
        assertThrows(MalformedDataException.class, () -> GC_ConfigBranch.deserialize("{\"a\":\"b\"}", JSON));
    }
}
