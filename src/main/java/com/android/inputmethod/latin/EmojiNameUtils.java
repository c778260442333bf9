/*
 * Turns key codes into readable names and builds emoji names from code points, char sequences or
 * text. The choice between the "emoji_u" and "emoji_" prefix depends on whether SearchHistoryStore
 * treats the type as Unicode.
 */
package com.android.inputmethod.latin;

import settings.SearchHistoryStore;

public final class EmojiNameUtils {
    public static String keyCodeToName(int code) {
        switch (code) {
            case -5:
                return "delete";
            case -6:
                return "settings";
            case -7:
                return "shortcut";
            case -3:
                return "symbol";
            case 10:
                return "enter";
            case -9:
                return "actionPrevious";
            case -8:
                return "actionNext";
            case -1:
                return "shift";
            case -2:
                return "capslock";
            case -4:
                return "text";
            case -11:
                return "emoji";
            case -10:
                return "languageSwitch";
            case -13:
                return "unspec";
            case -26:
                return "number";
            case -25:
                return "numberGrid";
            case -12:
                return "shiftEnter";
            case 9:
                return "tab";
            default:
                if (code < 0x20) {
                    return String.format("'\\u%02x'", code);
                } else if (code < 0x100) {
                    return String.format("'%c'", code);
                }
                return "'\\u" + String.format("%04x", code) + "'";
        }
    }

    public static boolean isPrintable(int code) {
        return code >= 0x20;
    }

    public static boolean isValidCode(int code) {
        return code >= 0;
    }

    public static String emojiNameFor(String name, String type) {
        boolean unicode = SearchHistoryStore.isUnicodeEmoji(type);
        return unicode ? "emoji_u" + name : "emoji_" + name;
    }

    /**
     * Works per UTF-16 char, so a surrogate pair yields two four-digit groups. Each char is
     * encoded as in emojiNameFromCodePoint and followed by an underscore, and after the char at
     * index skinPosition the skinType is inserted in hex. For the single char U+263A with
     * skinPosition 0 and skinType 0x1F3FB in Unicode mode, the result is emoji_u263a_1f3fb. A
     * negative skinPosition inserts nothing.
     */
    public static String emojiNameWithSeparator(String code, String type,int skinType,int skinPosition) {
        StringBuilder builder = new StringBuilder();
        boolean unicode = SearchHistoryStore.isUnicodeEmoji(type);
        if (unicode) {
            builder.append("emoji_u");
        } else {
            builder.append("emoji_");
        }
        char[] array = code.toCharArray();
        int appendCount = 0;
        for (char ch : array) {
            if (ch < 0x20) {
                builder.append(String.format("%02x", (int) ch));
            } else if (ch < 0xA0) {
                builder.append(String.format("%c", (int) ch));
            } else {
                builder.append(String.format("%04x", (int) ch));
            }
            builder.append("_");
            if (appendCount == skinPosition){
                builder.append(Integer.toHexString(skinType));
                builder.append("_");
            }
            appendCount++;
        }
        // Only one trailing underscore is cut, so an empty code in non-Unicode mode becomes emoji.
        String result = builder.toString();
        if (result.endsWith("_")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * %04x sets only a minimum width, so code points above 0xFFFF give five hex digits; for
     * example, 0x1F600 becomes 1f600.
     */
    public static String emojiNameFromCodePoint(int codePoint,String type) {
        boolean unicode = SearchHistoryStore.isUnicodeEmoji(type);
        String name = unicode ? "emoji_u" : "emoji_";
        if (codePoint < 0x20) {
            name += String.format("%02x",codePoint);
        } else if (codePoint < 0xA0) {
            name += String.format("%c",codePoint);
        } else {
            name += String.format("%04x",codePoint);
        }
        return name;
    }

    /**
     * Commas become underscores, and a null text is joined as the word null.
     */
    public static String emojiNameFromText(String text,String type) {
        if (text != null) {
            text = text.replace(",", "_");
        }
        boolean unicode = SearchHistoryStore.isUnicodeEmoji(type);
        return unicode ? "emoji_u" + text : "emoji_" + text;
    }
}
