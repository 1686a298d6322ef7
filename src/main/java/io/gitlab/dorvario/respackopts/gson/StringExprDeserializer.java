/*
 * Converts a StringExpr to and from one string token holding its text; the expression is not
 * evaluated here.
 */
package io.gitlab.dorvario.respackopts.gson;

import io.gitlab.dorvario.commons.serialize.MalformedDataException;
import io.gitlab.dorvario.commons.serialize.SerializeReader;
import io.gitlab.dorvario.commons.serialize.SerializeWriter;
import io.gitlab.dorvario.muscript.ast.StringExpr;

/**
 * A string expression is written as its source text.
 */
public class StringExprDeserializer {
    /**
     * The text is wrapped as given, so "sunSize" becomes new StringExpr("sunSize").
     */
    public <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>> StringExpr deserialize(Reader reader) throws TEx, MalformedDataException {
        return new StringExpr(reader.nextString());
    }

    public <TEx extends Exception, Writer extends SerializeWriter<TEx, Writer>> void serialize(StringExpr value, Writer writer) throws TEx, MalformedDataException {
        writer.value(value.source());
    }
}
