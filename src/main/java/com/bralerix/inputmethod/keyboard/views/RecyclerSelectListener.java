/*
 * Callback reporting which position of a RecyclerView was selected.
 */
package com.bralerix.inputmethod.keyboard.views;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerSelectListener {
    public void onItemSelected(RecyclerView parent, int position);
}
