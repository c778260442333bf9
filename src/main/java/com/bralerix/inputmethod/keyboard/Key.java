package com.bralerix.inputmethod.keyboard;

/**
 * One key of the keyboard.
 */
public class Key {
}
