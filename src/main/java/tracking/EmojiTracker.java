/*
 * Each call to track logs a "keyboard_emoji_item_send" analytics event whose "emoji" value is the
 * item's label.
 */
package tracking;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import emoji.EmojiItem;

/** Logs each emoji sent from the panel. */
public final class EmojiTracker {

    private EmojiTracker() {
    }

    public static void track(EmojiItem item) {
        Analytics.getInstance().logEvent("keyboard_emoji_item_send",
                AnalyticsEvent.builder().put("emoji", item.getLabel()).build(), 2);
    }
}
