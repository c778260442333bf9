// Stand-in for the font-list model of the vendor's unpublished module SDK (com.kika.kikaguide).
package com.kika.kikaguide.moduleBussiness.font.model;

public class FontList {
}
