package com.bralerix.model;

import java.io.Serializable;

/**
 * Sticker data.
 */
public class Sticker2 {

    public String key;
    public String name;
    /** -1 for a sticker of the sticker server that was sent from elsewhere. */
    public int type;
    public Image image;
    public Image preview;

    /** A sticker's picture: its address and size. */
    public static class Image {
        public int width;
        public int height;
        public String url;
    }

    /** Two stickers are the same when their keys are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Sticker2 && java.util.Objects.equals(key, ((Sticker2) o).key);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(key);
    }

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

        /** A group of animated stickers: its icon is a GIF. */
        public boolean isGifType() {
            return icon != null && icon.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
        }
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
