package com.bralerix.inputmethod.keyboard.search;

/** A word of the search box's history: the word, its {@link SearchWordType} (ordinal) and its locale. */
public class SearchWord {

    String word;
    int type;
    String locale;

    SearchWord() {
    }

    public SearchWord(String word, int type, String locale) {
        this.word = word;
        this.type = type;
        this.locale = locale;
    }

    public String getWord() {
        return word;
    }

    public String getLocale() {
        return locale;
    }

    public SearchWordType getType() {
        return SearchWordType.values()[type];
    }
}
