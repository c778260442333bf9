/*
 * Shows a floating copy of a given emoji view that rises with a random sideways drift, next to a
 * bold "x N" counter. showFloatingEmoji clears the previous emoji image, then addEmojiView copies
 * the view's image and its screen rectangle and registers the drift listener, and updateCount sets
 * the counter text. The next onLayout converts those screen coordinates into this layout's
 * coordinates once and places the counter beside the emoji. After that layout pass the
 * global-layout listener starts the upward translate. Counter bumps are gated by bumpReady, and
 * reaching 99 hands off to finishFloatingEmoji, which clears the manager's pending flag when its
 * grow animation ends.
 */
package com.bralerix.inputmethod.keyboard.emoji.floatingemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import floating.FloatingEmojiManager;

import views.BitmapView;

import util.system.DensityUtils;

import theme.ThemeManager;

import fun.FunViewFactory;
import layout.FunLayoutSizes;

import analytics.Analytics;

public class FloatingEmojiLayout extends FrameLayout {
    private final Random random = new Random();
    private ImageView emojiView;
    private TextView countView;
    /**
     * Drift of the previous emoji, used to push the next one toward the opposite side.
     */
    private int lastOffsetX;

    /**
     * Starts in screen coordinates and is shifted to local coordinates in onLayout.
     */
    private Rect emojiRect;
    /**
     * Screen top of the source view; onLayout makes it local, and it caps the rise height.
     */
    private int anchorTop;

    private Rect countRect = new Rect();

    /**
     * Becomes true when the first "x 1" pop-in ends; until then later counts skip their bump.
     * hideFloatingEmoji resets it.
     */
    private AtomicBoolean bumpReady = new AtomicBoolean(false);
    /**
     * Cleared for each new emoji so that onLayout converts emojiRect and anchorTop exactly once; a
     * second subtraction would shift them twice.
     */
    private boolean positionResolved;

    /**
     * Does not create the count view or set the layer type; showFloatingEmoji creates the counter
     * later via ensureCountView.
     */
    public FloatingEmojiLayout(Context context) {
        super(context);
    }

    public FloatingEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor switches to a software layer and creates the counter up front.
     */
    public FloatingEmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.bumpReady = new AtomicBoolean(false);
        this.countRect = new Rect();
        ensureCountView(context);
    }
    /**
     * Builds emojiRect in screen pixels from the source view's on-screen position, shifted left by
     * the anchor view's left margin. A FrameLayout source instead uses the rectangle and size of
     * its first ImageView child.
     */
    private void addEmojiView(View v, Context context) {
        emojiView = new ImageView(context);
        emojiView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = v.getWidth();
        int height = v.getHeight();

        int[] coordinates = new int[2];
        v.getLocationOnScreen(coordinates);

        int leftOffset = 0;
        View anchor = FunLayoutSizes.getAnchorView();
        if (anchor != null) {
            // Assumes the anchor sits in a RelativeLayout; other layout params would throw
            // ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchor.getLayoutParams();
            leftOffset = params.leftMargin;
        }

        if (v instanceof BitmapView) {
            Bitmap bitmap = ((BitmapView) v).getBitmap();

            emojiView.setImageBitmap(bitmap);
            emojiRect = new Rect(coordinates[0] - leftOffset, coordinates[1], coordinates[0] + width - leftOffset, coordinates[1] + height);
        }
        if (v instanceof ImageView) {
            Drawable drawable = ((ImageView) v).getDrawable();
            emojiView.setImageDrawable(drawable);
            emojiRect = new Rect(coordinates[0] - leftOffset, coordinates[1], coordinates[0] + width - leftOffset, coordinates[1] + height);
        }
        if (v instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) v;
            if (container.getChildCount() > 0) {
                View child = container.getChildAt(0);
                if (child instanceof ImageView) {
                    Drawable drawable = ((ImageView) child).getDrawable();
                    emojiView.setImageDrawable(drawable);
                    int w = child.getWidth();
                    int h = child.getHeight();
                    int left = child.getLeft();
                    int top = child.getTop();
                    // Example: a container at screen (100, 500) with a child at left 10, top 20
                    // and size 60x60, and leftOffset 0, gives (110, 520, 170, 580).
                    emojiRect = new Rect(coordinates[0] + left - leftOffset, coordinates[1] + top, coordinates[0] + w + left - leftOffset, coordinates[1] + h + top);
                    // Replaces the container size so the layout params below match the child being
                    // copied.
                    width = w;
                    height = h;
                }
            }
        }

        // Uses the source view's top, not the child's, even in the FrameLayout case.
        anchorTop = coordinates[1];
        positionResolved = false;
        addView(emojiView, new ViewGroup.LayoutParams(width, height));
        // The listener stays registered until clearEmojiViews removes it, so it runs on every
        // later layout pass.
        emojiView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Reuses the existing counter; it is only recreated after hideFloatingEmoji sets it to null.
     */
    private void ensureCountView(Context context) {
        if (countView != null) {
            return;
        }
        countView = new TextView(context);
        countView.setTextSize(36.0f);
        countView.setTypeface(null, Typeface.BOLD_ITALIC);
        Paint paint = countView.getPaint();
        // With no current theme, the counter keeps the default TextView color and gets no shadow.
        if (ThemeManager.getInstance().getCurrentTheme() != null) {
            countView.setTextColor(FunViewFactory.getTextColor());
            paint.setShadowLayer(DensityUtils.dpToPx(countView.getContext(), 5.0f), 0.0f, 0.0f, FunViewFactory.getShadowColor());
        }
        addView(countView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    /**
     * Runs after the layout pass, when onLayout has already made anchorTop local, and starts one
     * upward translate of the emoji.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (emojiView != null) {
                    // Later layout passes would otherwise restart the rise while an animation is
                    // still attached.
                    Animation animation1 = emojiView.getAnimation();
                    if (animation1 != null) {
                        return;
                    }

                    // Default rise is 230 px; near the top, anchorTop replaces it so the emoji
                    // stops at this layout's top edge.
                    int offsetY = 230;

                    int offsetX;
                    if (230 >= anchorTop) {
                        offsetY = anchorTop;
                        // Narrow range when near the top. After a drift above 40 the next one is
                        // -40..-21, after a negative one it is 0..79, otherwise -40..39.
                        if (lastOffsetX > 40) {
                            offsetX = random.nextInt(20) - 40;
                        } else if (lastOffsetX < 0) {
                            offsetX = random.nextInt(80);
                        } else {
                            offsetX = random.nextInt(80) - 40;
                        }
                    }else {
                        // Wider range: above 80 gives -60..-41, below -20 gives 0..119, otherwise
                        // -60..59. Example: a last drift of 90 yields a left drift such as -50.
                        if (lastOffsetX > 80) {
                            offsetX = random.nextInt(20) - 60;
                        } else if (lastOffsetX < -20) {
                            offsetX = random.nextInt(120);
                        } else {
                            offsetX = random.nextInt(120) - 60;
                        }
                    }Animation emojiAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.ABSOLUTE, offsetX,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.ABSOLUTE, -offsetY
                    );
                    // No fillAfter is set, so the emoji returns to its laid-out spot when the 800
                    // ms run ends.
                    emojiAnimation.setDuration(800);
                    emojiView.startAnimation(emojiAnimation);
                    lastOffsetX = offsetX;
                }
            }
        };

    /**
     * Detaches the old emoji's drift listener so it cannot animate again, then removes ImageView
     * children, leaving the TextView counter in place.
     */
    private void clearEmojiViews() {
        if(this.emojiView != null && emojiView.getViewTreeObserver() != null){
            this.emojiView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        try {
            int childCount = this.getChildCount();
            // With one child or none nothing is removed. Iterating from the end keeps the
            // remaining indexes valid while removing.
            if (childCount > 1) {
                for(int i = childCount - 1; i >= 0; --i) {
                    View childView = this.getChildAt(i);
                    if (childView instanceof ImageView) {
                        removeViewAt(i);
                    }
                }
            }
        }
        catch (Exception ignored) {

        }
    }

    private void animateScale(final View v, float fromX, float toX, float fromY, float toY, int duration) {
        startScaleAnimation(v, fromX, toX, fromY, toY, null, duration);
    }

    private void animateScaleWithListener(final View v, float fromX, float toX, float fromY, float toY, Animation.AnimationListener listener) {
        startScaleAnimation(v, fromX, toX, fromY, toY, listener, 200);
    }

    /**
     * Scales about the view's center with linear timing; a null view is ignored.
     */
    private void startScaleAnimation(final View v, float fromX, float toX, float fromY, float toY, Animation.AnimationListener listener, int duration) {
        if (v != null) {
            Animation scaleAnimation = new ScaleAnimation(
                    fromX, toX,
                    fromY, toY,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );

            scaleAnimation.setDuration(duration);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            v.startAnimation(scaleAnimation);

            // Adding the listener after startAnimation still works, since the animation only
            // starts on the next drawn frame.
            if (listener != null) {
                scaleAnimation.setAnimationListener(listener);
            }
        }
    }

    /**
     * Reads the manager's count and chooses the animation. 1 pops in from 1.8x, 99 finishes, and
     * other counts bump from 1.3x only once the first pop has ended.
     */
    private void updateCount(View v) {
        if (countView == null) {
            return;
        }

        int count = FloatingEmojiManager.getInstance().getCount();
        // A FrameLayout source gets extra spaces around the text.
        if (v instanceof FrameLayout) {
            countView.setText(" x " + count + "  ");
        } else {
            countView.setText("x " + count);
        }

        // The text is set before finishing so that "x 99" is what grows.
        if (count == 99) {
            finishFloatingEmoji();
            return;
        }

        if (count == 1) {
            animateScaleWithListener(countView, 1.8f, 1.0f, 1.8f, 1.0f, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    bumpReady.set(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            return;
        }

        if (bumpReady.get()) {
            animateScale(countView, 1.3f, 1.0f, 1.3f, 1.0f, 150);
        }
    }

    /**
     * Does nothing once the count passes 99 or the manager is disabled.
     */
    public void showFloatingEmoji(View v) {
        if (FloatingEmojiManager.getInstance().getCount() <= 99 && FloatingEmojiManager.getInstance().isEnabled()) {
            clearEmojiViews();
            setVisibility(View.VISIBLE);
            Context context = v.getContext();
            addEmojiView(v, context);
            ensureCountView(context);
            updateCount(v);
        }
    }

    /**
     * Removes every child, counter included, and drops the counter so the next show builds a fresh
     * one.
     */
    public void hideFloatingEmoji() {
        this.bumpReady.set(false);
        setVisibility(View.GONE);
        removeAllViews();
        countView = null;
    }

    /**
     * Logs the event on every call. Without a counter it clears pending at once; otherwise it does
     * so when the 200 ms grow to 1.8x ends.
     */
    public void finishFloatingEmoji() {
        Analytics.getInstance().logEvent("keyboard_emoji_show_floating_emoji", null, 2);
        if (countView == null) {
            FloatingEmojiManager.getInstance().setPending(false);
            return;
        }

        animateScaleWithListener(countView, 1.0f, 1.8f, 1.0f, 1.8f, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                FloatingEmojiManager.getInstance().setPending(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Also true when only the counter is present.
     */
    public boolean hasEmojiViews() {
        return this.getChildCount() > 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 0) {
            return;
        }

        // Subtracts this layout's own screen top, turning the screen rectangle into local
        // coordinates. Only y is converted; x relies on the leftOffset set earlier.
        if (!positionResolved && emojiRect != null) {
            int[] coordinates = new int[2];
            getLocationOnScreen(coordinates);
            positionResolved = true;
            this.anchorTop -= coordinates[1];
            this.emojiRect.top -= coordinates[1];
            this.emojiRect.bottom -= coordinates[1];
            // Adjust the count view's position.
            if (countView != null && emojiView != null) {
                int parentWidth = getMeasuredWidth();
                int countTextWidth = countView.getMeasuredWidth() + 10;
                // The counter box extends a third of the emoji height above and below it. Example:
                // emoji top 300, bottom 390 and height 90 give 270..420.
                countRect.top = emojiRect.top - emojiView.getMeasuredHeight() / 3;
                countRect.bottom = emojiRect.bottom + emojiView.getMeasuredHeight() / 3;
                // Measured text width plus 10. Example: parent 1080, emoji right 1000 and text 100
                // give 1110 > 1080, so the counter ends at the emoji's left edge instead.
                if (emojiRect.right + countTextWidth > parentWidth) {
                    countRect.right = emojiRect.left;
                    countRect.left = countRect.right - countTextWidth;
                } else {
                    countRect.left = emojiRect.right;
                    countRect.right = emojiRect.right + countTextWidth;
                }
            }
        }

        // Re-applies the stored rectangles on every pass, overriding the positions FrameLayout
        // assigned in super.onLayout.
        if (emojiView != null) {
            emojiView.layout(emojiRect.left, emojiRect.top, emojiRect.right, emojiRect.bottom);
        }

        if (countView != null) {
            countView.layout(countRect.left, countRect.top, countRect.right, countRect.bottom);
        }
    }
}
