/*
 * Converts between kotlinx.serialization JsonObject and org.json JSONObject by writing one to a
 * JSON string and parsing that string as the other.
 */
package com.chartboost.heliumsdk.utils

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

fun JsonObject.toJSONObject(): JSONObject {
    val jsonString = Json.encodeToString(this)
    return JSONObject(jsonString)
}

fun JSONObject.toJsonObject(): JsonObject {
    // Parsing uses heliumJson, whereas the encoding above uses the default Json instance.
    return heliumJson.decodeFromString(this.toString())
}
