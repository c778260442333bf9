/*
 * Builds the clipboard panel's view. On each build the current clip's first text is moved to the
 * front of a process-wide history. Every history entry then becomes a row whose tap commits that
 * text through InputManager.
 */
package clipboardui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardHelper;
import theme.ThemeManager;
import input.InputManager;

/**
 * The clipboard history: the texts the system clipboard held while the keyboard looked, newest
 * first. Picking one types it into the editor.
 */
public class ClipboardHelperImpl extends ClipboardHelper {

    /**
     * Static, so the history outlives each panel view and lasts as long as the process.
     */
    private static final List<String> history = new ArrayList<>();

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            String text = clip.getItemAt(0).getText().toString();
            // Removing before adding keeps one entry per text: copying the same text again moves
            // it to the front instead of listing it twice.
            history.remove(text);
            history.add(0, text);
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String text : history) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextColor(ThemeManager.getInstance().getThemeColor("colorSuggested", 0xff000000));
            // Each row captures its own text, so a tap commits that entry even if the history has
            // changed since the view was built.
            item.setOnClickListener(v -> InputManager.getInstance().commitText(text));
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
