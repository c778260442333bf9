/*
 * Shows the stickers of one group in a four-column grid whose first item spans the whole row. A
 * tap opens a full-width preview popup over the keyboard and locks grid scrolling. While locked,
 * the touch listener on the container consumes every event. Dragging onto a different visible cell
 * long-clicks that cell, and lifting or cancelling the touch unlocks scrolling and dismisses the
 * popup. The group and its flag come from the intent in onCreate, and onCreateView builds the
 * views before binding them, so onCreate must run first.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import board.BoardType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.ui.adapter.MojitokGroupDetailAdapter;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;
import com.bralerix.model.Sticker2;
import com.bralerix.widget.NoneScrollGridLayoutManager;
import com.bralerix.widget.PreviewContainerLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import layout.FunLayoutSizes;

import modules.BoardModule;

import theme.ThemeManager;

import util.system.DensityUtils;
import suggestion.DrawableUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class StickerDetailModule extends BoardModule {
    private View rootView;
    private BasePresenter basePresenter;
    private BoardBgPresenter bgPresenter;
    private NoneScrollGridLayoutManager layoutManager;
    private MojitokGroupDetailAdapter adapter;

    private Sticker2.StickerGroup stickerGroup;
    private boolean containsSticker;

    /**
     * Non-null only between showPreview and dismissPreview; reused while it is showing.
     */
    private PopupWindow previewPopup = null;
    /**
     * When set, grid scrolling is disabled and dispatchTouch consumes all touch events.
     */
    private boolean scrollLocked = false;

    /**
     * URL of the image in the open preview, used to skip reloading the same image.
     */
    private String previewUrl = null;
    /**
     * Bounds of the cell the drag last hit, in grid coordinates; an all-zero rectangle means no
     * cell has been hit yet.
     */
    private final Rect touchBounds = new Rect(0, 0, 0, 0);
    /**
     * Subtracted from touch Y so that container coordinates can be compared with child positions
     * in the grid.
     */
    private int topOffset = 0;

    private Drawable placeholder;

    /**
     * Does nothing without a keyboard view to anchor the popup. Otherwise it always locks
     * scrolling first, so the drag gesture that follows is handled by dispatchTouch.
     */
    private void showPreview(String url) {
        View p = FunLayoutSizes.getKeyboardView();
        if (p == null) {
            return;
        }

        lockScroll();
        if (previewPopup != null && previewPopup.isShowing()) {
            // A non-empty URL equal to the one already shown is not reloaded. An empty URL never
            // matches, so it always reaches the reload below.
            if (!TextUtils.isEmpty(url) && url.equals(previewUrl)) {
                return;
            }

            previewUrl = url;
            // Reuses the open popup and only swaps its image, inflating content again only if the
            // popup has lost it.
            View previewContent = previewPopup.getContentView();
            if (previewContent == null) {
                previewContent = View.inflate(
                        AppContextHolder.getInstance().getContext(), R.layout.popup_image_preview, null);
                previewPopup.setContentView(previewContent);
            }

            ImageView image = previewContent.findViewById(R.id.iv_sticker_preview);
            Glide.with(rootView.getContext()).load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(placeholder)
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                            .error(placeholder))
                    .into(image);
            return;
        }

        previewUrl = url;
        View previewContent = View.inflate(
                AppContextHolder.getInstance().getContext(), R.layout.popup_image_preview, null);
        ImageView image = previewContent.findViewById(R.id.iv_sticker_preview);
        Glide.with(rootView.getContext()).load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(placeholder)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .error(placeholder))
                .into(image);

        // The popup is as tall as the keyboard view. It is neither focusable nor touchable, so it
        // does not take input focus and touches are not delivered to it.
        previewPopup = new PopupWindow(previewContent, ViewGroup.LayoutParams.MATCH_PARENT, p.getHeight());
        previewPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        previewPopup.setFocusable(false);
        previewPopup.setTouchable(false);
        previewPopup.setOutsideTouchable(false);
        int[] location = new int[2];
        p.getLocationInWindow(location);
        // With bottom gravity the y value is an offset up from the bottom: board height minus half
        // the top bar minus 4dp.
        previewPopup.showAtLocation(p, Gravity.BOTTOM,
                0, FunLayoutSizes.getBoardHeight() - FunLayoutSizes.getTopBarHeight() / 2
                        - DensityUtils.dp2px(p.getContext(), 4f));
    }

    /**
     * The guard makes repeated calls, such as onPause after an ACTION_UP, do nothing. The preview
     * is dismissed only when a lock was actually released.
     */
    private void unlockScroll() {
        if (!scrollLocked) {
            return;
        }

        scrollLocked = false;
        layoutManager.setScrollEnabled(true);
        dismissPreview();
    }

    private void lockScroll() {
        if (scrollLocked) {
            return;
        }

        scrollLocked = true;
        // Resetting the bounds keeps a cell from an earlier gesture from matching; the empty
        // rectangle contains only the point (0, 0).
        touchBounds.left = 0;
        touchBounds.top = 0;
        touchBounds.right = 0;
        touchBounds.bottom = 0;
        layoutManager.setScrollEnabled(false);
    }

    private void dismissPreview() {
        // Any exception from dismiss is swallowed. In that case previewPopup keeps its reference.
        try {
            if (previewPopup != null) {
                previewPopup.dismiss();
                previewPopup = null;
            }
        } catch (Exception ignore) {}
    }

    private void bindGroupData() {
        // The adapter is created in initViews, so this must run after it.
        adapter.setGroupData(stickerGroup, containsSticker);
    }

    private void initViews() {
        // A no-op listener still makes the root clickable, so taps on empty areas are consumed
        // here rather than passed to views below.
        rootView.setOnClickListener(StickerDetailModule::onRootClick);

        bgPresenter = new BoardBgPresenter();
        (basePresenter = new BasePresenter(rootView))
                .add(bgPresenter)
                .bind(null);

        topOffset = rootView.getResources().getDimensionPixelOffset(R.dimen.keyboard_fun_top_height);

        Context context = AppContextHolder.getInstance().getContext();
        placeholder = DrawableUtils.getTintedDrawable(context, R.drawable.keyboard_sticker_default,
                ContextCompat.getColor(context, R.color.text_color_secondary));

        int suggestedColor = ThemeManager.getInstance().getThemeColor("colorSuggested", 0);

        ImageView backBtn = rootView.findViewById(R.id.iv_mojitok_detail_back);
        // the suggestion color at 20% opacity
        rootView.findViewById(R.id.view_mojitok_detail_divider).setBackgroundColor(
                (suggestedColor & 0x00ffffff) | 0x33000000);
        backBtn.setColorFilter(suggestedColor, PorterDuff.Mode.MULTIPLY);
        backBtn.setOnClickListener(StickerDetailModule::onBackClick);

        layoutManager = new NoneScrollGridLayoutManager(AppContextHolder.getInstance().getContext(), 4,
                GridLayoutManager.VERTICAL, false);
        // Position 0 takes all four columns as a full-width row, and every other item takes one
        // column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_mojitok_detail);
        recyclerView.setLayoutManager(layoutManager);

        // Item clicks carry the sticker URL, which opens or updates the preview.
        adapter = new MojitokGroupDetailAdapter(this::onGroupItemClick);
        recyclerView.setAdapter(adapter);

        PreviewContainerLayout containerLayout = rootView.findViewById(R.id.rcl_mojitok_detail_container);
        // Every touch reaching the container goes through dispatchTouch first, which is what makes
        // the drag-to-preview gesture possible.
        containerLayout.setOnDispatchTouchEventListener(this::dispatchTouch);
    }

    /**
     * Inclusive on all four edges, matching the test in updateTouchBounds.
     */
    private boolean isInTouchBounds(int x, int y) {
        return y >= touchBounds.top && y <= touchBounds.bottom && x >= touchBounds.left && x <= touchBounds.right;
    }

    /**
     * Returns true and records the child's bounds only when the point lies inside them, with edges
     * counted. The right and bottom edges come from the left and top positions plus the measured
     * size. Example: left 100 and width 80 give right 180, so x = 180 hits this child, and a
     * neighbour starting at 180 would hit as well; the caller keeps whichever comes first.
     */
    private boolean updateTouchBounds(View child, int x, int y) {
        if (child == null) {
            return false;
        }

        int left = child.getLeft();
        int top = child.getTop();
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();
        if (y < top || y > bottom || x < left || x > right) {
            return false;
        }

        touchBounds.left = left;
        touchBounds.right = right;
        touchBounds.top = top;
        touchBounds.bottom = bottom;
        return true;
    }

    private static void onRootClick(@SuppressWarnings("unused") View v) {}

    private static void onBackClick(@SuppressWarnings("unused") View v) {
        FunLayoutSizes.closeBoard(BoardType.BOARD_MOJITOK_GROUP_DETAIL);
    }

    private void onGroupItemClick(String url, @SuppressWarnings("unused") int pos) {
        showPreview(url);
    }

    /**
     * While locked, every event is consumed. A move inside the last-hit cell is ignored. A move
     * onto another visible cell long-clicks it once and records its bounds. ACTION_UP or
     * ACTION_CANCEL unlocks. When unlocked, events pass through so the grid scrolls.
     */
    private boolean dispatchTouch(MotionEvent motionEvent) {
        if (scrollLocked) {
            // Before initViews has run there is no grid to test against, so the event is not
            // consumed.
            if (layoutManager == null) {
                return false;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (isInTouchBounds((int) motionEvent.getX(), (int) motionEvent.getY() - topOffset)) {
                    return true;
                }

                // Visible positions map to child indices by subtracting the first visible
                // position, so position first is child 0.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int pos = first; pos <= last; pos++) {
                    View child = layoutManager.getChildAt(pos - first);
                    if (updateTouchBounds(child, (int) motionEvent.getX(),
                            (int) motionEvent.getY() - topOffset)) {
                        child.performLongClick();
                        break;
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                unlockScroll();
            }
            // Down and any other action while locked are consumed as well, so the grid never sees
            // them.
            return true;
        }

        return false;
    }

    @Override
    public boolean isActive() {
        // Unconditionally reports the board as active, whether or not it is paused.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        FunLayoutSizes.closeBoard(BoardType.BOARD_MOJITOK_GROUP_DETAIL);
        // Returning true marks the back press as handled after closing this board.
        return true;
    }

    @Override
    public void onCreate(Intent intent) {
        super.onCreate(intent);
        // If the extras are missing, the group is null and the flag is false; both are passed to
        // the adapter unchanged.
        stickerGroup = (Sticker2.StickerGroup) intent.getSerializableExtra("group");
        containsSticker = intent.getBooleanExtra("contains", false);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The theme is applied to the parent's context before inflating, so the layout resolves
        // its attributes against it.
        parent.getContext().setTheme(R.style.AppTheme);
        rootView = View.inflate(parent.getContext(), R.layout.layout_mojitok_group_detail, null);
        initViews();
        bindGroupData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Assumes onCreateView has run, since basePresenter is created only in initViews.
        basePresenter.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocking also dismisses any open preview, so the popup does not stay over the keyboard
        // while the board is paused.
        unlockScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        bgPresenter.switchToBlur();
    }
}
