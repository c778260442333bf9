package com.bralerix.inputmethod.keyboard.ui.presenter.board;

import android.graphics.Color;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import layout.FunLayoutSizes;
import theme.ThemeManager;

/**
 * The background behind the keys. A theme pack gives its keyboard background colour; parallax,
 * camera and video backgrounds need a theme that brings them, and without one the plain
 * background shows.
 */
public class BoardBgPresenter extends BasePresenter {

    private static final int DEFAULT_BACKGROUND = Color.rgb(0x26, 0x32, 0x38);

    private boolean started;

    public void switchToNormal() {
        if (view != null) {
            view.setBackgroundColor(ThemeManager.getInstance().getThemeColor("keyboard_background", DEFAULT_BACKGROUND));
        }
    }

    /** A board over the keys: a blurred background needs a theme that brings one. */
    public void switchToBlur() {
        switchToNormal();
    }

    public void initParallaxView() {
        switchToNormal();
    }

    public void initTransparentKeyboard() {
        switchToNormal();
    }

    public void initVideoView() {
        switchToNormal();
    }

    public void pauseParallaxView() {
    }

    public void resumeParallaxView() {
    }

    public void startVideoPlay() {
    }

    public void stopVideoPlay() {
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    /** The background covers the keys and the strip above them. */
    public void refreshBgHeight() {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = FunLayoutSizes.getKeyboardHeight() + FunLayoutSizes.getFunLayoutHeight();
            view.setLayoutParams(params);
        }
    }
}
