package com.bralerix.model.keyboard;

import java.util.List;

/**
 * Stickers from the sticker server: a page of them in a reply.
 */
public class OnlineStickerObject {

    public static class Stickers {
        public List<OnlineStickerObject> stickers;
    }
}
