/*
 * Reads and writes ZalleRioResouce as JSON through Jackson's streaming parser and generator, for
 * LoganSquare. parse expects the parser at or before a START_OBJECT, moves each field name to its
 * value, hands it to parseField, and skips whatever that leaves unread. serialize writes the
 * booleans and type every time, writes strings and arrays only when non-null, and drops null array
 * items.
 */
package com.bralerix.zallerio.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Uses the same JSON keys as the annotations on ZalleRioResouce, plus "type".
 */
public final class ZalleRioResouce$$JsonObjectMapper extends JsonMapper<ZalleRioResouce> {
  @Override
  public ZalleRioResouce parse(JsonParser jp) throws IOException {
    ZalleRioResouce instance = new ZalleRioResouce();
    // A fresh parser has no current token yet, so it is advanced once to reach the first one.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Input that does not start with an object, such as an array, is skipped whole and yields
    // null.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      // Steps from the field name to its value, since parseField reads the value at the current
      // token.
      jp.nextToken();
      parseField(instance, fieldName, jp);
      // Skips an unhandled field's object or array value so the loop resumes at the next name; it
      // does nothing for scalars or for arrays parseField already consumed.
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ZalleRioResouce instance, String fieldName, JsonParser jp) throws IOException {
    // Names matching no branch are ignored.
    if ("isAdded".equals(fieldName)) {
      instance.setAdded(jp.getValueAsBoolean());
    } else if ("id".equals(fieldName)) {
      instance.mID = jp.getValueAsString(null);
    } else if ("lowCaseArray".equals(fieldName)) {
      // A null or non-array value sets the array to null; otherwise each element's string form is
      // collected, and a JSON null element becomes a null item.
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.List<String> collection1 = new java.util.ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String item1 = jp.getValueAsString(null);
          collection1.add(item1);
        }
        instance.setLowCaseArray(collection1.toArray(new String[collection1.size()]));
      } else {
        instance.setLowCaseArray(null);
      }
    } else if ("preview".equals(fieldName)) {
      instance.mPreview = jp.getValueAsString(null);
    } else if ("supportLowCase".equals(fieldName)) {
      instance.mSupportLowCase = jp.getValueAsBoolean();
    } else if ("supportUpperCase".equals(fieldName)) {
      instance.mSupportUpperCase = jp.getValueAsBoolean();
    } else if ("upperCaseArray".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.List<String> collection1 = new java.util.ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          String item1 = jp.getValueAsString(null);
          collection1.add(item1);
        }
        instance.setUpperCaseArray(collection1.toArray(new String[collection1.size()]));
      } else {
        instance.setUpperCaseArray(null);
      }
    } else if ("vip".equals(fieldName)) {
      instance.setVip(jp.getValueAsBoolean());
    } else if ("type".equals(fieldName)) {
      // Jackson's getValueAsInt gives 0 for values it cannot convert.
      instance.type = jp.getValueAsInt();
    }
  }

  @Override
  public void serialize(ZalleRioResouce object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeBooleanField("isAdded", object.isAdded());
    if (object.getID() != null) {
      jgen.writeStringField("id", object.getID());
    }
    String[] lowerCaseArray = object.getLowCaseArray();
    if (lowerCaseArray != null) {
      jgen.writeFieldName("lowCaseArray");
      jgen.writeStartArray();
      // Null items are left out, so an array of "a", null, "b" is written with two items and reads
      // back with two.
      for (String item : lowerCaseArray) {
        if (item != null) {
          jgen.writeString(item);
        }
      }
      jgen.writeEndArray();
    }
    if (object.getPreview() != null) {
      jgen.writeStringField("preview", object.getPreview());
    }
    jgen.writeBooleanField("supportLowCase", object.isSupportLowCase());
    jgen.writeBooleanField("supportUpperCase", object.isSupportUpperCase());
    String[] upperCaseArray = object.getUpperCaseArray();
    if (upperCaseArray != null) {
      jgen.writeFieldName("upperCaseArray");
      jgen.writeStartArray();
      for (String item : upperCaseArray) {
        if (item != null) {
          jgen.writeString(item);
        }
      }
      jgen.writeEndArray();
    }
    jgen.writeBooleanField("vip", object.isVip());
    jgen.writeNumberField("type", object.type);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
