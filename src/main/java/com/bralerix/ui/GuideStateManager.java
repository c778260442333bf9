package com.bralerix.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * Guides shown during this visit of the home screen; cleared when the home screen closes.
 */
public class GuideStateManager {

    private static final Set<String> sShownGuides = new HashSet<>();

    public static void reset() {
        sShownGuides.clear();
    }
}
