// Stand-in for the theme-list model of the vendor's unpublished module SDK (com.kika.kikaguide):
// one page of themes from the theme server.
package com.kika.kikaguide.moduleBussiness.theme.model;

import java.util.List;

public class ThemeList {
    public List<Theme> themeList;
}
