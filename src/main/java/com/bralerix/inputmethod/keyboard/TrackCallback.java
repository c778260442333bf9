package com.bralerix.inputmethod.keyboard;

import android.view.View;

import com.bralerix.model.Sticker2;

/** Told by a sticker page of what the user did there, to log it as prefix_action. */
public interface TrackCallback {
    void onTrack(View v, Sticker2.StickerGroup group, String prefix, String action);
}
