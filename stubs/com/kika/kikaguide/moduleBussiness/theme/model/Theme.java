// Stand-in for the theme model of the vendor's unpublished module SDK (com.kika.kikaguide):
// one theme of the theme store as the theme server describes it.
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.io.Serializable;

public class Theme implements Serializable {
    public String key;
    public String name;
    public String pkg_name;
    public String icon;
    public String previewCompress;
    public String download_url;
}
