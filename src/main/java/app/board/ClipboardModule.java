/*
 * Hosts the clipboard board. onCreateView inflates its layout, themes the header, binds a
 * background presenter and hands the pop container to a clipboard helper, which onPause detaches
 * again. A visibility flag set in onResume and cleared in onPause backs isActive. Size data shared
 * with other modules comes from the state service in onCreate. onResume consumes a one-shot
 * "reset_size_pipeline" entry in that data to refresh the background height, so onCreate and
 * onCreateView must both run before onResume.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import board.BoardType;

import clipboard.ClipboardHelper;

import clipboardui.ClipboardHelperImpl;

import com.bralerix.inputmethod.keyboard.ui.data.ClipboardData;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;
import com.bralerix.menu.view.pop.PopViewGroup;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import layout.FunLayoutSizes;

import modules.BoardModule;

import service.ServiceLocator;
import service.ServiceType;

import state.StateService;

import theme.ThemeManager;

public class ClipboardModule extends BoardModule {
    private View rootView;
    private BasePresenter basePresenter;
    private BoardBgPresenter bgPresenter;
    private boolean visible;

    private PopViewGroup popContainer;

    /**
     * Gets the pop container and the title in onCreateView and is detached from that container in
     * onPause.
     */
    protected ClipboardHelper clipboardHelper = new ClipboardHelperImpl();
    private ClipboardData clipboardData;

    private AppCompatTextView titleView;

    /**
     * Closes this board through the layout helper; only the back button calls it.
     */
    private void openClipboard() {
        FunLayoutSizes.closeBoard(BoardType.BOARD_CLIPBOARD);
    }

    /**
     * Needs rootView to be inflated already. It also fills popContainer and titleView, which
     * onCreateView uses straight after.
     */
    private void setupMenu() {
        View menu = rootView.findViewById(R.id.main_menu);
        String themeName = ThemeManager.getInstance().getCurrentTheme() != null
                ? ThemeManager.getInstance().getCurrentTheme().getName() : null;
        // Three named themes get a fixed translucent white menu mask. Every other theme, including
        // the case of no current theme (a null name matches none of the three), uses the theme's
        // mask color with translucent black as the default.
        if ("Concise".equals(themeName) || "Dolomite".equals(themeName) || "Wind".equals(themeName)) {
            menu.setBackgroundColor(0x33ffffff);
        } else {
            menu.setBackgroundColor(ThemeManager.getInstance().getThemeColor("colorMenuBgMask", 0x33000000));
        }

        // A default of 0 applies when the theme defines no suggestion color. The same value tints
        // the back button, the divider and the title.
        int suggestedColor = ThemeManager.getInstance().getThemeColor("colorSuggested", 0);
        popContainer = rootView.findViewById(R.id.pop_container);
        AppCompatImageView backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.setColorFilter(suggestedColor, PorterDuff.Mode.MULTIPLY);
        backBtn.setOnClickListener(this::onBackClick);
        // the suggestion color at 20% opacity
        rootView.findViewById(R.id.divider).setBackgroundColor(
                (suggestedColor & 0x00ffffff) | 0x33000000);

        titleView = rootView.findViewById(com.alex.max.R.id.title);
        titleView.setTextColor(suggestedColor);
    }

    private void onBackClick(@SuppressWarnings("unused") View v) {
        openClipboard();
    }

    @Override
    public boolean isActive() {
        return visible;
    }

    @Override
    public void onCreate(Intent intent) {
        super.onCreate(intent);

        StateService serviceState = (StateService)
                ServiceLocator.get(ServiceType.SERVICE_STATE);
        // The "KeyboardSize" entry under "BoardLayoutModule" is shared state. onResume reads and
        // resets a key in it, and onDestroy may clear it.
        clipboardData = serviceState.getModuleData("BoardLayoutModule", "KeyboardSize");
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        Context context = FunLayoutSizes.getThemeContext();
        context.setTheme(R.style.AppTheme);

        RelativeLayout rootView = new RelativeLayout(context);
        // Inflating with a non-null root attaches the layout to the wrapper and returns that
        // wrapper, so the field and the view returned below are the same RelativeLayout.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.board_clipboard_module, rootView);

        setupMenu();

        bgPresenter = new BoardBgPresenter();
        (basePresenter = new BasePresenter(rootView))
                .add(bgPresenter)
                .bind(null);

        String title = context.getResources().getString(R.string.clip_board);
        titleView.setText(title);

        // The title string is read once here and used both for the header text and for the helper.
        clipboardHelper.attach(context, popContainer, R.id.tab_animation_container, title);

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.unbind();
        }

        // Data with no tag is left in place. Tagged data is cleared and the reference is dropped.
        if (clipboardData != null && !TextUtils.isEmpty(clipboardData.getTag())) {
            clipboardData.clear();
            clipboardData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // popContainer stays null if the view was never created, and then there is nothing to
        // detach.
        if (clipboardHelper != null && popContainer != null) {
            clipboardHelper.detach(popContainer);
        }

        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        visible = true;

        // The entry works as a request flag. Setting it back to null after refreshing means the
        // background height is recomputed once per request, not on every resume.
        if (clipboardData.get("reset_size_pipeline") != null) {
            bgPresenter.refreshBgHeight();
            clipboardData.put("reset_size_pipeline", null);
        }

        bgPresenter.switchToBlur();
    }
}
