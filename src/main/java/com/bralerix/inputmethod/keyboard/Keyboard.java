package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import style.KeyboardStyle;

/**
 * A key layout laid out for one size: the keys of one of the keyboard's pages (its {@link Id#elementId})
 * for one language. Made from an XML layout in res/xml by {@link #load}.
 *
 * <p>Element ids (what {@code KeyboardView.getShiftMode()} reads): {@link #ELEMENT_ALPHABET} 0 letters,
 * {@link #ELEMENT_ALPHABET_SHIFTED} 1 letters shifted for one letter, {@link #ELEMENT_ALPHABET_SHIFT_LOCKED} 2
 * letters shift-locked, {@link #ELEMENT_SYMBOLS} 3 symbols, {@link #ELEMENT_SYMBOLS_SHIFTED} 4 more symbols.
 * The letter pages are one layout: on 1 and 2 the letters carry upper-case codes and labels.
 *
 * <p>Layout XML: a {@code Keyboard} element holding {@code Row}s of {@code Key}s and {@code Spacer}s.
 * Widths are percentages of the keyboard width ({@code keyWidth} on Keyboard or Row is the default for
 * their keys), {@code horizontalGap} is a percentage of the keyboard width and {@code verticalGap} of the
 * row height. A Key has {@code code} (a character's code point or a function code, see {@link Key}), or
 * a one-character {@code label} that gives the code, or {@code text} that it types as a whole; {@code popup}
 * is a character typed by a long press and shown in the corner; {@code functional="true"} draws it as a
 * function key, {@code repeatable="true"} repeats it while held. The Keyboard element may set
 * {@code split="true"} and key colours (see {@link KeyboardStyle#fromStrings}).
 */
public class Keyboard {

    public static final int ELEMENT_ALPHABET = 0;
    public static final int ELEMENT_ALPHABET_SHIFTED = 1;
    public static final int ELEMENT_ALPHABET_SHIFT_LOCKED = 2;
    public static final int ELEMENT_SYMBOLS = 3;
    public static final int ELEMENT_SYMBOLS_SHIFTED = 4;

    /** Which keyboard this is: the language and the page. */
    public static final class Id {
        public final String language;
        public final int elementId;

        public Id(String language, int elementId) {
            this.language = language;
            this.elementId = elementId;
        }

        public boolean isAlphabet() {
            return elementId <= ELEMENT_ALPHABET_SHIFT_LOCKED;
        }

        public boolean isShifted() {
            return elementId == ELEMENT_ALPHABET_SHIFTED || elementId == ELEMENT_ALPHABET_SHIFT_LOCKED;
        }

        @Override
        public String toString() {
            return language + "/" + elementId;
        }
    }

    public final Id id;
    /** Height of a row in px, gap included. */
    public final int rowHeight;
    /** The gap between two rows in px; a key is rowHeight - verticalGap tall. */
    public final int verticalGap;
    /** The gap between two keys of a row in px. */
    public final int horizontalGap;
    public final int totalWidth;
    public final int totalHeight;
    /** The colours and sizes the layout sets for all its keys; null when it sets none. */
    public final KeyboardStyle keyAttributes;
    private final boolean split;
    private final List<Key> keys;

    private Keyboard(Id id, int rowHeight, int verticalGap, int horizontalGap, int totalWidth, int totalHeight,
                     KeyboardStyle keyAttributes, boolean split, List<Key> keys) {
        this.id = id;
        this.rowHeight = rowHeight;
        this.verticalGap = verticalGap;
        this.horizontalGap = horizontalGap;
        this.totalWidth = totalWidth;
        this.totalHeight = totalHeight;
        this.keyAttributes = keyAttributes;
        this.split = split;
        this.keys = Collections.unmodifiableList(keys);
    }

    /**
     * The keyboard of that page for the language, laid out to fill width x height px.
     *
     * @param language  a language tag ("en", "en_US"); every language has the qwerty letters unless
     *                  res/xml holds a {@code kbd_letters_<language>} layout
     * @param elementId one of the ELEMENT_ ids (an unknown one gives the letters)
     */
    public static Keyboard load(Context context, String language, int elementId, int width, int height) {
        if (language == null || language.isEmpty()) {
            language = "en";
        }
        Resources res = context.getResources();
        int xml = layoutFor(context, language, elementId);
        if (elementId < ELEMENT_ALPHABET || elementId > ELEMENT_SYMBOLS_SHIFTED) {
            elementId = ELEMENT_ALPHABET;
        }
        try (XmlResourceParser parser = res.getXml(xml)) {
            return parse(parser, new Id(language, elementId), Math.max(width, 1), Math.max(height, 1));
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Can't read keyboard layout " + res.getResourceEntryName(xml), e);
        }
    }

    private static int layoutFor(Context context, String language, int elementId) {
        if (elementId == ELEMENT_SYMBOLS) {
            return R.xml.kbd_symbols;
        }
        if (elementId == ELEMENT_SYMBOLS_SHIFTED) {
            return R.xml.kbd_symbols_shift;
        }
        String lang = language.toLowerCase(Locale.ROOT).replace('-', '_');
        Resources res = context.getResources();
        int id = res.getIdentifier("kbd_letters_" + lang, "xml", context.getPackageName());
        if (id == 0 && lang.contains("_")) {
            id = res.getIdentifier("kbd_letters_" + lang.substring(0, lang.indexOf('_')), "xml",
                    context.getPackageName());
        }
        return id != 0 ? id : R.xml.kbd_qwerty;
    }

    /** A key as read from the XML, before it is placed. */
    private static final class KeySpec {
        boolean spacer;
        float widthPct;
        int code;
        String label;
        String text;
        String popup;
        boolean functional;
        boolean repeatable;
        boolean hidesBackground;
        KeyboardStyle style;
    }

    private static Keyboard parse(XmlResourceParser parser, Id id, int width, int height)
            throws XmlPullParserException, IOException {
        float defaultKeyWidth = 10f;
        float rowKeyWidth = 10f;
        float hGapPct = 1f;
        float vGapPct = 12f;
        boolean split = false;
        KeyboardStyle keyboardStyle = null;
        List<List<KeySpec>> rows = new ArrayList<>();
        List<KeySpec> row = null;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("Keyboard".equals(tag)) {
                defaultKeyWidth = percent(parser.getAttributeValue(null, "keyWidth"), defaultKeyWidth);
                hGapPct = percent(parser.getAttributeValue(null, "horizontalGap"), hGapPct);
                vGapPct = percent(parser.getAttributeValue(null, "verticalGap"), vGapPct);
                split = "true".equals(parser.getAttributeValue(null, "split"));
                keyboardStyle = KeyboardStyle.fromStrings(name -> parser.getAttributeValue(null, name));
            } else if ("Row".equals(tag)) {
                row = new ArrayList<>();
                rows.add(row);
                rowKeyWidth = percent(parser.getAttributeValue(null, "keyWidth"), defaultKeyWidth);
            } else if (("Key".equals(tag) || "Spacer".equals(tag)) && row != null) {
                KeySpec spec = new KeySpec();
                spec.spacer = "Spacer".equals(tag);
                spec.widthPct = percent(parser.getAttributeValue(null, "width"), rowKeyWidth);
                if (!spec.spacer) {
                    readKey(parser, spec, id);
                }
                row.add(spec);
            }
        }

        int rowCount = Math.max(rows.size(), 1);
        int rowHeight = height / rowCount;
        int verticalGap = Math.round(rowHeight * vGapPct / 100f);
        int horizontalGap = Math.round(width * hGapPct / 100f);
        List<Key> keys = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            List<KeySpec> specs = rows.get(r);
            int cellTop = r * rowHeight;
            int cellBottom = r == rows.size() - 1 ? height : cellTop + rowHeight;
            // The row is centred when its keys don't fill the width.
            float rowWidthPct = 0;
            for (KeySpec s : specs) {
                rowWidthPct += s.widthPct;
            }
            float cursor = Math.max(0f, (100f - rowWidthPct) / 2f) * width / 100f;
            int firstKey = -1;
            int lastKey = -1;
            for (int k = 0; k < specs.size(); k++) {
                if (!specs.get(k).spacer) {
                    if (firstKey < 0) firstKey = k;
                    lastKey = k;
                }
            }
            for (int k = 0; k < specs.size(); k++) {
                KeySpec s = specs.get(k);
                float cellWidth = s.widthPct * width / 100f;
                int cellLeft = Math.round(cursor);
                int cellRight = Math.round(cursor + cellWidth);
                cursor += cellWidth;
                if (s.spacer) {
                    continue;
                }
                Rect hitBox = new Rect(k == firstKey ? 0 : cellLeft, r == 0 ? 0 : cellTop,
                        k == lastKey ? width : cellRight, cellBottom);
                int x = cellLeft + horizontalGap / 2;
                int y = cellTop + verticalGap / 2;
                int w = Math.max(cellRight - cellLeft - horizontalGap, 1);
                int h = Math.max(rowHeight - verticalGap, 1);
                keys.add(makeKey(s, id, x, y, w, h, hitBox));
            }
        }
        return new Keyboard(id, rowHeight, verticalGap, horizontalGap, width, height, keyboardStyle, split, keys);
    }

    private static void readKey(XmlResourceParser parser, KeySpec spec, Id id) {
        spec.label = parser.getAttributeValue(null, "label");
        spec.text = parser.getAttributeValue(null, "text");
        spec.popup = parser.getAttributeValue(null, "popup");
        String code = parser.getAttributeValue(null, "code");
        if (code != null) {
            spec.code = Integer.parseInt(code.trim());
        } else if (spec.text != null) {
            spec.code = Key.CODE_OUTPUT_TEXT;
        } else if (spec.label != null && spec.label.codePointCount(0, spec.label.length()) == 1) {
            spec.code = spec.label.codePointAt(0);
        } else {
            spec.code = Key.CODE_UNSPECIFIED;
        }
        String functional = parser.getAttributeValue(null, "functional");
        spec.functional = functional != null ? "true".equals(functional)
                : spec.code < 0 && spec.code != Key.CODE_OUTPUT_TEXT || spec.code == Key.CODE_ENTER;
        String repeatable = parser.getAttributeValue(null, "repeatable");
        spec.repeatable = repeatable != null ? "true".equals(repeatable) : spec.code == Key.CODE_DELETE;
        spec.hidesBackground = "true".equals(parser.getAttributeValue(null, "hidesBackground"));
        spec.style = KeyboardStyle.fromStrings(name -> parser.getAttributeValue(null, name));
        if (spec.label == null) {
            spec.label = defaultLabel(spec.code, spec.text, id);
        }
    }

    private static Key makeKey(KeySpec s, Id id, int x, int y, int w, int h, Rect hitBox) {
        int code = s.code;
        String label = s.label;
        if (id.isShifted() && code > 0 && Character.isLetter(code)) {
            code = Character.toUpperCase(code);
            label = label.toUpperCase(Locale.forLanguageTag(id.language.replace('_', '-')));
        }
        if (code == Key.CODE_SHIFT && id.isAlphabet()) {
            // ⇧ off, ⬆ on for one letter, ⇪ locked
            label = id.elementId == ELEMENT_ALPHABET ? "\u21E7"
                    : id.elementId == ELEMENT_ALPHABET_SHIFTED ? "\u2B06" : "\u21EA";
        }
        int secondary = s.popup != null && !s.popup.isEmpty() ? s.popup.codePointAt(0) : Key.CODE_UNSPECIFIED;
        Key key = new Key(code, s.code, label, s.popup, s.text, secondary, x, y, w, h, hitBox,
                s.functional, s.repeatable, s.hidesBackground, s.style);
        key.setOn(code == Key.CODE_SHIFT && id.elementId == ELEMENT_ALPHABET_SHIFT_LOCKED);
        return key;
    }

    private static String defaultLabel(int code, String text, Id id) {
        if (text != null) {
            return text;
        }
        switch (code) {
            case Key.CODE_SPACE:
                Locale locale = Locale.forLanguageTag(id.language.replace('_', '-'));
                String name = locale.getDisplayLanguage(locale);
                return TextUtils.isEmpty(name) ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
            case Key.CODE_DELETE:
                return "\u232B";
            case Key.CODE_ENTER:
                return "\u21B5";
            case Key.CODE_EMOJI:
                return "\u263A";
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                return id.isAlphabet() ? "?123" : "ABC";
            case Key.CODE_SHIFT:
                return id.elementId == ELEMENT_SYMBOLS ? "=\\<" : "?123";
            default:
                return code > 0 ? new String(Character.toChars(code)) : "";
        }
    }

    /** "10", "10%" or "10%p" are all 10 (percent); a missing or bad value gives def. */
    private static float percent(String value, float def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if (v.endsWith("%p")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("%")) {
            v = v.substring(0, v.length() - 1);
        }
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public List<Key> getKeys() {
        return keys;
    }

    /** The first key with that code, or null. */
    public Key getKey(int code) {
        for (Key key : keys) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    public boolean hasKey(Key key) {
        for (Key k : keys) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }

    /** Whether the layout is split in two halves; the layouts of this app are not unless they say split="true". */
    public boolean isSplit() {
        return split;
    }

    @Override
    public String toString() {
        return "Keyboard{" + id + " " + totalWidth + "x" + totalHeight + ", " + keys.size() + " keys}";
    }
}
