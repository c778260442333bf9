/*
 * Runs the resize overlay shown over the keyboard: a shadow rectangle whose layout size stands for
 * the keyboard, with top, left and right drag handles and finish, restore and move buttons. The
 * constructor inflates the views and reads stored preferences to choose which side handles show
 * and where the top handle sits. onMeasure later sizes the shadow once from the stored keyboard
 * size, clamped to height limits. DragTouchListener turns raw finger movement into changes of the
 * shadow size, this view's RelativeLayout margins and the top handle position. On release it
 * stores the result in keyboardWidth, keyboardHeight and keyboardLeftMargin, and reports through
 * ScaleViewEventListener; floating and one-hand modes take separate branches throughout.
 */
package com.bralerix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.application.AppContextHolder;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import device.DeviceStateManager;

import display.DisplayUtils;

import prefs.PreferenceManager;
import floating.StatusBarUtils;

import layout.FunLayoutSizes;

import settings.SearchHistoryStore;

import util.system.DensityUtils;
import util.system.DeviceUtils;

/**
 * 拖动调整键盘大小的布局
 */
public class DragScaleLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Size saved when a drag ends; in floating mode the height has the function bar height taken
     * off, in other modes it is the shadow's measured height.
     */
    private int keyboardHeight = 0;
    private int keyboardWidth = 0;

    /**
     * Set only when a floating drag on the left handle ends: the overlay's left margin plus
     * edgeMargin, undoing the negative offset allowed at the screen edge.
     */
    private int keyboardLeftMargin = 0;
    private View dragViewTop;
    /**
     * True only when the stored one-hand side equals 1; any other value treats the one-hand
     * keyboard as sitting on the left, which flips which handle shows and how horizontal movement
     * changes the width.
     */
    private boolean isOneHandRight = true;
    /**
     * The rectangle being resized; its layout params width and height are the size under edit and
     * are read back when the drag ends.
     */
    private LinearLayout shadowLayout;

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public int getKeyboardLeftMargin() {
        return keyboardLeftMargin;
    }


    public int getKeyboardWidth() {
        return keyboardWidth;
    }

    /**
     * Callbacks for a resize session: onResizeStart on each touch down on a handle,
     * onResizeChanged on release when the finger ends away from its down point, and onFinishResize
     * and onRestoreDefault from the two buttons.
     */
    public interface ScaleViewEventListener {
        public void onFinishResize();

        public void onResizeStart();

        public void onResizeChanged(int dragEdge);

        public void onRestoreDefault();
    }

    private ScaleViewEventListener scaleListener;

    public void setOnScaleViewEventListener(
            ScaleViewEventListener ScaleViewEventListener) {
        this.scaleListener = ScaleViewEventListener;
    }

    /**
     * Static, so shared by every instance and recomputed in each constructor by initDimensions:
     * the full width is the screen width, and the minimum is a fraction of it or, for a floating
     * keyboard, the stored floating minimum.
     */
    public static int fullKeyboardWidth;
    public static int minKeyboardWidth;
    private LatinIME latinIme;

    private Resources resources;
    /**
     * Replaced from preferences in initDimensions before the constructor reads it.
     */
    private boolean isFloating = true;

    public DragScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        // Must come first, since every findViewById below looks up views created by this
        // inflation.
        View.inflate(context, R.layout.drag_scale_layout,
                this);

        // Sets isFloating and edgeMargin, which the branches below depend on.
        initDimensions(resources);

        TextView finishResizeBtn = (TextView) findViewById(R.id.finish_resize);
        TextView restoreDefaultBtn = (TextView) findViewById(R.id.restore_default);

        TextView moveBtn = (TextView) findViewById(R.id.btn_move);
        finishResizeBtn.setOnClickListener(this);
        restoreDefaultBtn.setOnClickListener(this);
        moveBtn.setOnClickListener(this);


        // One listener instance serves all three handles and tells them apart by view id.
        dragListener = new DragTouchListener();
        dragViewTop = findViewById(R.id.dragview_top);
        dragViewTop.setLongClickable(true);
        dragViewTop.setClickable(true);
        View dragviewLeft = findViewById(R.id.dragview_left);
        dragviewLeft.setLongClickable(true);
        dragviewLeft.setClickable(true);
        dragviewLeft.setOnTouchListener(dragListener);
        View dragviewRight = findViewById(R.id.dragview_right);
        dragviewRight.setLongClickable(true);
        dragviewRight.setClickable(true);
        dragviewRight.setOnTouchListener(dragListener);
        ///根据用户偏好设置来显示尺寸

        boolean isOneHand = SearchHistoryStore.isOneHandMode();
        // A value of 1 means the right side; anything else is handled as the left side.
        int oneHandUserUseSide = SearchHistoryStore
                .getOneHandSide();
        if (oneHandUserUseSide != 1) {
            isOneHandRight = false;
        }
        LinearLayout popup_size = (LinearLayout) findViewById(R.id.popup_size);
        FrameLayout.LayoutParams popup_size_params = (FrameLayout.LayoutParams) popup_size
                .getLayoutParams();


        shadowLayout = (LinearLayout) findViewById(R.id.ll_drag_shadow);
        FrameLayout.LayoutParams viewTopParams = (FrameLayout.LayoutParams) dragViewTop
                .getLayoutParams();

        if (isOneHand) {
            ///是单手模式
            if (!isOneHandRight) {
                dragviewLeft.setVisibility(VISIBLE);
                dragviewRight.setVisibility(GONE);
                popup_size_params.leftMargin = edgeMargin;
                popup_size_params.rightMargin = 0;

                // Left-side one-hand keyboard: with stored width 800, bar 60 and edgeMargin 50,
                // the top handle's left margin is (800 + 60) / 2 - 50 = 380, measured over
                // keyboard plus bar.
                viewTopParams.leftMargin = (SearchHistoryStore.getKeyboardWidth(context.getResources(), context) + context.getResources().getDimensionPixelSize(R.dimen.one_hand_bar))
                        / 2 - edgeMargin;
            } else {
                dragviewRight.setVisibility(VISIBLE);
                dragviewLeft.setVisibility(GONE);
                popup_size_params.leftMargin = 0;
                popup_size_params.rightMargin = edgeMargin;

                viewTopParams.leftMargin = SearchHistoryStore.getKeyboardWidth(context.getResources(), context)
                        / 2 - edgeMargin;
            }

        } else {
            // A floating keyboard shows both side handles; a docked two-hand keyboard hides them
            // and the move button, so only the top handle can change its height.
            if (isFloating) {
                dragviewLeft.setVisibility(VISIBLE);
                dragviewRight.setVisibility(VISIBLE);
                viewTopParams.leftMargin = SearchHistoryStore.getKeyboardWidth(context.getResources(), context)
                        / 2;
            } else {
                popup_size_params.leftMargin = 0;
                popup_size_params.rightMargin = 0;
                dragviewLeft.setVisibility(GONE);
                dragviewRight.setVisibility(GONE);
                moveBtn.setVisibility(GONE);
                viewTopParams.leftMargin = SearchHistoryStore.getKeyboardWidth(context.getResources(), context)
                        / 2 - edgeMargin;
            }

        }


        dragViewTop
                .setOnTouchListener(dragListener);

        // Consumes every touch on the shadow so those touches stop there instead of reaching views
        // below it.
        shadowLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

    }

    /**
     * Reads the floating flag and fills the size limits; in floating mode the height limits
     * include the function bar height because the shadow height there counts the bar as well as
     * the keys.
     */
    private void initDimensions(Resources res) {
        isFloating = PreferenceManager.getInstance()
                .isFloating();

        toggleHandleHeight = getResources().getDrawable(
                R.drawable.drag_toggle_top_bottom_float)
                .getIntrinsicHeight();

        int width = DisplayUtils.getScreenWidth(this.resources);


        // Width left for a one-hand keyboard once the side bar is taken off the screen width.
        maxOneHandWidth = width - this.resources.getDimensionPixelSize(R.dimen.one_hand_bar);

        fullKeyboardWidth = width;
        // getFraction scales the resource by the screen width; for example a fraction of 0.5 on a
        // 1080 px screen gives 540.
        minKeyboardWidth = (int) this.resources.getFraction(R.fraction.one_hand_keyboard_min_width, width, width);
        if (isFloating) {
            minKeyboardWidth = SearchHistoryStore.getFloatingMinWidth(res);
            maxHeightLimit = SearchHistoryStore.getMaxKeyboardHeight(getContext()) + FunLayoutSizes.getFunLayoutHeight();
            minHeightLimit = SearchHistoryStore.getMinKeyboardHeight(getContext()) + FunLayoutSizes.getFunLayoutHeight();
        }

        // Converts 25 dp to pixels, e.g. 50 px at density 2.0; this is how far the floating
        // overlay may pass the left and top screen edges, and it offsets the top handle.
        edgeMargin = DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), 25.0F);
    }

    /**
     * Returns null when the keyboard container is not available; the cast assumes the container
     * sits in a RelativeLayout.
     */
    private RelativeLayout.LayoutParams getKeyBoardContainerParams() {
        View keyboardContainer = FunLayoutSizes.getKeyboardContainer();
        if (keyboardContainer != null) {
            return (RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams();
        }
        return null;
    }

    /**
     * Returns the container's left or bottom margin, or 0 without a container; the touch listener
     * uses the bottom margin to cut the height a floating keyboard can grow into.
     */
    public int getKeyboardMargin(boolean isLeftMargin) {
        RelativeLayout.LayoutParams containerParams = getKeyBoardContainerParams();
        if (containerParams != null) {
            return isLeftMargin ? containerParams.leftMargin : containerParams.bottomMargin;
        }
        return 0;
    }

    /**
     * Shadow height bounds, set in initDimensions and again on each remeasure, with the function
     * bar height added for a floating keyboard.
     */
    private int minHeightLimit = 0;
    private int maxHeightLimit = 0;
    /**
     * Range of the overlay's left margin during a floating left-handle drag, worked out on touch
     * down from the current width.
     */
    private int leftMarginHigh = 0;
    private int leftMarginLow;
    private int edgeMargin;
    /**
     * Set through setCompateMargTop and subtracted when the shadow height is turned into a top
     * margin.
     */
    private int compactMarginTop;

    /**
     * 0=上边拖动
     * 1=左侧拖动
     * 2=右侧拖动
     */
    private int dragEdge = 0;

    public static int toggleHandleHeight;//拖动箭头的高度;
    /**
     * Recomputed on each floating touch down from screen height less status bar, bottom offset and
     * container bottom margin, then capped at maxHeightLimit.
     */
    public static int maxKeyboardHeight;//键盘可以调节的最大高度
    public static int maxOneHandWidth;//单手键盘可以调节的最大宽度
    /**
     * Makes onMeasure size the shadow from stored values only once; clearing it keeps later layout
     * passes from undoing a drag, and requestRemeasure sets it again.
     */
    private boolean needsMeasure = true;

    public void requestRemeasure() {
        needsMeasure = true;
    }

    /**
     * Example, floating with stored height 600, bar 100 and stored limits 400 to 900: limits
     * become 500 to 1000, height becomes 700, which lies inside the range and is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsMeasure) {
            this.maxHeightLimit = SearchHistoryStore
                    .getMaxKeyboardHeight(this.getContext());
            this.minHeightLimit = SearchHistoryStore
                    .getMinKeyboardHeight(this.getContext());
            if (isFloating) {
                this.minHeightLimit =
                        SearchHistoryStore.getMinKeyboardHeight(this.getContext()) + FunLayoutSizes.getFunLayoutHeight();
                this.maxHeightLimit =
                        SearchHistoryStore.getMaxKeyboardHeight(this.getContext()) + FunLayoutSizes.getFunLayoutHeight();
            }
            int height =
                    SearchHistoryStore.getKeyboardHeight(getContext());
            if (isFloating) {
                height += FunLayoutSizes.getFunLayoutHeight();
            }
            int width = SearchHistoryStore
                    .getKeyboardWidth(this.getResources(), this.getContext());
            // This local holds the screen height and hides the field, so the field is written as
            // this.maxHeightLimit in this method.
            int maxHeightLimit = DeviceUtils.getScreenHeight(getContext());
            if (isFloating) {
                if (height < this.maxHeightLimit) {
                    if (height <= this.minHeightLimit) {
                        height = this.minHeightLimit;
                    }
                } else {
                    height = this.maxHeightLimit;
                }
            } else {
                // Orientation 1 only caps the maximum limit at half the screen height and leaves
                // the height unclamped; orientation 2 clamps the height into the limits; any other
                // value does neither.
                if (DeviceStateManager.getInstance().getOrientation() == 1) {
                    if (this.maxHeightLimit > maxHeightLimit / 2) {
                        this.maxHeightLimit = maxHeightLimit / 2;
                    }
                } else if (DeviceStateManager.getInstance().getOrientation() == 2) {
                    if (height < this.maxHeightLimit) {
                        if (height <= this.minHeightLimit) {
                            height = this.minHeightLimit;
                        }
                    } else {
                        height = this.maxHeightLimit;
                    }
                }
            }
            // These are the shadow's params; setting them requests a layout at the stored size.
            ViewGroup.LayoutParams popup_size_params = shadowLayout
                    .getLayoutParams();
            popup_size_params.height = height;
            popup_size_params.width = width;
            shadowLayout.setLayoutParams(popup_size_params);
            needsMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Works on raw screen coordinates and per-event deltas, so the handle moving under the finger
     * does not change the measured movement.
     */
    private class DragTouchListener implements OnTouchListener {

        private float lastRawY;
        private float lastRawX;
        private float deltaY, deltaX, downRawX, downRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The overlay's own params are cast to RelativeLayout, so this view must sit in a
            // RelativeLayout; its left and top margins place the overlay.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            ViewGroup.LayoutParams shadowParams = shadowLayout
                    .getLayoutParams();

            int keyboardMargin = getKeyboardMargin(false /*isLeftMargin*/);
            FrameLayout.LayoutParams viewTopParams = (FrameLayout.LayoutParams) dragViewTop
                    .getLayoutParams();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is kept for the moved-or-not test on release; the last point
                    // is the base for the first move delta.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    lastRawY = event.getRawY();
                    lastRawX = event.getRawX();

                    if (scaleListener != null) {
                        scaleListener.onResizeStart();
                    }
                    if (isFloating) {
                        // Example: screen 2000, status bar 80, bottom offset 100 and container
                        // margin 20 give 1800, and with maxHeightLimit 1000 the cap below brings
                        // it to 1000.
                        maxKeyboardHeight = DeviceUtils.getScreenHeight(getContext()) - StatusBarUtils.getStatusBarHeight(AppContextHolder.getInstance().getContext())
                                - PreferenceManager.getInstance()
                                .getBottomOffset() - keyboardMargin;

                        if (maxKeyboardHeight > maxHeightLimit) {
                            maxKeyboardHeight = maxHeightLimit;
                        }

                        // Dragging the left edge moves the margin opposite to the width so the
                        // right edge stays put. Example: full 1080, min 540, current 800, margin
                        // 100: diff 540, deg 280, high = 100 + 540 - 280 = 360 and low = 100 - 280
                        // = -180, giving right edge 900 at widths 540, 800 and 1080.
                        if (view.getId() == R.id.dragview_left) {
                            int diffWidth = fullKeyboardWidth - minKeyboardWidth;
                            int currentWidth = shadowParams.width;
                            if (currentWidth == fullKeyboardWidth) {
                                leftMarginHigh = params.leftMargin + diffWidth;
                                leftMarginLow = params.leftMargin;
                            } else if (currentWidth == minKeyboardWidth) {
                                leftMarginHigh = params.leftMargin;
                                leftMarginLow = params.leftMargin - diffWidth;
                            } else {
                                int deg = fullKeyboardWidth - currentWidth;
                                leftMarginHigh = params.leftMargin + diffWidth - deg;
                                leftMarginLow = params.leftMargin - deg;
                            }
                            //将leftMarginLow不能小于边缘外边距
                            if (leftMarginLow <= -edgeMargin) {
                                // With edgeMargin 50, a low value of -180 becomes -50.
                                leftMarginLow = -edgeMargin;
                            }
                        }
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    // Deltas are taken from the previous event, not the down point, so each move
                    // applies only the new change.
                    deltaY = (float) event.getRawY() - lastRawY;
                    deltaX = (float) event.getRawX() - lastRawX;

                    lastRawY = (float) event.getRawY();
                    lastRawX = (float) event.getRawX();

                    if (view.getId() == R.id.dragview_top) {
                        dragEdge = 0;
                        // Moving up gives a negative deltaY, so the height grows.
                        shadowParams.height -= Math.round(deltaY);
                        //如果是浮动键盘
                        if (isFloating) {
                            if (shadowParams.height >= maxKeyboardHeight) {
                                shadowParams.height = maxKeyboardHeight;
                            } else if (shadowParams.height <= minHeightLimit) {
                                shadowParams.height = minHeightLimit;
                            }
                            // The top margin keeps the overlay's bottom fixed above the bottom
                            // offset and container margin: screen 2000, height 700, offset 100,
                            // compact 0 and margin 20 give 1180, and anything below -edgeMargin is
                            // clamped to it.
                            int heightTotal = DeviceUtils
                                    .getScreenHeight(latinIme) - shadowParams.height - PreferenceManager.getInstance()
                                    .getBottomOffset() - compactMarginTop - keyboardMargin;
                            if ((params.topMargin = heightTotal) <= -edgeMargin) {
                                params.topMargin = -edgeMargin;
                            }
                        } else {
                            //如果是非浮动键盘
                            if (shadowParams.height > maxHeightLimit) {
                                shadowParams.height = maxHeightLimit;
                            } else if (shadowParams.height < minHeightLimit) {
                                shadowParams.height = minHeightLimit;
                            }

                            // Docked: the bottom stays at the screen height less compactMarginTop,
                            // without the bottom offset or container margin.
                            params.topMargin = DeviceUtils.getScreenHeight(latinIme) - shadowParams.height
                                    - compactMarginTop;
                        }
                    } else if (view.getId() == R.id.dragview_left) {
                        if (isFloating) {
                            //防御系边缘不能拖动
                            dragEdge = 1;
                            // Moving left while the margin is already at or past -edgeMargin
                            // leaves the width alone; the margin still takes the delta and is
                            // clamped below.
                            if (Math.round(deltaX) < 0 && params.leftMargin <= -edgeMargin) {

                            } else {
                                shadowParams.width -= Math.round(deltaX);
                            }
                            params.leftMargin += Math.round(deltaX);
                            // At either width limit the margin snaps to the matching end of the
                            // range from touch down, keeping the right edge where it was.
                            if (shadowParams.width >= fullKeyboardWidth) {
                                shadowParams.width = fullKeyboardWidth;
                                params.leftMargin = leftMarginLow;
                            } else if (shadowParams.width <= minKeyboardWidth) {
                                shadowParams.width = minKeyboardWidth;
                                params.leftMargin = leftMarginHigh;
                            }
                            // Past -edgeMargin the margin is set to leftMarginLow, which touch
                            // down kept at or above -edgeMargin.
                            if (params.leftMargin <= -edgeMargin) {
                                params.leftMargin = leftMarginLow;
                            } else if (params.leftMargin >= leftMarginHigh) {
                                params.leftMargin = leftMarginHigh;
                            }
                            //居中
                            viewTopParams.leftMargin = shadowParams.width / 2;
                        } else {

                            // One-hand mode changes only the width, clamped to minKeyboardWidth
                            // through maxOneHandWidth: on the left side moving left widens it, on
                            // the right side moving right does; the int cast truncates toward
                            // zero.
                            if (!isOneHandRight) {
                                shadowParams.width = (int) (shadowParams.width - deltaX);
                                if (shadowParams.width > maxOneHandWidth) {
                                    shadowParams.width = maxOneHandWidth;
                                } else if (shadowParams.width < minKeyboardWidth) {
                                    shadowParams.width = minKeyboardWidth;
                                }

                                // latinIme must have been set with setLatinIme before a one-hand
                                // drag, since its resources are read here.
                                viewTopParams.leftMargin = (shadowParams.width + latinIme.getResources()
                                        .getDimensionPixelSize(R.dimen.one_hand_bar)) / 2 - edgeMargin;
                            } else {
                                shadowParams.width = (int) (shadowParams.width + deltaX);
                                if (shadowParams.width > maxOneHandWidth) {
                                    shadowParams.width = maxOneHandWidth;
                                } else if (shadowParams.width < minKeyboardWidth) {
                                    shadowParams.width = minKeyboardWidth;
                                }
                                viewTopParams.leftMargin = shadowParams.width / 2 - edgeMargin;
                            }
                        }
                    } else if (view.getId() == R.id.dragview_right) {
                        if (isFloating) {
                            dragEdge = 2;
                            // Only the width changes and the left margin stays, so the left edge
                            // stays fixed.
                            shadowParams.width += Math.round(deltaX);
                            if (shadowParams.width >= fullKeyboardWidth) {
                                shadowParams.width = fullKeyboardWidth;
                            } else if (shadowParams.width <= minKeyboardWidth) {
                                shadowParams.width = minKeyboardWidth;
                            }
                            //居中viewTop
                            viewTopParams.leftMargin = shadowParams.width / 2;
                        } else {

                            // Same one-hand width rule as the left handle.
                            if (!isOneHandRight) {
                                shadowParams.width = (int) (shadowParams.width - deltaX);
                                if (shadowParams.width > maxOneHandWidth) {
                                    shadowParams.width = maxOneHandWidth;
                                } else if (shadowParams.width < minKeyboardWidth) {
                                    shadowParams.width = minKeyboardWidth;
                                }
                                viewTopParams.leftMargin = (shadowParams.width + latinIme.getResources()
                                        .getDimensionPixelSize(R.dimen.one_hand_bar)) / 2 - edgeMargin;
                            } else {
                                shadowParams.width = (int) (shadowParams.width + deltaX);
                                if (shadowParams.width > maxOneHandWidth) {
                                    shadowParams.width = maxOneHandWidth;
                                } else if (shadowParams.width < minKeyboardWidth) {
                                    shadowParams.width = minKeyboardWidth;
                                }
                                viewTopParams.leftMargin = shadowParams.width / 2 - edgeMargin;
                            }
                        }
                    }
                    // All three params are applied on every move so shadow, top handle and overlay
                    // lay out together.
                    shadowLayout.setLayoutParams(shadowParams);
                    dragViewTop.setLayoutParams(viewTopParams);
                    setLayoutParams(params);

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:// 当手指抬起时，重新设置离键盘高度
                    //如果没有移动，则不能进行设置
                    lastRawY = 0;
                    lastRawX = 0;
                    // Floating commits the layout-params size and takes the function bar height
                    // off: a shadow 700 high with bar 100 stores 600; dragEdge keeps the value
                    // from the last move, even one in an earlier gesture.
                    if (isFloating) {
                        keyboardWidth = shadowParams.width;
                        keyboardHeight = shadowParams.height - FunLayoutSizes.getFunLayoutHeight();
                        if (dragEdge == 1) {
                            keyboardLeftMargin = params.leftMargin + edgeMargin;
                        }
                    } else {
                        //防止拖动高度不能大于最大范围
                        if (shadowLayout.getMeasuredHeight() > maxHeightLimit) {
                            // Docked mode reads the shadow's measured size from the latest layout
                            // pass and clamps its height into the limits before saving.
                            ViewGroup.LayoutParams layoutParams = shadowLayout
                                    .getLayoutParams();
                            layoutParams.height = maxHeightLimit;
                            shadowLayout.setLayoutParams(layoutParams);
                        } else if (shadowLayout.getMeasuredHeight() < minHeightLimit) {
                            ViewGroup.LayoutParams layoutParams = shadowLayout
                                    .getLayoutParams();
                            layoutParams.height = minHeightLimit;
                            shadowLayout.setLayoutParams(layoutParams);
                        }
                        //保存当前高度和宽度
                        keyboardWidth = shadowLayout.getMeasuredWidth();
                        keyboardHeight = shadowLayout.getMeasuredHeight();
                    }

                    dragViewTop.setLayoutParams(viewTopParams);

                    //判断结束，如果不在原来的点为修改
                    if (event.getRawX() != downRawX
                            || event.getRawY() != downRawY) {
                        // A release exactly at the down point counts as no change; any other point
                        // reports the edge of the last move.
                        if (scaleListener != null)
                            scaleListener.onResizeChanged(dragEdge);
                    }
                    break;

            } // end switch
            // Consuming each event keeps the rest of the gesture coming to this handle.
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the finish and restore ids reach the listener; other registered views, such as the
        // move button, fall through here.
        int id = v.getId();
        if (id == R.id.finish_resize) {
            if (scaleListener != null)
                scaleListener
                        .onFinishResize();
        } else if (id == R.id.restore_default) {
            if (scaleListener != null)
                scaleListener
                        .onRestoreDefault();
        }
    }

    private DragTouchListener dragListener;

    public void setCompateMargTop(int compateMargTop) {
        // Subtracted from the screen height when the top handle sets the overlay's top margin.
        this.compactMarginTop = compateMargTop;

    }

    public void setLatinIme(LatinIME latinIme) {
        // Supplies the context for screen height and the one-hand bar size while dragging.
        this.latinIme = latinIme;
    }

}
