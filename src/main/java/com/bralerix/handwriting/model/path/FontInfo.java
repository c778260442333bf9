package com.bralerix.handwriting.model.path;

import java.util.HashMap;
import java.util.Map;

/** A handwritten font as saved: its key, its glyphs (character -> path data) and extra settings. */
public class FontInfo {
    public String key;
    public Map<String, String> glyphs = new HashMap<>();
    public FontInfoExtra extra;

    public FontInfo(String key) {
        this.key = key;
    }

    public FontInfoExtra getExtra() {
        return extra;
    }

    public void setExtra(FontInfoExtra extra) {
        this.extra = extra;
    }
}
