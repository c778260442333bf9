package com.bralerix.model.keyboard;

import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;

/**
 * A GIF cell of the fun panel: its GIF, MP4 and still preview addresses.
 */
public class LocalGif implements SyneZoModel.DataItem {

    public String gifUrl;
    public String mp4Url;
    public String preViewUrl;

    @Override
    public String getString() {
        return null;
    }

    @Override
    public int getInt() {
        return -1;
    }
}
