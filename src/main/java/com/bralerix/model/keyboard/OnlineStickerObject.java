package com.bralerix.model.keyboard;

import java.util.List;

/**
 * Stickers from the sticker server: a page of them in a reply.
 */
public class OnlineStickerObject {

    public String id;
    public String preview;
    public com.bralerix.model.Sticker2.Image small;
    public com.bralerix.model.Sticker2.Image large;

    public static class Stickers {
        public List<OnlineStickerObject> stickers;
    }
}
