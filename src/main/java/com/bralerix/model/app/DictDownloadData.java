package com.bralerix.model.app;

/**
 * Where the dictionary server offers the dictionary of one type and locale.
 */
public class DictDownloadData {
    public int type;
    public String locale;
    public String url;
}
