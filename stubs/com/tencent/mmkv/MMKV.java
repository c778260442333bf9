// Stand-in for MMKV (com.tencent:mmkv), whose native library can't load on a desktop JVM: the same
// entry point, keeping its key-value files under filesDir/mmkv.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
