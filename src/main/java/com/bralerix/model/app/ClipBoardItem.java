/*
 * Holds one copied text; isValid accepts it only when it is non-null and not blank.
 */
package com.bralerix.model.app;

/** A text the user copied. */
public class ClipBoardItem {

    private final String content;

    public ClipBoardItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isValid() {
        // For example, "  " trims to empty and is invalid.
        return content != null && !content.trim().isEmpty();
    }
}
