/*
 * Sends one analytics event carrying the category's key each time the emoji content reports that a
 * category is shown.
 */
package sender;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/** Logs the emoji categories the user opens. */
public class EmojiEventSender implements EventSender {

    @Override
    public void onCategoryShown(FunCategoryModel category) {
        Analytics.getInstance().logEvent("keyboard_emoji_category_show",
                AnalyticsEvent.builder().put("category", category.getKey()).build(), 2);
    }
}
