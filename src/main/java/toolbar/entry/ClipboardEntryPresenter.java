/*
 * Makes a toolbar button that opens the clipboard board, tinted with the theme's "colorSuggested"
 * color. Each click is gated by the lock state, then tracked, closes open session UI, switches
 * boards and logs an analytics event.
 */
package toolbar.entry;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import clipboard.ClipboardAction;
import clipboard.ClipboardTracker;

import theme.ThemeManager;

import layout.FunLayoutSizes;

import launch.FunLaunchExtras;

import board.BoardType;

import analytics.Analytics;
import helper.ImeSessionManager;
import helper.ViewUtils;

/**
 * Entry Clipboard Presenter
 */
public class ClipboardEntryPresenter extends EntryPresenter {

    private static void pasteFromClipboard(View view) {
        // The click is dropped only when all three hold: the view is locked, unlocking is not
        // allowed, and the launch extras are off.
        if ((ViewUtils.isLocked() && !ViewUtils.isUnlockAllowed() && !FunLaunchExtras.INSTANCE.isEnabled())) {
            return;
        }
        ClipboardTracker.INSTANCE.track(ClipboardAction.PASTE);
        // Open session UI is dismissed before the clipboard board is opened.
        ImeSessionManager.getInstance().dismissAll();
        FunLayoutSizes.openBoard(BoardType.BOARD_CLIPBOARD);
        final String eventName = "toolbar_clipboard";
        Analytics.getInstance().logEvent(eventName, 2);
    }

    @Override
    public void showEntry(EntryModel model) {
        // With no such theme color the tint falls back to 0, the default passed here.
        ImageViewCompat.setImageTintList(
                (AppCompatImageView) aQuery.find(R.id.entryIV).getView(),
                ColorStateList.valueOf(ThemeManager.getInstance().getThemeColor("colorSuggested", 0))
        );
        aQuery.setOnClickListener(view -> pasteFromClipboard(view));
    }

}
