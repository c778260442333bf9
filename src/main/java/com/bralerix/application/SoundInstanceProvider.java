/*
 * Hands the real Sound instance out as a plain Object for the Sound proxy callback in
 * ServiceManagerTemp.
 */
package com.bralerix.application;

import com.bralerix.sound.Sound;

public final class SoundInstanceProvider {

    public static Object getSoundInstance() {
        return Sound.getRealInstance();
    }
}
