/*
 * Acts as the root layout of the input view and owns the containers the keyboard, popups and
 * float-mode controls are placed in. onFinishInflate looks up those containers and binds a
 * background presenter to the background container. It then picks one of three background modes
 * (parallax, camera-backed transparent, or video), may add a gravity view, wires the float
 * controls and sizes the containers. resumeBoard and pauseBoard later start and stop that
 * background and gravity sensing, and detaching unbinds the presenter. Each draw pass paints theme
 * decorative keys over the children and runs queued tasks; the getters return null until inflation
 * has finished.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.Manifest;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.application.AppContextHolder;
import com.bralerix.floatingkbd.BothLineProgress;
import com.bralerix.gravity.GravityView;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import toolbar.entry.GravityController;

import display.DisplayUtils;

import java.util.List;
import java.util.Set;

import permission.PermissionUtils;

import popup.Popup;
import popup.PopupManager;
import popup.SizePopup;

import keyboard.DeviceSupport;
import theme.KeyboardConfig;
import theme.ThemeManager;

import layout.FunLayoutSizes;

import controller.InputController;

import feature.FeatureFlags;
import common.ProStatus;

import floatmode.MarginCalculator;
import prefs.PreferenceManager;

import device.DeviceStateManager;

import feature.FeatureRegistry;

import util.system.Logger;

import stats.FunTaskQueue;

public final class InputRootView extends RelativeLayout {

    private RelativeLayout extraContainer;
    private RelativeLayout keyboardContainer;
    private RelativeLayout secondaryContainer;
    private RelativeLayout popContainer;
    private RelativeLayout floatContainer;
    private RelativeLayout floatModeTouchBarContainer;
    private BothLineProgress bothLineProgress;
    private RelativeLayout floatModeTouchBar;
    private ImageView floatModeSizeIcon;
    /**
     * Read once in onFinishInflate; this class does not refresh it afterwards, so layout sizing
     * uses the value from inflation time.
     */
    private boolean isFloatMode;
    /**
     * Stays null unless setupGravityView created it, so every use below checks for null.
     */
    private GravityController gravityController;
    private BasePresenter presenterHost;
    private BoardBgPresenter boardBgPresenter;

    public InputRootView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Sets up the GravityView if the keyboard supports gravity-based effects.
     * The view is added as a sibling to the keyboard container, either above or below
     * based on the theme configuration.
     */
    private void setupGravityView() {
        KeyboardConfig config = ThemeManager.getInstance().getKeyboardConfig();
        if (!config.supportsGravity() || !config.isGravityEnabled() || !FeatureFlags.isGravitySupported()) return;

        GravityView gravityView = new GravityView(AppContextHolder.getInstance().getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The insertion index sets the drawing order. If keyboardContainer is child 2, "above"
        // inserts at 3 so the gravity view draws after the keyboard. "Below" inserts at 2, which
        // pushes the keyboard to 3 so it draws on top.
        int index = indexOfChild(keyboardContainer);
        index = config.isGravityAboveKeyboard() ? index + 1 : index;
        addView(gravityView, index, params);
        gravityController = new GravityController();
        gravityController.start(getContext(), config, gravityView);
    }

    /**
     * Applies the keyboard size to the containers and, in float mode, the float
     * margins; the touch bar container is only visible in float mode.
     */
    private void updateLayoutSizes() {
        final int keyboardHeight = FunLayoutSizes.getKeyboardHeight();
        final int contentWidth = FunLayoutSizes.getKeyboardWidth();
        LayoutParams floatParams = (LayoutParams) floatContainer.getLayoutParams();
        floatParams.height = keyboardHeight;
        floatParams.width = contentWidth;

        LayoutParams keyboardParams = (LayoutParams) keyboardContainer.getLayoutParams();
        // The keyboard container takes the strip view height, while the float container above gets
        // the full keyboard height.
        keyboardParams.height = FunLayoutSizes.getStripViewHeight(FunLayoutSizes.getStripHeight());
        keyboardParams.width = contentWidth;

        LayoutParams touchParams = (LayoutParams) floatModeTouchBarContainer.getLayoutParams();
        touchParams.width = contentWidth;

        LayoutParams popParams = (LayoutParams) popContainer.getLayoutParams();
        popParams.width = contentWidth;

        // Margins are written in both branches, so switching out of float mode clears values left
        // from a previous float layout instead of keeping them.
        if (isFloatMode) {
            boolean landscape = DisplayUtils.isLandscape(AppContextHolder.getInstance().getContext());
            int leftMargin = MarginCalculator.getFloatMargin(getContext(), true, landscape);
            int bottomMargin = MarginCalculator.getFloatMargin(getContext(), false, landscape);

            keyboardParams.leftMargin = leftMargin;
            floatParams.leftMargin = leftMargin;
            floatParams.bottomMargin = bottomMargin;
            popParams.leftMargin = leftMargin;
            popParams.bottomMargin = bottomMargin;
            touchParams.leftMargin = leftMargin;
            touchParams.bottomMargin = bottomMargin;
            floatModeTouchBarContainer.setVisibility(View.VISIBLE);
        } else {
            keyboardParams.leftMargin = 0;
            floatParams.leftMargin = 0;
            floatParams.bottomMargin = 0;
            popParams.leftMargin = 0;
            popParams.bottomMargin = 0;
            touchParams.leftMargin = 0;
            touchParams.bottomMargin = 0;
            floatModeTouchBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds event listeners for the progress bar and float mode controls.
     */
    private void setupListeners() {
        // When the progress animation finishes, it only records in preferences that the progress
        // has been shown.
        bothLineProgress.setOnBothLineProgressFinishListener(InputRootView::onProgressFinish);
        floatModeSizeIcon.setOnClickListener(this::onFloatSizeClick);
    }

    /**
     * Determines whether the keyboard background should use a parallax effect.
     */
    private boolean shouldUseParallax() {
        // A device state mode of 2 turns parallax off before any theme config is read.
        if (DeviceStateManager.getInstance().getMode() == 2) {
            return false;
        }
        if (!FeatureRegistry.Companion.isEnabled(getContext())) {
            return false;
        }
        KeyboardConfig config = ThemeManager.getInstance().getKeyboardConfig();
        // Parallax needs a non-null theme config, a parallax-capable theme and pro availability; a
        // null config returns false instead of throwing.
        return config != null && config.hasParallax() && ProStatus.isAvailable();
    }

    /**
     * Checks if the transparent keyboard mode (using a camera feed) should be active.
     */
    private boolean shouldUseTransparentKeyboard() {
        KeyboardConfig config = ThemeManager.getInstance().getKeyboardConfig();
        boolean check = config != null && config.isTransparentKeyboard() && DeviceSupport.isCameraSupported();
        // Camera permission is checked on every call. If it has been revoked since inflation,
        // resumeBoard falls through to video playback.
        return check && PermissionUtils.hasPermission(this.getContext(), Manifest.permission.CAMERA);
    }

    private static void onProgressFinish() {
        PreferenceManager.getInstance().setProgressShown(true);
    }

    /**
     * Handles the float size button click by finding the current keyboard view 
     * and displaying or hiding the sizing popup.
     */
    private void onFloatSizeClick(View v) {
        KeyboardView view = FunLayoutSizes.getKeyboardView();
        // A null window token means the keyboard view is not attached, so no popup can be anchored
        // to it and the click is ignored.
        if (view == null || view.getWindowToken() == null) {
            return;
        }

        List<Popup> popups = PopupManager.getInstance().getPopups();
        // Acts as a toggle. With no popups, it shows the size popup. Otherwise the first SizePopup
        // found is dismissed if showing, or shown if not; with no SizePopup among them it is shown.
        if (popups == null || popups.isEmpty()) {
            showFloatPopup(view);
        } else {
            for (Popup popup : popups) {
                if (popup instanceof SizePopup) {
                    if (popup.isShowing()) {
                        floatModeSizeIcon.setImageResource(R.drawable.img_float_size);
                        PopupManager.getInstance().dismiss(popup);
                    } else {
                        showFloatPopup(view);
                    }
                    return;
                }
            }
            showFloatPopup(view);
        }
    }

    private void resetFloatIcon() {
        if (floatModeSizeIcon != null) {
            floatModeSizeIcon.setImageResource(R.drawable.img_float_size);
        }
    }

    private void showFloatPopup(View anchor) {
        // The icon switches to its cancel image while the popup is up. The dismiss callback below
        // restores it, whichever way the popup is closed.
        floatModeSizeIcon.setImageResource(R.drawable.img_float_cancel);
        InputController controller = LatinIME.getInstance().getRootModule();
        if (controller != null) {
            // Other open popups are closed first, so the size popup is not shown on top of them.
            controller.closePopups();
        }
        SizePopup popup = new SizePopup(LatinIME.getInstance(), anchor);
        popup.setOnDismissCallback(this::resetFloatIcon);
        PopupManager.getInstance().show(anchor, popup);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the decorative keys land on top of everything else.
        super.dispatchDraw(canvas);
        Set<Key> decorativeKeys = null;
        KeyboardConfig config = ThemeManager.getInstance().getKeyboardConfig();
        if (null != config) {
            decorativeKeys = config.getDecorativeKeys();
        }
        if (null != decorativeKeys) {
            KeyboardView keyboard = FunLayoutSizes.getKeyboardView();
            if (null != keyboard) {
                // This aligns the keyboard's bottom edge with this view's bottom edge. With a root
                // height of 900 and a keyboard height of 600, the canvas moves down 300 so key
                // coordinates map into the keyboard's area.
                canvas.translate(0, getHeight() - keyboard.getHeight());
                for (Key key : decorativeKeys) {
                    if (null != key) {
                        keyboard.drawTransformedKey(key, canvas);
                    }
                }
                // This applies the opposite shift (600 - 900 = -300), so the canvas is back where
                // it started.
                canvas.translate(0, keyboard.getHeight() - getHeight());
            }
        }
        // Pending queued tasks run once per draw pass of this view, after all drawing is done.
        FunTaskQueue.getInstance().runPending();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Exceptions thrown while dispatching a touch to the children are logged and the event
            // is reported as consumed, so they do not propagate out of the input view.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Logger.logThrowable(e);
            return true;
        }
    }

    public void refreshKeyboardView() {
        KeyboardView keyboard = FunLayoutSizes.getKeyboardView();
        if (keyboard != null) {
            keyboard.resetInput();
        }
    }

    public BothLineProgress getBothLineProgress() {
        return bothLineProgress;
    }

    public RelativeLayout getExtraContainer() {
        return extraContainer;
    }

    public RelativeLayout getFloatContainer() {
        return floatContainer;
    }

    public RelativeLayout getFloatModeTouchBar() {
        return floatModeTouchBar;
    }

    public RelativeLayout getFloatModeTouchBarContainer() {
        return floatModeTouchBarContainer;
    }

    public RelativeLayout getKeyboardContainer() {
        return keyboardContainer;
    }

    public RelativeLayout getPopContainer() {
        return popContainer;
    }

    public RelativeLayout getSecondaryContainer() {
        return secondaryContainer;
    }

    /**
     * boardBgPresenter is created in onFinishInflate, so calling this before inflation has
     * finished fails with a null reference.
     */
    public void pauseBoard() {
        boardBgPresenter.pauseParallaxView();
        boardBgPresenter.stopVideoPlay();
        boardBgPresenter.onStop();
        if (gravityController != null) {
            gravityController.stopSensing();
        }
    }

    public void resumeBoard() {
        // This uses the same priority as onFinishInflate, but the conditions are evaluated again,
        // so the chosen mode can differ from the one picked at inflation. The parallax path
        // resumes the view while the transparent path initialises it again.
        if (shouldUseParallax()) {
            boardBgPresenter.resumeParallaxView();
        } else if (shouldUseTransparentKeyboard()) {
            boardBgPresenter.initTransparentKeyboard();
        } else {
            boardBgPresenter.startVideoPlay();
        }
        boardBgPresenter.onStart();
        if (gravityController != null) {
            gravityController.startSensing();
        }
    }

    public void refreshBackgroundHeight() {
        // This guard covers calls made before onFinishInflate has created the presenter.
        if (boardBgPresenter == null) {
            return;
        }
        boardBgPresenter.refreshBgHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding happens on every detach. Gravity sensing itself is stopped only in pauseBoard,
        // and here the controller's receiver is released.
        presenterHost.unbind();
        if (gravityController != null) {
            gravityController.unregisterReceiver();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Float mode is read before updateLayoutSizes at the end, which depends on it.
        isFloatMode = PreferenceManager.getInstance().isFloatMode();
        extraContainer = findViewById(R.id.extra_container);
        RelativeLayout backgroundContainer = findViewById(R.id.background_container);
        keyboardContainer = findViewById(R.id.keyboard_container);
        secondaryContainer = findViewById(R.id.secondary_container);
        popContainer = findViewById(R.id.pop_container);
        floatContainer = findViewById(R.id.float_container);
        floatModeTouchBarContainer = findViewById(R.id.float_mode_touchbar_container);
        bothLineProgress = findViewById(R.id.bp);
        floatModeTouchBar = findViewById(R.id.float_mode_touchbar);
        floatModeSizeIcon = findViewById(R.id.float_mode_size);
        // The background container is used only here, as the host the presenter binds to; no field
        // keeps it.
        presenterHost = new BasePresenter(backgroundContainer);
        boardBgPresenter = new BoardBgPresenter();
        // The presenter is added and bound before any of the init calls below, so they run on a
        // bound presenter.
        presenterHost.add(boardBgPresenter).bind(null);

        if (shouldUseParallax()) {
            boardBgPresenter.initParallaxView();
        } else if (shouldUseTransparentKeyboard()) {
            boardBgPresenter.initTransparentKeyboard();
        } else {
            boardBgPresenter.initVideoView();
        }

        // The gravity view is set up after the container lookups because its insertion index comes
        // from keyboardContainer. Sizing runs last, once all containers it edits are assigned.
        setupGravityView();
        setupListeners();
        updateLayoutSizes();
    }

    public void showNormalBackground() {
        // This makes the call a no-op before inflation has created the presenter.
        if (boardBgPresenter == null) {
            return;
        }
        boardBgPresenter.switchToNormal();
    }
}
