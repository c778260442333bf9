package com.bralerix.inputmethod.keyboard.ui.model.fun;

/**
 * One category (tab) of a fun type: its key, its tab title, its place among the tabs and how many cells a row
 * of its grid holds.
 */
public class FunCategoryModel {

    private final String key;
    private final int position;
    private final int columnCount;
    private final String title;

    public FunCategoryModel(String key, int position, int columnCount, String title) {
        this.key = key;
        this.position = position;
        this.columnCount = columnCount;
        this.title = title;
    }

    /** What its tab shows. */
    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
