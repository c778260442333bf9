package com.bralerix.utils

// Class and method names are bound by the native "cwebp" library.
class sv {

    init {
        // This runs for every instance; loading a library that is already loaded does nothing.
        System.loadLibrary("cwebp")
    }

    external fun vp(pkg: String): Boolean

    external fun vs(vs: String): Boolean

    external fun mt(mt: String): Boolean
}
