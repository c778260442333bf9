/*
 * Hands out GsonHelper's shared Gson, read on each access.
 */
package json

import com.google.gson.Gson
import kd.GsonHelper

object GsonProvider {
    val gson: Gson get() = GsonHelper.getGson()
}
