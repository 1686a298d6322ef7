/*
 * Converts a Condition to and from one string token, so a condition appears in JSON as just its
 * expression text.
 */
package io.gitlab.dorvario.respackopts.gson;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.respackopts.model.Condition;

/**
 * A condition is written as the string of its expression.
 */
public class ConditionDeserializer {
    /**
     * The expression is kept as raw text; it is not parsed or checked here.
     */
    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> Condition deserialize(Reader reader) throws TEx, MalformedDataException {
        return new Condition(reader.nextString());
    }

    /**
     * Only source() is written, and records compare by component, so reading the output back gives
     * an equal Condition.
     */
    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(Condition value, Writer writer) throws TEx, MalformedDataException {
        writer.value(value.source());
    }
}
