/*
 * Holds one shared default Gson instance, built lazily on first use.
 */
package font.handwriting

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal val GSON: Gson by lazy { GsonBuilder().create() }
