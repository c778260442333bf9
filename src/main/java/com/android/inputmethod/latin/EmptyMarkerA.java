/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.android.inputmethod.latin;

public final class EmptyMarkerA {
}
