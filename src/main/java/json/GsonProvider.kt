package json

import com.google.gson.Gson

object GsonProvider {
    val gson: Gson = Gson()
}
