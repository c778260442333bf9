// Stand-in for the theme-designer model of the vendor's unpublished module SDK (com.kika.kikaguide).
package com.kika.kikaguide.moduleBussiness.theme.model;

public class Designer {
}
