/*
 * Turns a sticker group's list of image addresses into Sticker2 entries and hands them to the
 * parent's grid through setStickers. It also reports page show and hide, with the group, to the
 * track callback when one is set.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;

import com.bralerix.model.Sticker2;

import java.util.ArrayList;
import java.util.List;

/** The page of one sticker group: its stickers. */
public class StickerContentView extends StickerView {

    public StickerContentView(Context context) {
        super(context);
    }

    /**
     * Setting a group rebuilds the grid at once, so init must already have made the views that
     * setStickers uses.
     */
    public void setSticker2Group(Sticker2.StickerGroup group) {
        mGroup = group;
        refresh();
    }

    @Override
    public void onShow() {
        if (mTrackCallback != null) {
            mTrackCallback.onTrack(this, mGroup, "kb_sticker_group", "show");
        }
    }

    public void onHide() {
        if (mTrackCallback != null) {
            mTrackCallback.onTrack(this, mGroup, "kb_sticker_group", "hide");
        }
    }

    @Override
    public void refresh() {
        List<Sticker2> stickers = new ArrayList<>();
        // A null group or a null address list gives an empty list, which shows the empty state.
        if (mGroup != null && mGroup.stickers != null) {
            for (String url : mGroup.stickers) {
                Sticker2 sticker = new Sticker2();
                sticker.key = url;
                sticker.name = mGroup.name;
                sticker.image = new Sticker2.Image();
                sticker.image.url = url;
                // Each address serves as key, image and preview; preview and image are the same
                // object, and every sticker takes the group's name.
                sticker.preview = sticker.image;
                stickers.add(sticker);
            }
        }
        setStickers(stickers);
    }
}
