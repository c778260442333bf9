// Stand-in for the Chartboost Mediation SDK's keywords serializer: keywords as a JSON object of strings.
package com.chartboost.heliumsdk.domain.serializers

import com.chartboost.heliumsdk.domain.Keywords
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object KeywordsSerializer : KSerializer<Keywords> {
    private val map = MapSerializer(String.serializer(), String.serializer())
    override val descriptor = map.descriptor

    override fun serialize(encoder: Encoder, value: Keywords) = encoder.encodeSerializableValue(map, value.values)

    override fun deserialize(decoder: Decoder) = Keywords(decoder.decodeSerializableValue(map))
}
