package app.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.view.keyboard.AddMoreLanguageGuideView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.LanguageView;
import com.bralerix.subtype.SubtypeManager;

import layout.FunLayoutSizes;
import yi.UiModule;

/**
 * The language board (BoardType.BOARD_LANGUAGE): the enabled languages to swipe between, or the
 * guide to add more while only one is added. Both close the board themselves.
 */
public class LanguageModule extends UiModule {

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        Context theme = FunLayoutSizes.getThemeContext();
        return SubtypeManager.getInstance().getEnabledSubtypes().size() > 1
                ? new LanguageView(theme, null) : new AddMoreLanguageGuideView(theme, null);
    }

    /** The languages may change while the board is away: it is made again when it next shows. */
    @Override
    public void onHide() {
        releaseView();
    }
}
