package com.bralerix.inputmethod.keyboard.ui.view.function;

/** The row of toolbar entries that the strip shows while no word is typed. */
public interface EntryView {
    void setVisibility(int visibility);
}
