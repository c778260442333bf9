package com.bralerix.model.app;

/**
 * A theme named by a push message.
 */
public class Item {
    public String key;
}
