package com.bralerix.inputmethod.keyboard.pop.flash.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The theme pop ("lighting suggest") that the theme entry opens over the keyboard. */
public class FlashPopView extends FrameLayout {
    public FlashPopView(Context context) {
        super(context);
    }
}
