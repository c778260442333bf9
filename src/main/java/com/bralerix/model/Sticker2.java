package com.bralerix.model;

import java.io.Serializable;

/**
 * Sticker data.
 */
public class Sticker2 {

    /**
     * A group of stickers; one from a sticker-pack app carries that app's package name.
     */
    public static class StickerGroup implements Serializable {
        public String key;
        public String name;
        public String packageName;
        /** The store's icon and sticker image URLs. */
        public String icon;
        public java.util.ArrayList<String> stickers;
    }
}
