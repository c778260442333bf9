/*
 * Checks EmojiNameUtils names: key code -5 maps to "delete" and a letter maps to itself in quotes.
 * A code point gets "u" before its hex only in the "unicode" style, and a skin tone is joined with
 * "_".
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiNameUtilsTest {

    @Test
    public void keyCodesAndEmojisGetTheirNames() {
        assertEquals("delete", EmojiNameUtils.keyCodeToName(-5));
        assertEquals("'a'", EmojiNameUtils.keyCodeToName('a'));
        assertEquals("emoji_u1f600", EmojiNameUtils.emojiNameFromCodePoint(0x1F600, "unicode"));
        assertEquals("emoji_1f600", EmojiNameUtils.emojiNameFromCodePoint(0x1F600, "twitter"));
        // A skin tone goes after the character at its position.
        assertEquals("emoji_u261d_1f3fb", EmojiNameUtils.emojiNameWithSeparator("\u261d", "unicode", 0x1F3FB, 0));
    }
}
