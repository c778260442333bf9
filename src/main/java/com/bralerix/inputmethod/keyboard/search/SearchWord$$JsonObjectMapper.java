/*
 * Parsing walks one JSON object token by token and hands each field to parseField, which fills
 * only the three known keys and ignores the rest. Serializing writes the string fields only when
 * they are non-null and always writes the number.
 */
package com.bralerix.inputmethod.keyboard.search;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/** LoganSquare's mapper of {@link SearchWord}: {"word":..,"type":..,"locale":..}. */
public final class SearchWord$$JsonObjectMapper extends JsonMapper<SearchWord> {

    @Override
    public SearchWord parse(JsonParser jsonParser) throws IOException {
        SearchWord instance = new SearchWord();
        // A fresh parser has no current token yet, so it is moved onto the first one.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object, such as an array or null, is skipped whole and yields
        // null instead of an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If parseField did not consume a nested object or array (an unknown key, for
            // example), its contents are skipped so the next token read is the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(SearchWord instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("word".equals(fieldName)) {
            instance.word = jsonParser.getValueAsString(null);
        } else if ("type".equals(fieldName)) {
            // A missing or non-numeric value leaves 0, which getType turns into the first
            // SearchWordType, LOCAL.
            instance.type = jsonParser.getValueAsInt();
        } else if ("locale".equals(fieldName)) {
            instance.locale = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(SearchWord object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.word != null) {
            jsonGenerator.writeStringField("word", object.word);
        }
        // The type is written even when it is 0, so a round trip keeps it. A null word or locale
        // is simply left out and parses back as null.
        jsonGenerator.writeNumberField("type", object.type);
        if (object.locale != null) {
            jsonGenerator.writeStringField("locale", object.locale);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
