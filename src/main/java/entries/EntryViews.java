/*
 * Builds the toolbar entry row and its views and presenters. getEntryModels builds six fixed
 * entries and adds an ad entry when the current theme is a PackTheme with a non-empty ad url, and
 * getColumnCount counts that same list. Each EntryModel is first turned into a view by
 * createEntryView (or createCloseEntryView for a fixed strip size). That view is then handed with
 * the model to createPresenter, which picks a presenter by entry type and binds it through a host
 * presenter that wraps the view.
 */
package entries;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel.EntryPos;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel.EntryType;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.model.Sticker2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import board.BoardType;
import layout.FunLayoutSizes;
import settings.FunSettings;
import synezo.ClickPresenter;
import model.PackTheme;
import theme.ThemeManager;
import toolbar.entry.AdEntryPresenter;
import toolbar.entry.ClipboardEntryPresenter;
import toolbar.entry.CloseEntryPresenter;
import toolbar.entry.SearchEntryPresenter;
import toolbar.entry.SimpleEntryPresenter;
import toolbar.entry.StickerEntryPresenter;
import toolbar.entry.ThemeEntryPresenter;
import toolbar.entry.TrackedEntryPresenter;

/** The toolbar entries of the strip: which ones show, their views and their presenters. */
public class EntryViews {

    /** The entry row while nothing is typed. */
    public static List<EntryModel> getEntryModels() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, so the
        // optional add of the ad entry below would throw UnsupportedOperationException on it.
        List<EntryModel> models = new ArrayList<>(Arrays.asList(
                new EntryModel(EntryType.ENTRY_CLIPBOARD, EntryPos.POS_RIGHT, R.layout.entry_clipboard_view, R.drawable.entry_clipboard),
                new EntryModel(EntryType.ENTRY_SEARCH, EntryPos.POS_RIGHT, R.layout.entry_image_view, R.drawable.entry_search),
                new EntryModel(EntryType.ENTRY_LANGUAGE, EntryPos.POS_RIGHT, R.layout.entry_image_view, R.drawable.entry_language),
                new EntryModel(EntryType.ENTRY_THEME, EntryPos.POS_RIGHT, R.layout.entry_theme_view, R.drawable.entry_theme),
                new EntryModel(EntryType.ENTRY_STICKER, EntryPos.POS_RIGHT, R.layout.entry_image_view, R.drawable.entry_sticker),
                new EntryModel(EntryType.ENTRY_MENU, EntryPos.POS_RIGHT, R.layout.entry_image_view, R.drawable.entry_menu)));
        // A theme pack that carries a toolbar ad gets its entry.
        if (ThemeManager.getInstance().getCurrentTheme() instanceof PackTheme
                && !TextUtils.isEmpty(((PackTheme) ThemeManager.getInstance().getCurrentTheme()).getAdInfo().url)) {
            // Added after the menu entry, so when present it is the last of seven entries.
            models.add(new EntryModel(EntryType.ENTRY_AD, EntryPos.POS_RIGHT, R.layout.entry_image_view, R.drawable.entry_ad));
        }
        return models;
    }

    /** Beside the candidates: the close entry on the left. */
    public static List<EntryModel> getWordEntries() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries from this
        // result.
        return Arrays.asList(new EntryModel(EntryType.ENTRY_CLOSE_SUGGESTION, EntryPos.POS_LEFT,
                R.layout.entry_image_view, R.drawable.entry_close));
    }

    /**
     * A new, empty, modifiable list on each call.
     */
    public static List<Sticker2> getStickerModels() {
        return new ArrayList<>();
    }

    public static int getColumnCount() {
        // Rebuilds the whole list on every call, so the count follows the current theme: 6
        // normally, 7 when the theme pack has an ad url.
        return getEntryModels().size();
    }

    public static View createEntryView(EntryModel model, Context context) {
        // Inflated with no parent, so the layout params of the XML root are dropped; they are set
        // below instead.
        View view = LayoutInflater.from(context).inflate(model.getLayoutRes(), null);
        // The icon is looked up by entry_image_button first and by entryIV if that is missing; a
        // layout with neither id makes setImageResource run on null and fail.
        View icon = view.findViewById(R.id.entry_image_button);
        ((ImageView) (icon != null ? icon : view.findViewById(R.id.entryIV))).setImageResource(model.getIconRes());
        int size = context.getResources().getDimensionPixelSize(R.dimen.function_entry_icon_size);
        // Fixed width from function_entry_icon_size, full height of the row.
        view.setLayoutParams(new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The close entry sized to the strip: at most maxWidth wide, its icon inset by padding dp. */
    public static View createCloseEntryView(EntryModel model, Context context, int maxHeight, int maxWidth, int padding) {
        // Reuses the inflated view and icon, then replaces the width and height that
        // createEntryView set.
        View view = createEntryView(model, context);
        view.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, maxHeight));
        // Converts padding from dp to pixels, e.g. padding 8 at density 2.0 gives 16 px on every
        // side.
        int px = (int) (padding * context.getResources().getDisplayMetrics().density);
        view.setPadding(px, px, px, px);
        return view;
    }

    /**
     * The presenter that makes the entry work, bound to its model. The language entry of the top
     * entry row (modes 1 to 3) keeps to the keyboard's lock and is counted; that of the default
     * row is not.
     */
    public static BasePresenter createPresenter(View view, EntryModel model) {
        BasePresenter presenter;
        // A type that no case names gets a plain BasePresenter. For the language entry, entry mode
        // 0 gives SimpleEntryPresenter and any other mode gives TrackedEntryPresenter.
        switch (model.entryType()) {
            case ENTRY_CLOSE_SUGGESTION:
                presenter = new CloseEntryPresenter();
                break;
            case ENTRY_CLIPBOARD:
                presenter = new ClipboardEntryPresenter();
                break;
            case ENTRY_SEARCH:
                presenter = new SearchEntryPresenter();
                break;
            case ENTRY_LANGUAGE:
                presenter = FunSettings.getInstance().getEntryMode() == 0
                        ? new SimpleEntryPresenter() : new TrackedEntryPresenter();
                break;
            case ENTRY_THEME:
                presenter = new ThemeEntryPresenter();
                break;
            case ENTRY_STICKER:
                presenter = new StickerEntryPresenter();
                break;
            case ENTRY_AD:
                presenter = new AdEntryPresenter();
                break;
            case ENTRY_MENU:
                // A tap on the menu entry opens the menu board, passing no extra data.
                presenter = new ClickPresenter(v -> FunLayoutSizes.showBoard(BoardType.BOARD_MENU, null));
                break;
            default:
                presenter = new BasePresenter();
                break;
        }
        // The per-type presenter is added to a host that owns the view, and the model is bound to
        // the host only after the child is in place; the host, not the child, is returned.
        BasePresenter host = new BasePresenter(view).add(presenter);
        host.bind(model);
        return host;
    }
}
