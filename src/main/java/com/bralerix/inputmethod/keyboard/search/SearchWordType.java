package com.bralerix.inputmethod.keyboard.search;

/** Where a search word comes from: the defaults (LOCAL) or what the user searched (USER). */
public enum SearchWordType {
    LOCAL, USER
}
