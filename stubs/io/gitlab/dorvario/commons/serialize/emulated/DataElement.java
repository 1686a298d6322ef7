// Stand-in for the serialize library's in-memory tree (the maker's own, not served): written from this project's callers.
package io.gitlab.dorvario.commons.serialize.emulated;

import java.util.List;
import java.util.Map;

/**
 * A value held in memory instead of as text. An object keeps its names in the order written.
 */
public sealed interface DataElement {
    record DataNull() implements DataElement {
    }

    record DataBoolean(boolean value) implements DataElement {
    }

    record DataNumber(Number value) implements DataElement {
    }

    record DataString(String value) implements DataElement {
    }

    record DataArray(List<DataElement> elements) implements DataElement {
    }

    record DataObject(Map<String, DataElement> members) implements DataElement {
    }
}
