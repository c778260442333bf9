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

    /** The upload server's reply to the images: one info per stored image. */
    public static class UploadStickers {
        public java.util.List<UploadStickerInfo> uploadStickerInfos;
    }

    /** Where the server stored one uploaded image, and what it is. */
    public static class UploadStickerInfo {
        public String url;
        public long size;
        public int height;
        public int width;
        public String md5;
    }

    /** The upload server's reply to the group's config: the new group's key. */
    public static class UploadStickersConfig {
        public String key;
    }
}
