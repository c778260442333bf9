// Stand-in for the theme-thumbnail model of the vendor's unpublished module SDK (com.kika.kikaguide):
// one cell of a theme grid, built from a Theme of the theme server.
package com.kika.kikaguide.moduleBussiness.theme.model;

public class ThemeThumb {
    public final String preview;
    public final String action;
    public final String source;
    public final String title;
    public final String downloadUrl;
    public final String key;
    public final String name;
    public final String pkgName;
    public final boolean left;
    public final boolean vip;
    public final boolean favorite;

    public ThemeThumb(String preview, String action, String source, String title, String downloadUrl,
                      String key, String name, String pkgName, boolean left, boolean vip, boolean favorite) {
        this.preview = preview;
        this.action = action;
        this.source = source;
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.key = key;
        this.name = name;
        this.pkgName = pkgName;
        this.left = left;
        this.vip = vip;
        this.favorite = favorite;
    }
}
