package com.bralerix.app.splash;

/**
 * Where a screen opened from the keyboard is reported from: the page and source, what the user
 * did there and the kind of page.
 */
public class LaunchTrack {
    public final String page;
    public final String source;
    public int operate;
    public int pageType;

    public LaunchTrack(String page, String source) {
        this.page = page;
        this.source = source;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
