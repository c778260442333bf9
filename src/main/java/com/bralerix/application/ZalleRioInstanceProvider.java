/*
 * Hands the real ZalleRio instance out as a plain Object for the ZalleRio proxy callback.
 */
package com.bralerix.application;

import com.bralerix.zallerio.ZalleRio;

public final class ZalleRioInstanceProvider {

    public static Object getZalleRioInstance() {
        return ZalleRio.getRealInstance();
    }
}
