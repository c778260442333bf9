/*
 * Builds one centred TextView per given text, coloured with the theme's suggested-word colour read
 * once at construction; tapping a view finishes the word in progress and commits that text.
 */
package stripviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import input.InputManager;
import theme.ThemeManager;

/** A row of texts across the strip; a touched one is typed into the editor. */
class ShortcutRow extends LinearLayout {

    ShortcutRow(Context context, String... texts) {
        super(context);
        for (String text : texts) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ThemeManager.getInstance().getThemeColor("colorSuggested", 0xff000000));
            view.setOnClickListener(v -> {
                // Runs before the commit so the shortcut text follows a finished word.
                InputManager.getInstance().getTextConnection().finishTypedWord();
                InputManager.getInstance().commitText(text);
            });
            // Width 0 with weight 1 splits the row evenly: five texts each get a fifth.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
