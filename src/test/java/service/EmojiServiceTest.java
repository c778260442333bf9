/*
 * Fills an EmojiService's recent list past its cap and then re-adds one entry, checking that the
 * list holds 28, newest first, with a repeat moved to the front instead of stored twice.
 */
package service;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import emoji.EmojiItem;

@RunWith(RobolectricTestRunner.class)
public class EmojiServiceTest {

    @Test
    public void recentsKeepFourRowsNewestFirstWithoutRepeats() {
        EmojiService service = new EmojiService(ApplicationProvider.getApplicationContext());
        for (int i = 0; i < 30; i++) {
            service.addRecent(EmojiItem.of(new String(Character.toChars(0x1F600 + i)), -1));
        }
        service.addRecent(EmojiItem.of(new String(Character.toChars(0x1F600 + 5)), -1));
        List<EmojiItem> recents = service.getRecentEmojis();
        // Trace: the 30 adds keep the 28 newest (i = 29 down to 2). Re-adding i = 5 moves it to
        // the front, so i = 29 is second and i = 2 stays last.
        assertEquals(28, recents.size());
        assertEquals(new String(Character.toChars(0x1F605)), recents.get(0).getLabel());
        assertEquals(new String(Character.toChars(0x1F600 + 29)), recents.get(1).getLabel());
        assertEquals(new String(Character.toChars(0x1F600 + 2)), recents.get(27).getLabel());
    }
}
