/*
 * Converts PullMsgData to and from JSON with the Jackson streaming parser and generator, in the
 * shape LoganSquare expects of a mapper. parse walks one JSON object and hands each field to
 * parseField. serialize writes the fields back. The untyped data field goes through the generic
 * Object mapper, so its runtime type is whatever that mapper produces for the JSON value.
 */
package com.bralerix.pushmsg;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PullMsgData$$JsonObjectMapper extends JsonMapper<PullMsgData> {
  private static final JsonMapper<Object> OBJECT_MAPPER = LoganSquare.mapperFor(Object.class);

  @Override
  public PullMsgData parse(JsonParser jsonParser) throws IOException {
    PullMsgData instance = new PullMsgData();
    // A null current token means the parser has not been advanced yet, so it is moved onto the
    // first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any input that is not an object is skipped as a whole and gives null, not an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left an object or array unread, such as the value of an unknown field, this
      // skips past it so the loop resumes at the next field name; on scalar values it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PullMsgData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Names other than these three are ignored.
    if ("data".equals(fieldName)) {
      instance.data = OBJECT_MAPPER.parse(jsonParser);
    } else if ("errorCode".equals(fieldName)) {
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(PullMsgData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      OBJECT_MAPPER.serialize(object.data, jsonGenerator, true);
    }
    // errorCode is a primitive, so it is always written; data and errorMsg are left out when null.
    jsonGenerator.writeNumberField("errorCode", object.errorCode);
    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errorMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
