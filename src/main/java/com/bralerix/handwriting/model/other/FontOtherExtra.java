package com.bralerix.handwriting.model.other;

import com.bralerix.handwriting.model.StickerDesignInfo;

/** Extra settings of another kind of font: its sticker design. */
public class FontOtherExtra {
    public final StickerDesignInfo stickerDesign;

    public FontOtherExtra(StickerDesignInfo stickerDesign) {
        this.stickerDesign = stickerDesign;
    }
}
