/*
 * Shows a centred vertical column of an image, a message and an optional retry button, all tinted
 * with one color, and limits how often the retry callback can fire. Each show call sets the image,
 * text and button from resource ids and makes the view visible; a null listener hides the button.
 * The three child views come from protected factory methods called during construction, so
 * subclasses restyle them by overriding those methods. Retry clicks are counted against a time
 * window measured with elapsedRealtime and kept in the protected time and count fields.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import com.bralerix.application.AppContextHolder;

import util.system.BitmapThemeUtils;
import util.system.DensityUtils;
import util.system.DeviceUtils;

import layout.FunLayoutSizes;
import fun.FunViewFactory;

public class ErrorView extends LinearLayout implements View.OnClickListener {

    private TextView errorTextView;
    private ImageView errorImage;
    private TextView errorButton;
    /**
     * Applied to the image, message and button only inside showError, so setColor must come before
     * showError to affect what is shown.
     */
    @ColorInt
    protected int tintColor;
    private RetryListener retryListener;
    /**
     * A value of 0 means no window has started yet; onClick starts the window on the first click.
     */
    protected long windowStartTime;
    protected long lastRetryTime;
    /**
     * Counts the retries fired in the current window; once it reaches 5, button clicks do nothing
     * until the window resets.
     */
    protected int retryCount;

    public ErrorView(Context context) {
        super(context);
        tintColor = FunViewFactory.getDefaultColor();
        windowStartTime = 0;
        lastRetryTime = 0;
        retryCount = 0;
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintColor = FunViewFactory.getDefaultColor();
        windowStartTime = 0;
        lastRetryTime = 0;
        retryCount = 0;
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tintColor = FunViewFactory.getDefaultColor();
        windowStartTime = 0;
        lastRetryTime = 0;
        retryCount = 0;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Being clickable makes this layout consume taps on its empty area instead of passing them
        // to views beneath it; only the button has a click listener.
        setClickable(true);
        setLayoutParams(params);

        // These calls run inside the constructor, before any subclass constructor body, so
        // overrides must not depend on subclass fields.
        errorImage = getErrorImage();
        errorTextView = getErrorTextView();
        errorButton = getErrorButton();

        addView(errorImage);
        addView(errorTextView);
        addView(errorButton);
    }

    private void setErrorButton(RetryListener retryListener) {
        this.retryListener = retryListener;
        if (retryListener == null) {
            errorButton.setVisibility(View.GONE);
        } else {
            errorButton.setVisibility(View.VISIBLE);
            errorButton.setOnClickListener(this);
            // Replaces the white text color set in getErrorButton.
            errorButton.setTextColor(tintColor);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // A radius much larger than the button's height turns the rectangle into a capsule. An
            // alpha of 25 out of 255 leaves the fill at about 10% opacity behind text of the same
            // color.
            shape.setCornerRadius(400);
            shape.setColor(tintColor);
            errorButton.setBackground(shape);
            errorButton.getBackground().setAlpha(25);
        }
    }

    protected void resetRetryCount() {
        retryCount = 0;
        windowStartTime = SystemClock.elapsedRealtime();
    }

    public void showEmptyState() {
        showError(R.drawable.img_keyboard_no_used, R.string.error_empty_content, null);
    }

    public void showError(@DrawableRes int res, @StringRes int message, RetryListener retryListener) {
        Drawable drawable = BitmapThemeUtils.getTintedDrawable(getContext(),
                res, tintColor);
        // SRC_IN turns every non-transparent pixel of the image into tintColor, whatever the
        // drawable's own colors are.
        errorImage.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        errorImage.setImageDrawable(drawable);
        errorTextView.setText(message);
        errorTextView.setTextColor(tintColor);
        setErrorButton(retryListener);
        setVisibility(View.VISIBLE);
    }

    public void showNetworkError(RetryListener retryListener) {
        int message;
        int res;
        // With no connection the no-internet image and text are shown; otherwise the failure is
        // reported as a server error.
        if (!DeviceUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            message = R.string.error_internet;
            res = R.drawable.img_keyboard_no_internet;
        } else {
            message = R.string.server_error_text;
            res = R.drawable.img_keyboard_loadingfail;
        }
        showError(res, message, retryListener);
    }

    public void setColor(@ColorInt int tintColor) {
        this.tintColor = tintColor;
    }

    protected TextView getErrorButton() {
        TextView errorButton = new TextView(getContext());
        LayoutParams buttonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;
        errorButton.setLayoutParams(buttonParams);
        errorButton.setGravity(Gravity.CENTER);
        errorButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
        errorButton.setAllCaps(true);
        int padding16dp = DensityUtils.dp2px(getContext(), 16);
        int padding8dp = DensityUtils.dp2px(getContext(), 8);
        errorButton.setPadding(padding16dp, padding8dp, padding16dp, padding8dp);
        errorButton.setText(getContext().getString(R.string.try_again));
        return errorButton;
    }

    protected ImageView getErrorImage() {
        ImageView errorImage = new AppCompatImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        errorImage.setLayoutParams(layoutParams);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return errorImage;
    }

    protected TextView getErrorTextView() {
        TextView textView = new AppCompatTextView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, DensityUtils.dp2px(getContext(), 16));
        textView.setLayoutParams(layoutParams);
        // Gravity is set after setLayoutParams, but on the same params object the view now holds,
        // so it still takes effect.
        layoutParams.gravity = Gravity.CENTER;

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_first_level_color));
        return textView;
    }

    // Allows at most 5 retries per day, each at least one second after the previous one.
    @Override
    public void onClick(View v) {
        long nowTime = SystemClock.elapsedRealtime();
        if (windowStartTime == 0) {
            windowStartTime = nowTime;
        }
        // The window restarts only when a click arrives more than 24 hours after the window began.
        // For example, after five retries starting at hour 0, a click after hour 24 resets the
        // count and opens a new window at that click.
        if (nowTime - windowStartTime > 1000 * 60 * 60 * 24) {
            resetRetryCount();
        }
        // Once five retries are used, further clicks are ignored without a toast; only clicks that
        // come too soon show one.
        if (v.equals(errorButton) && retryListener != null && retryCount < 5) {
            // The gap must be strictly more than 1000 ms: with lastRetryTime 5000, a click at 6000
            // shows the toast and a click at 6001 retries.
            if (nowTime - lastRetryTime > 1000) {
                retryCount++;
                lastRetryTime = nowTime;
                retryListener.onClick(this);
            } else {
                FunLayoutSizes.showToast(
                        getContext().getResources().getString(R.string.retry_slow), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Receives the ErrorView whose button was pressed, after the throttle check has passed.
     */
    public interface RetryListener {
        void onClick(ErrorView errorView);
    }
}
