package com.bralerix.inputmethod.keyboard;

import android.content.Context;

import manager.StickerGroupSync;

/** The page of the stickers sent last, newest first. */
public class RecentStickerView extends StickerView {

    public RecentStickerView(Context context) {
        super(context);
    }

    public void fetch() {
        setStickers(StickerGroupSync.getInstance().getRecentStickers());
    }

    @Override
    public void refresh() {
        fetch();
    }
}
