/*
 * Keyboard menu panel: a grid of menu items plus a header with dismiss, back, title, VIP, check-in
 * and theme-manage controls, all colored from the current theme. A controller supplies items
 * through setMenuItems. showMenu then attaches the adapter and plays the dismiss button's
 * rotation. dismissMenu notifies the items and the listener, detaches the adapter and closes open
 * pops. While a pop child is open in popContainer, the PopListener callbacks switch the header
 * between its titled state and its grid state. Header clicks either go to the listener or hide the
 * keyboard and launch app screens.
 */
package app.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.app.ui.subscribe.SubscribeActivity;
import com.bralerix.ikeyboarduirestruct.LaunchSourceKt;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.menu.view.pop.PopViewGroup;
import com.bralerix.ui.MyDownloadsActivity;
import com.bralerix.widget.RatioFrameLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import settings.SearchHistoryStore;

import org.greenrobot.eventbus.EventBus;

import theme.ThemeManager;

import analytics.Analytics;
import analytics.MenuTracker;

import layout.FunLayoutSizes;
import board.BoardType;
import config.DebugConfig;
import stats.FunTaskQueue;
import clipboard.ClipboardHelper;
import themepop.ThemePop;
import event.EventMessage;
import menuitem.MenuItem;

public class MenuView extends RelativeLayout implements View.OnClickListener, PopViewGroup.PopListener {

    protected LayoutInflater inflater;
    /**
     * Items last passed to setItems; the controller reads this list to decide whether the menu
     * must be rebuilt.
     */
    protected List<MenuItem> items = new ArrayList<>();

    private AppCompatTextView titleText;
    private AppCompatImageView dismissBtn, backBtn;
    private AppCompatImageView kikaIcon;
    private AppCompatImageView themeManageIcon;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    protected PopViewGroup popContainer;
    private RotateAnimation rotateAnimation;
    private ObjectAnimator rotateAnimator;
    private View vipIcon;
    private View vipRedPoint;
    private View checkInTipsIcon;
    private AppCompatTextView checkInTipsText;

    private PopupMenuController.MenuPopupListener menuListener;
    /**
     * Parent group from the constructor; it is handed to the adapter as its footer view, and each
     * holder stores it.
     */
    private View group;

    /**
     * Inflates and styles the whole layout before the parent group is stored, so initViews cannot
     * use group.
     */
    public MenuView(Context context, ViewGroup viewGroup) {
        super(context);
        initViews(context);
        group = viewGroup;
    }

    /**
     * Builds the adapter and grid once. The column count is 4, or 6 when
     * SearchHistoryStore.isVip() is true at this moment, and later setMenuItems calls do not
     * recompute it. The adapter is not attached here; showMenu attaches it.
     */
    private void setItems(ArrayList<MenuItem> items) {
        this.items = items;
        int column = 4;
        if (SearchHistoryStore.isVip()) {
            column = 6;
        }
        adapter = new MenuAdapter(inflater,group);
        adapter.setData(items);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Closes every child of popContainer whose tag is a ClipboardHelper, passing it the container;
     * used by the back button and on dismiss.
     */
    private void refreshChildren() {
        for (int i = 0; i < popContainer.getChildCount(); i++) {
            View child = popContainer.getChildAt(i);
            if (child.getTag() instanceof ClipboardHelper) {
                ((ClipboardHelper) child.getTag()).close(popContainer);
            }
        }
    }

    /**
     * Cancels a running rotation animator and resets the tip text's translation before hiding it,
     * so the text is not left at an offset mid-animation.
     */
    private void hideCheckInTips() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        if (checkInTipsText != null) {
            checkInTipsText.setTranslationX(0);
            checkInTipsText.setVisibility(GONE);
        }
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // The theme is set on the context before inflation so the layout resolves its attributes
        // against AppTheme.
        context.setTheme(R.style.AppTheme);
        inflater.inflate(R.layout.layout_menu_main, this);
        View menuMain = findViewById(R.id.main_menu);
        String theme = ThemeManager.getInstance().getCurrentTheme() != null ? ThemeManager.getInstance().getCurrentTheme().getName() : null;
        // Three named themes get a translucent white background with alpha 0x33; every other theme
        // uses its colorMenuBgMask color, falling back to translucent black.
        if ("Concise".equals(theme) || "Dolomite".equals(theme) || "Wind".equals(theme)) {
            menuMain.setBackgroundColor(0x33FFFFFF);
        } else {
            menuMain.setBackgroundColor(ThemeManager.getInstance().getThemeColor("colorMenuBgMask", 0x33000000));
        }
        recyclerView = findViewById(R.id.recycler_view);
        popContainer = findViewById(R.id.pop_container);
        popContainer.setPopListener(this);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.menu_recyclerview_padding_top_login_new);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.menu_recyclerview_padding_bottom_login_new);
        recyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        // Theme color, defaulting to 0, that tints the divider, the header icons and the title.
        int bgColor = ThemeManager.getInstance().getThemeColor("colorSuggested", 0);
        // Keeps the RGB of bgColor and forces alpha to 0x33; for example, 0xFF112233 becomes
        // 0x33112233.
        findViewById(R.id.divider).setBackgroundColor(0x33000000 | (0x00ffffff & bgColor));
        dismissBtn = findViewById(R.id.dismiss_btn);
        Drawable dismissBtnDrawable = ThemeManager.getInstance().getThemeDrawable("suggestionMainMenuBack");
        // A back drawable from the theme replaces the icon; otherwise the default icon is
        // multiplied by bgColor.
        if (dismissBtnDrawable != null) {
            dismissBtn.setImageDrawable(dismissBtnDrawable);
        } else {
            dismissBtn.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        }
        dismissBtn.setOnClickListener(this);
        kikaIcon = findViewById(R.id.menu_kika);
        kikaIcon.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        kikaIcon.setAlpha(0.5f);
        // When debugging is off the debug icon is INVISIBLE rather than GONE, so it still takes up
        // layout space.
        kikaIcon.setVisibility(DebugConfig.enabled ? VISIBLE : INVISIBLE);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        backBtn.setOnClickListener(this);
        titleText = findViewById(com.alex.max.R.id.title);
        vipIcon = findViewById(R.id.vipIV);
        vipIcon.setOnClickListener(this);
        vipRedPoint = findViewById(R.id.vip_red_point);
        themeManageIcon = findViewById(R.id.manage_theme_iv);
        titleText.setTextColor(bgColor);
        themeManageIcon.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
        themeManageIcon.setOnClickListener(this);
        checkInTipsIcon = findViewById(R.id.iv_check_in_tips);
        checkInTipsText = findViewById(R.id.tv_check_in_tips);
        checkInTipsIcon.setOnClickListener(this);
        checkInTipsText.setOnClickListener(this);
    }

    /**
     * Called when a pop child opens: hides the grid and the dismiss, VIP, red point and check-in
     * views, and shows back and the given title. Theme management is shown only for a ThemePop
     * child.
     */
    @Override
    public void showTitled(ClipboardHelper child, String title) {
        if (recyclerView != null) {
            recyclerView.setVisibility(GONE);
        }
        if (dismissBtn != null) {
            // clearAnimation drops the fill-after rotation from showMenu before the button is
            // hidden.
            dismissBtn.clearAnimation();
            dismissBtn.setVisibility(GONE);
            if (DebugConfig.enabled) {
                kikaIcon.setVisibility(GONE);
            }
        }
        if (backBtn != null) {
            backBtn.setVisibility(VISIBLE);
        }
        if (vipIcon != null) {
            vipIcon.setVisibility(GONE);
        }
        hideCheckInTips();
        if (checkInTipsIcon != null) {
            checkInTipsIcon.setVisibility(GONE);
        }
        if (vipRedPoint != null) {
            vipRedPoint.setVisibility(GONE);
        }
        if (titleText != null) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
        if (themeManageIcon != null) {
            if (child instanceof ThemePop) {
                themeManageIcon.setVisibility(VISIBLE);
            } else {
                themeManageIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Called when pops close: restores the grid, the dismiss button and, in debug builds, the
     * debug icon, and hides back, title and theme management. The VIP and check-in views keep
     * their current visibility.
     */
    @Override
    public void showContent(ClipboardHelper child) {
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
        if (dismissBtn != null) {
            dismissBtn.clearAnimation();
            dismissBtn.setVisibility(VISIBLE);
            if (DebugConfig.enabled) {
                kikaIcon.setVisibility(VISIBLE);
            }
        }
        if (backBtn != null) {
            backBtn.setVisibility(GONE);
        }
        if (titleText != null) {
            titleText.setVisibility(GONE);
        }
        if (themeManageIcon != null) {
            themeManageIcon.setVisibility(GONE);
        }
    }

    /**
     * Order: tracker, listener, each item's onDismiss, then the adapter is detached (showMenu
     * reattaches it), pops are closed and a FUNCTION_ANIM_OPTION event is posted on the default
     * EventBus.
     */
    public void dismissMenu() {
        MenuTracker.onHide();
        if (menuListener != null) {
            menuListener.onDismiss();
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                item.onDismiss();
            }
        }
        recyclerView.setAdapter(null);
        refreshChildren();
        EventMessage eventMessage = new EventMessage(EventMessage.EventType.FUNCTION_ANIM_OPTION);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * After each draw pass of the menu, pending FunTaskQueue work runs, so tasks queued there
     * execute right after the menu has drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        FunTaskQueue.getInstance().runPending();
    }

    /**
     * Exposed so the item provider can add pops to the same container whose PopListener is this
     * view.
     */
    public ViewGroup getPopContainer() {
        return popContainer;
    }

    /**
     * Opens the subscription screen with the source tag Keyboard_Menu_Vip. NEW_TASK lets it start
     * outside an activity task. When launch ads are enabled, a NavigationActivity intent wrapping
     * it is started instead. Then logs keyboard_menu_setting_vip.
     */
    public void onVipClick(View view) {
        Context context = view.getContext();
        Intent intent = SubscribeActivity.newIntent(context, "Keyboard_Menu_Vip");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent navIntent = NavigationActivity.newIntent(context.getApplicationContext(), intent);
        if (LaunchSourceKt.isLaunchAdEnabled()) {
            context.startActivity(navIntent);
        } else {
            context.startActivity(intent);
        }
        Analytics.getInstance().logEvent("keyboard_menu_setting" + "_" + "vip", 2);
    }

    /**
     * The first call builds the adapter and grid; later calls only replace the adapter's data and
     * leave this.items unchanged.
     */
    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        if (adapter == null) {
            setItems(menuItems);
        } else {
            adapter.setData(menuItems);
        }
    }

    /**
     * setMenuItems must have run first, since the adapter is created there. Refreshes the
     * adapter's VIP flag, attaches the adapter, notifies the listener, then plays the dismiss
     * button's entry rotation.
     */
    public void showMenu() {
        MenuTracker.onShow();
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
            boolean isVip = SearchHistoryStore.isVip();
            adapter.setVip(isVip);
            recyclerView.setAdapter(adapter);
        }
        if (menuListener != null) {
            menuListener.onShow();
        }
        if (rotateAnimation == null) {
            // Built once and reused: rotates linearly from -45 to 0 degrees about the icon's
            // center over 300 ms, and fillAfter keeps the final angle.
            rotateAnimation = new RotateAnimation(-45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
        }
        // Clearing first makes the animation restart from -45 on every show.
        dismissBtn.clearAnimation();
        dismissBtn.startAnimation(rotateAnimation);
        if (themeManageIcon != null) {
            themeManageIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_theme_iv:
                // Hides the keyboard window and the menu board before launching My Downloads, with
                // the same launch-ad wrapping as onVipClick.
                LatinIME.getInstance().hideWindow();
                FunLayoutSizes.hideBoard(BoardType.BOARD_MENU);
                Context context = v.getContext();
                Intent intent = MyDownloadsActivity.newIntent(context);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent navIntent = NavigationActivity.newIntent(context.getApplicationContext(), intent);
                if (LaunchSourceKt.isLaunchAdEnabled()) {
                    context.startActivity(navIntent);
                } else {
                    context.startActivity(intent);
                }
                Analytics.getInstance().logEvent("keyboard_theme_manage_click", 2);
                break;
            case R.id.back_btn:
                refreshChildren();
                break;
            case R.id.dismiss_btn:
                // The dismiss button only forwards to the listener's onBackClick; closing is left
                // to the listener.
                if (menuListener != null) {
                    menuListener.onBackClick();
                }
                break;
            case R.id.vipIV:
                onVipClick(v);
                break;
            case R.id.tv_check_in_tips:
            // The icon and the text share one handler: stop the tip animation, hide the keyboard
            // and menu, open NavigationActivity with the source "other", then log.
            case R.id.iv_check_in_tips:
                hideCheckInTips();
                LatinIME.getInstance().hideWindow();
                FunLayoutSizes.hideBoard(BoardType.BOARD_MENU);
                Intent checkInCenterIntent = NavigationActivity.newIntent(v.getContext(), "other");
                checkInCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                v.getContext().startActivity(checkInCenterIntent);
                Analytics.getInstance().logEvent("kb_checkin_click", 2);
                break;
        }
    }

    public void setMenuListener(PopupMenuController.MenuPopupListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Shared by every holder, so the 200 ms tap guard covers all menu items together rather than
     * each item separately.
     */
    public static long lastClickTime;

    /**
     * Holder for one grid cell whose content view is replaced on every bind.
     */
    private static class MenuItemHolder extends RecyclerView.ViewHolder {
        View footer;
        boolean compact;

        MenuItemHolder(View itemView, View footer, boolean isCompact) {
            super(itemView);
            itemView.setVisibility(View.VISIBLE);
            this.footer = footer;
            this.compact = isCompact;
        }

        /**
         * Does nothing unless the cell root is a RatioFrameLayout. It sets ratio 0 and equal top
         * and bottom padding, and removes the old content because holders are recycled. onShow
         * fires on every bind.
         */
        void bindItem(final MenuItem item, LayoutInflater inflater) {
            if (itemView instanceof RatioFrameLayout) {
                RatioFrameLayout rootView = (RatioFrameLayout) itemView;
                rootView.setRatio(0);
                int offset = itemView.getResources().getDimensionPixelSize(R.dimen.menu_item_spacing_new);
                rootView.setPadding(0, offset, 0, offset);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, centered in the cell.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                params.gravity = Gravity.CENTER;
                rootView.removeAllViews();
                rootView.addView(item.createView(inflater), params);
                item.onShow();
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore repeated taps within 200 ms
                        if (System.currentTimeMillis() - lastClickTime <= 200) {
                            return;
                        }
                        // Only accepted taps move the timestamp: a tap at 1000 ms passes, one at
                        // 1150 is dropped, and one at 1250 passes because 250 exceeds 200.
                        lastClickTime = System.currentTimeMillis();
                        if (item.getListener() != null) {
                            item.getListener().onItemClick(item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adapter that copies item lists into its own list. Every position reports the same view type,
     * so any recycled holder can show any item.
     */
    private static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater;
        ArrayList<MenuItem> data = new ArrayList<>();
        View footerView;
        /**
         * Static, so it is shared by all adapter instances.
         */
        static int viewType = 0x1000;
        boolean isVip;

        public MenuAdapter(LayoutInflater inflater, View footerView) {
            this.inflater = inflater;
            this.footerView = footerView;
        }

        public void setData(ArrayList<MenuItem> items) {
            // A null list is ignored and the current data stays in place.
            if (items == null) {
                return;
            }
            data.clear();
            data.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        public void setVip(boolean isVip) {
            this.isVip = isVip;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MenuItemHolder) {
                MenuItemHolder h = (MenuItemHolder) holder;
                h.bindItem(data.get(position), inflater);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.layout_card, parent, false);
            // Each holder stores the VIP flag in effect when it is created; holders made earlier
            // keep their old value.
            return new MenuItemHolder(view, footerView, isVip);
        }
    }

}
