package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;

/** The entry row of entry mode 0: the toolbar entries side by side, as in the top entry view. */
public class DefaultEntryView extends FunTopEntryView {
    public DefaultEntryView(Context context) {
        super(context);
    }
}
