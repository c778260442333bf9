package com.quaberia.diy.theme.res.font.model;

import java.io.File;

/**
 * A font of the DIY pool and its file (downloaded when it has a local path).
 */
public class DiyFontInfo {

    /** The font file: where to get it, where it lies, its preview image. */
    public static class FontInfo {
        private final String downloadUr;
        private final String previewUrl;
        private String enLocalPath;

        public FontInfo(String downloadUrl, String previewUrl) {
            this.downloadUr = downloadUrl;
            this.previewUrl = previewUrl;
        }

        public String getDownloadUr() {
            return downloadUr;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getEnLocalPath() {
            return enLocalPath;
        }

        public void setEnLocalPath(String path) {
            enLocalPath = path;
        }
    }

    private final String key;
    private final boolean excluded;
    private FontInfo font;

    public DiyFontInfo(String key, boolean excluded, FontInfo font) {
        this.key = key;
        this.excluded = excluded;
        this.font = font;
    }

    public String getKey() {
        return key;
    }

    /** Left out of the random pool. */
    public boolean isExcluded() {
        return excluded;
    }

    public FontInfo getFont() {
        return font;
    }

    public void setFont(FontInfo font) {
        this.font = font;
    }

    public boolean isDownloaded() {
        return font != null && font.enLocalPath != null && new File(font.enLocalPath).isFile();
    }
}
