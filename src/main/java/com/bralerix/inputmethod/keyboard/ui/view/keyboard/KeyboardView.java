/*
 * Renders a keyboard's keys and passes touch input on to a set of handlers. setKeyboard gives the
 * layout to the key detector and the pointer trackers, merges the style and layout key attributes
 * into keyParams, and asks for a full redraw and a new measure. onDraw reaches drawKeys, which
 * paints the mask, an optional colour layer, each key the theme's overlay set does not claim, and
 * the overlay. invalidateKey and invalidateAll fill the dirtyKeys and fullRedraw state that
 * drawKeys reads and then clears. Input leaves through the handlers built in initHandlers, and
 * getOrCreatePointerTracker wires those same handlers into each tracker.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.inputmethod.latin.EmojiNameUtils;
import com.android.inputmethod.latin.TimingStats;
import com.bralerix.inputmethod.keyboard.ActionListener;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.KeyDetector;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.MoreKeysKeyboardView;
import com.bralerix.inputmethod.keyboard.PointerTracker;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.modularization.Font;
import com.synovik.inputmethod.R.styleable;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import custom.ThemeColorProvider;

import handler.InputHandler;
import handler.KeyActionListener;
import handler.KeyPresenter;
import handler.SecondaryHandler;
import handler.ShiftHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.system.Logger;
import prefs.AppPreferences;
import style.KeyDrawParams;
import style.KeyboardStyle;
import theme.KeyboardConfig;
import theme.ThemeManager;
import ui.KeyDrawer;
import ui.LayerEffect;
import util.SetUtils;

/**
 * A view that renders a virtual {@link Keyboard}. Below API 26 the keys are drawn into an offscreen
 * bitmap, which is then copied to the view's canvas; otherwise they are drawn directly.
 */
public class KeyboardView extends View {
    /**
     * Read from the dimension attributes and added to the key detector's y offset in setKeyboard,
     * so touch positions are shifted by this amount before keys are looked up.
     */
    protected float verticalOffset;

    protected Keyboard keyboard;
    private KeyDetector keyDetector;
    /**
     * Holds one tracker per pointer id. getOrCreatePointerTracker creates each one on first use
     * and reuses it for later touches with the same id.
     */
    private SparseArray<PointerTracker> pointerTrackers = new SparseArray<>();
    /**
     * Holds the default drawing parameters for every key. setKeyboard rebuilds them, and drawKey
     * derives a per-key copy when a key has its own visual attributes.
     */
    protected KeyDrawParams keyParams = new KeyDrawParams();
    // Drawing
    private boolean animationEnabled = true;
    /** Whether the keyboard bitmap needs to be redrawn before it's blitted. **/
    private boolean fullRedraw;
    /** The keys to redraw in the keyboard bitmap */
    private HashSet<Key> dirtyKeys = SetUtils.newHashSet();
    /**
     * These are reused on every draw so no objects are allocated. After drawKeys, clipRegion
     * covers either the whole view or the union of the dirty key rectangles.
     */
    private Rect dirtyRect = new Rect();
    private Region clipRegion = new Region();
    /** The keyboard bitmap for faster updates */
    private Bitmap buffer;
    /** The canvas for the above mutable keyboard bitmap */
    private Canvas bufferCanvas = new Canvas();
    protected KeyDrawer drawer;
    // effect
    private LayerEffect effectParams;
    /**
     * Allocated once and then reset to the clip bounds each time a colour layer is saved.
     */
    private RectF layerBounds;

    protected KeyboardStyle keyboardStyle;
    private KeyPresenter keyPresenter;
    private InputHandler inputHandler;
    private KeyActionListener actionListener;
    private SecondaryHandler secondaryHandler;
    private ShiftHandler shiftHandler;
    private BasePresenter presenter;

    /**
     * This one-second countdown clears animating when it finishes, so startAnimation ignores any
     * further calls for one second after it starts an animation. onTick does nothing.
     */
    @NonNull
    private CountDownTimer animationTimer;
    private boolean animating;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.keyboardViewStyle);
    }

    /**
     * The drawer is initialised before the attributes are loaded. initHandlers runs last because
     * the presenter it builds is given this view.
     */
    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.debug("xthkb", "KeyboardView()");
        drawer = new KeyDrawer();
        drawer.init(this, attrs);
        animating = false;
        animationTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                animating = false;
            }
        };

        loadAttributes(attrs, defStyle);
        initHandlers(attrs);
    }

    /**
     * The buffer is rebuilt only when something is pending or no bitmap exists. prepareBuffer
     * returns 2 for a new bitmap, which forces a full repaint into it. It returns 1 when
     * allocation failed; the keys are then drawn straight onto the view canvas with draw=true and
     * the blit is skipped. It returns 0 when the existing bitmap is kept, so only the dirty keys
     * are repainted before the blit.
     */
    private void drawWithBuffer(@NonNull Canvas canvas) {
        int ret = 0;
        if (fullRedraw || !dirtyKeys.isEmpty() || buffer == null) {
            ret = prepareBuffer();
            if (2 == ret && buffer != null) {
                fullRedraw = true;
                bufferCanvas.setBitmap(buffer);
            }
            if (1 != ret) {
                drawKeys(bufferCanvas, false);
            } else {
                drawKeys(canvas, true);
            }
        }
        if (1 != ret && buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }

    /**
     * Returns 0 when the view has no size or the bitmap already matches it. It returns 2 after a
     * new ARGB_8888 bitmap is created. Any Throwable during creation, including an out-of-memory
     * error, returns 1, and buffer stays null because releaseBuffer ran first.
     */
    private int prepareBuffer() {
        int bufferStatus = 0;
        if (getWidth() == 0 || getHeight() == 0) {
            return bufferStatus;
        }
        // If the buffer was created with this exact size, just return
        if (buffer != null && buffer.getWidth() == getWidth() && buffer.getHeight() == getHeight()) {
            return bufferStatus;
        }
        releaseBuffer();
        try {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            return 2;
        } catch (Throwable sme) {
            return 1;
        }
    }

    /**
     * Moves the canvas to the key's origin (draw x plus left padding, y plus top padding), then
     * moves it back by the same amount instead of using save/restore. Any transform a drawer call
     * leaves behind would therefore remain.
     */
    private void drawKey(@NonNull Key key, @NonNull Canvas canvas) {
        int x = key.getDrawX() + getPaddingLeft();
        int y = key.getY() + getPaddingTop();
        canvas.translate(x, y);

        KeyDrawParams params = keyParams;
        if (null != key.getVisualAttributes()) {
            // Passes the row height minus the vertical gap, the same value setKeyboard uses, so
            // derived parameters match the defaults.
            int elementIndex = keyboard.rowHeight - keyboard.verticalGap;
            params = keyParams.derive(elementIndex, key.getVisualAttributes(), keyboard);
        }

        // The key stays fully opaque unless the current theme is a ThemeColorProvider in alpha
        // mode 2. In that case the provider chooses a per-key alpha.
        int keyAlpha = 255;
        KeyboardConfig keyboardTheme = ThemeManager.getInstance().getCurrentTheme();
        if (keyboardTheme instanceof ThemeColorProvider) {
            ThemeColorProvider colorProvider = (ThemeColorProvider) keyboardTheme;
            if (2 == colorProvider.getAlphaMode()) {
                keyAlpha = colorProvider.getKeyAlpha(key);
            }
        }

        if (!key.hidesBackground()) {
            drawer.drawKeyBackground(key, canvas, keyAlpha);
        }

        // The content opacity argument is -1 here, whereas drawTransformedKey passes the theme's
        // key alpha.
        drawer.drawKeyContent(keyboard, key, canvas, params, -1);
        canvas.translate(-x, -y);
    }

    /**
     * draw=true means the target is the view canvas itself. The background is then left to the
     * view, and every key is repainted.
     */
    private void drawKeys(@NonNull Canvas canvas, boolean draw) {
        if (null == keyboard) {
            return;
        }

        // draw bg
        if (fullRedraw || dirtyKeys.isEmpty() || draw) {
            clipRegion.set(0, 0, getWidth(), getHeight());
        } else {
            clipRegion.setEmpty();
            for (Key key : dirtyKeys) {
                if (keyboard.hasKey(key)) {
                    int x = key.getX() + getPaddingLeft();
                    int y = key.getY() + getPaddingTop();
                    dirtyRect.set(x, y, x + key.getWidth(), y + key.getHeight());
                    clipRegion.union(dirtyRect);
                }
            }
        }

        // Only a buffer keeps old pixels, so only a buffer has its region cleared to transparent
        // and then repainted with the view background.
        if (!draw) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(clipRegion.getBoundaryPath());
            } else {
                canvas.clipPath(clipRegion.getBoundaryPath(), Region.Op.REPLACE);
            }
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            Drawable background = getBackground();
            if (null != background) {
                background.draw(canvas);
            }
        }

        KeyboardConfig keyboardTheme = ThemeManager.getInstance().getCurrentTheme();
        int savedCount = 0;
        // When the subclass allows it and the theme asks for it, the effect paint takes its
        // brightness, contrast, saturation and hue from the theme. The mask and keys are then
        // drawn into a layer over the clip bounds, which is composited through that paint at
        // restoreToCount. Otherwise the drawer's effect is cleared and savedCount stays 0, so
        // nothing is restored.
        if (isLayerEnabled() && null != keyboardTheme && keyboardTheme.hasLayerEffect()) {
            if (null == effectParams) {
                effectParams = new LayerEffect();
            }
            effectParams.setBrightness(keyboardTheme.getLayerBrightness());
            effectParams.setContrast(keyboardTheme.getLayerContrast());
            effectParams.setSaturation(keyboardTheme.getLayerSaturation());
            effectParams.setHue(keyboardTheme.getLayerHue());
            drawer.setLayerEffect(effectParams);
            if (null == layerBounds) {
                layerBounds = new RectF();
            }
            layerBounds.set(clipRegion.getBounds());
            savedCount = canvas.saveLayer(layerBounds, effectParams.getPaint(), Canvas.ALL_SAVE_FLAG);
            drawMask(canvas, keyboardTheme);
        } else {
            drawMask(canvas, keyboardTheme);
            drawer.setLayerEffect(null);
            effectParams = null;
        }

        // Overlay keys are matched by their (x, y) position and not by identity. A key at the same
        // coordinates is skipped even when it is a different Key object.
        List<Pair<Integer, Integer>> keysVisible = new ArrayList<>();
        if (null != keyboardTheme) {
            Set<Key> k = keyboardTheme.getOverlayKeys();
            if (null != k) {
                for (Key key : k) {
                    keysVisible.add(new Pair<>(key.getX(), key.getY()));
                }
            }
        }
        // Uses the same region choice as above: either every key in the layout, or only dirty keys
        // still present in the current keyboard.
        if (fullRedraw || dirtyKeys.isEmpty() || draw) {
            for (Key key : keyboard.getKeys()) {
                if (keysVisible.contains(new Pair<>(key.getX(), key.getY()))) {
                    continue;
                }
                drawKey(key, canvas);
            }
        } else {
            for (Key key : dirtyKeys) {
                if (keyboard.hasKey(key) && !keysVisible.contains(new Pair<>(key.getX(), key.getY()))) {
                    drawKey(key, canvas);
                }
            }
        }

        // The overlay is drawn for every view type except MoreKeysKeyboardView.
        if (!(this instanceof MoreKeysKeyboardView)) {
            drawer.drawOverlay(keyboard, canvas);
        }

        // Resetting this state here lets invalidateKey record keys again, because it ignores keys
        // while fullRedraw is set.
        dirtyKeys.clear();
        fullRedraw = false;
        if (0 != savedCount) {
            canvas.restoreToCount(savedCount);
        }
    }

    /**
     * The theme's keyboardMask drawable is stretched over the whole canvas. A missing theme or
     * drawable draws nothing.
     */
    private void drawMask(@NonNull Canvas canvas, @Nullable KeyboardConfig keyboardTheme) {
        if (!isMaskEnabled()) {
            return;
        }
        if (null != keyboardTheme) {
            Drawable maskDrawable = keyboardTheme.getDrawable("keyboardMask");
            if (null != maskDrawable) {
                maskDrawable = maskDrawable.mutate();
                maskDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                maskDrawable.draw(canvas);
            }
        }
    }

    /**
     * These are protected hooks that always return true here; a subclass can override them to skip
     * the mask or the colour layer.
     */
    protected boolean isMaskEnabled() {
        return true;
    }

    protected boolean isLayerEnabled() {
        return true;
    }

    /**
     * The canvas is detached before recycle so that it never points at a recycled bitmap.
     */
    private void releaseBuffer() {
        // Make sure a new bitmap is created for this view next time.
        bufferCanvas.setBitmap(null);
        bufferCanvas.setMatrix(null);
        if (null != buffer) {
            buffer.recycle();
            buffer = null;
        }
    }

    /**
     * inputHandler is created by initHandlers during construction.
     */
    public boolean isInputActive() {
        return inputHandler.isInputActive();
    }

    /**
     * Three styled-attribute arrays are read in turn: the view style, the main keyboard view style
     * and the dimensions. Each array is recycled before the next one is obtained.
     */
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        Context context = getContext();

        TypedArray a0 = context.obtainStyledAttributes(attrs, styleable.KeyboardView, defStyle, R.style.KeyboardView);
        keyboardStyle = KeyboardStyle.fromTypedArray(a0);

        // Font type is applied only when Font reports support and a style was built.
        if (Font.isSupport()) {
            if (null != keyboardStyle) {
                keyboardStyle.setFontType(Font.getInstance().getFontType(context));
            }
        }

        a0.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.MainKeyboardView, R.attr.mainKeyboardViewStyle,
                R.style.MainKeyboardView);

        float edgeWeight = a.getDimension(35, 0.0F);
        float centerWeight = a.getDimension(36, 0.0F);
        keyDetector = new KeyDetector(edgeWeight, centerWeight);
        // These are static calls, so the resources and parameters they set apply across the
        // PointerTracker class, not just to this view.
        PointerTracker.initResources(getResources());
        PointerTracker.setParameters(a);
        a.recycle();

        TypedArray b = context.obtainStyledAttributes(attrs, styleable.KeyboardViewDimens, defStyle, R.style.KeyboardView);
        verticalOffset = b.getDimension(16, 0.0f);
        b.recycle();
    }

    /**
     * While the one-second guard is active, a call does nothing. The logo animation runs only when
     * the feature preference is above 0 and hasStatus is true. Otherwise the space animation runs
     * and the listener is not used.
     */
    public void startAnimation(boolean left, boolean shift, boolean hasStatus,
            @Nullable Animator.AnimatorListener listener) {
        if (!animating) {
            animating = true;
            animationTimer.start();
            if (AppPreferences.getInstance().getInt("feature_space_new_logo_animation_on", 0) > 0 && hasStatus) {
                drawer.playLogoAnimation(this, shift, listener);
            } else {
                drawer.playSpaceAnimation(this, left, shift);
            }
        }
    }

    /**
     * The input handler receives null as its first argument and the rest of the values unchanged.
     */
    public void commitText(String text, int dType, int sType, int inputMethod, int ss, int cs) {
        inputHandler.commitText(null, text, dType, sType, inputMethod, ss, cs);
    }

    public void refreshHandler() {
        if (null != inputHandler) {
            inputHandler.refresh();
        }
    }

    public void setEmojiKeyEnabled(boolean enabled) {
        if (null == keyboard) {
            return;
        }

        // Looks up the key with code -7. If there is no keyboard or no such key, the call does
        // nothing; otherwise only that key is repainted.
        Key key = keyboard.getKey(-7);
        if (null == key) {
            return;
        }

        key.setEnabled(enabled);
        invalidateKey(key);
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public Key getEmojiKey() {
        return (null == drawer) ? null : drawer.getEmojiKey();
    }

    public KeyDetector getKeyDetector() {
        return keyDetector;
    }

    public KeyDrawParams getKeyParams() {
        return keyParams;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public SparseArray<PointerTracker> getPointerTracker() {
        return pointerTrackers;
    }

    public KeyPresenter getKeyPresenter() {
        return keyPresenter;
    }

    /** Switches the keyboard's pages (shift, letters/symbols). */
    public ShiftHandler getShiftHandler() {
        return shiftHandler;
    }

    /** Whether the keyboard is laid out in two halves; a keyboard is split only when its layout says so. */
    public boolean isSplitting() {
        return null != keyboard && keyboard.isSplit();
    }

    /**
     * Maps the layout's elementId as follows: 1 gives 1, 2 gives 5, 3 or 4 gives 3, and any other
     * value gives 0. A missing keyboard also gives 0.
     */
    public int getShiftMode() {
        if (null == keyboard) {
            return 0;
        }

        switch (keyboard.id.elementId) {
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    public void dispatchPointer(@NonNull PointerTracker pt) {
        inputHandler.handlePointer(pt);
    }

    /**
     * Unlike drawKey, this uses save/restore because it may rotate and scale. Without a theme the
     * transform is the identity and opacity is 255.
     */
    public void drawTransformedKey(@NonNull Key key, @NonNull Canvas canvas) {
        int x = key.getDrawX() + getPaddingLeft();
        int y = key.getY() + getPaddingTop();

        KeyboardConfig theme = ThemeManager.getInstance().getCurrentTheme();
        float translationX = 0;
        float translationY = 0;
        float rotationZ = 0;
        float scaleX = 1;
        float scaleY = 1;
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        int keyOpacity = 255;

        if (null != theme) {
            translationX = theme.getKeyTranslationX(key);
            translationY = theme.getKeyTranslationY(key);
            keyOpacity = theme.getKeyAlpha(key);
            scaleX = theme.getKeyScaleX(key);
            scaleY = theme.getKeyScaleY(key);
            rotationZ = theme.getKeyRotation(key);
            pivotX = theme.getKeyPivotX(key);
            pivotY = theme.getKeyPivotY(key);
        }

        canvas.save();
        canvas.translate(x + translationX, y + translationY);
        // The pivots are fractions of the key's draw width and height. Defaults of 0.5 on a 100x60
        // key rotate and scale around (50,30) in key coordinates. Float.compare skips a rotation
        // of 0 and a scale of 1.
        if (0 != Float.compare(rotationZ, 0)) {
            canvas.rotate(rotationZ, key.getDrawWidth() * pivotX, key.getHeight() * pivotY);
        }

        if (0 != Float.compare(scaleX, 1) || 0 != Float.compare(scaleY, 1)) {
            canvas.scale(scaleX, scaleY, key.getDrawWidth() * pivotX, key.getHeight() * pivotY);
        }

        KeyDrawParams params = keyParams;
        if (null != key.getVisualAttributes()) {
            int elementIndex = keyboard.rowHeight - keyboard.verticalGap;
            params = keyParams.derive(elementIndex, key.getVisualAttributes(), keyboard);
        }

        if (!key.hidesBackground()) {
            drawer.drawKeyBackground(key, canvas, keyOpacity);
        }

        // The theme's key opacity is passed to both the background and the content.
        drawer.drawKeyContent(keyboard, key, canvas, params, keyOpacity);
        canvas.restore();
    }

    /**
     * Releases the presenter, the offscreen bitmap and the drawer's resources once the view leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != presenter) {
            presenter.release();
        }
        releaseBuffer();
        drawer.release();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The elapsed drawing time is passed to TimingStats after both drawing paths.
        final long startTime = SystemClock.elapsedRealtime();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            drawWithBuffer(canvas);
        } else {
            drawKeys(canvas, true);
        }
        TimingStats.recordLookupTime(startTime);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null != inputHandler) {
            inputHandler.refresh();
        }
    }

    /**
     * With a keyboard set, the measure specs are ignored and the size is the keyboard's total size
     * plus padding. For example, a width of 1080 with no side padding measures 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == keyboard) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = keyboard.totalWidth + getPaddingLeft() + getPaddingRight();
            int height = keyboard.totalHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Only codes that EmojiNameUtils.isValidCode accepts go through the key detector; any other
     * code is returned unchanged. mapKeyCode below follows the same rule.
     */
    public int translateKeyCode(int code) {
        if (EmojiNameUtils.isValidCode(code)) {
            return keyDetector.translateCode(code);
        }
        return code;
    }

    public int mapKeyCode(int code) {
        if (EmojiNameUtils.isValidCode(code)) {
            return keyDetector.mapCode(code);
        }
        return code;
    }

    /**
     * Returns null until setKeyboard has given the detector a keyboard. A new tracker is wired to
     * the same handlers and detector as every other tracker and is kept for reuse.
     */
    public PointerTracker getOrCreatePointerTracker(int id) {
        if (null == keyDetector.getKeyboard()) {
            return null;
        }

        PointerTracker tracker = pointerTrackers.get(id);
        if (null == tracker) {
            tracker = new PointerTracker(id);
            tracker.setInputHandler(inputHandler);
            tracker.setSecondaryHandler(secondaryHandler);
            tracker.setActionListener(actionListener);
            tracker.setKeyDetector(keyDetector);
            pointerTrackers.put(id, tracker);
        }

        return tracker;
    }

    public void setKeyboard(@NonNull Keyboard keyboard) {
        // Negative padding offsets turn view touch coordinates into keyboard coordinates, and
        // verticalOffset is added on the y axis.
        keyDetector.setKeyboard(keyboard, -getPaddingLeft(), -getPaddingTop() + verticalOffset);
        // Existing trackers are given the detector again so they follow the new layout.
        for (int i = 0; i < pointerTrackers.size(); i++) {
            PointerTracker tracker = pointerTrackers.valueAt(i);
            tracker.setKeyDetector(keyDetector);
        }

        int elementIndex = keyboard.rowHeight - keyboard.verticalGap;
        this.keyboard = keyboard;
        // Style parameters are applied first, so the layout's own key attributes in the next
        // update override them.
        keyParams.update(elementIndex, keyboardStyle, keyboard);

        // apply the keyboard's own key attributes on top
        keyParams.update(elementIndex, keyboard.keyAttributes, this.keyboard);
        // Default key alpha is forced to fully opaque whatever the attributes set. invalidateAll
        // then repaints, and requestLayout is needed because onMeasure depends on the keyboard's
        // size.
        keyParams.alpha = 255;
        invalidateAll();
        requestLayout();
    }

    public void resetInput() {
        if (null != inputHandler) {
            inputHandler.reset();
        }
    }

    /**
     * All five handlers are added to one presenter in this order and then initialised together.
     * onDetachedFromWindow releases them through that presenter.
     */
    protected void initHandlers(AttributeSet attrs) {
        keyPresenter = new KeyPresenter();
        inputHandler = new InputHandler();
        secondaryHandler = new SecondaryHandler();
        shiftHandler = new ShiftHandler();
        actionListener = new KeyActionListener();

        presenter = new BasePresenter(this);
        presenter.add(keyPresenter).add(inputHandler).add(secondaryHandler).add(shiftHandler).add(actionListener)
                .init(attrs);
    }

    /**
     * The dirty set is dropped because a full redraw repaints every key anyway.
     */
    public void invalidateAll() {
        dirtyKeys.clear();
        fullRedraw = true;
        invalidate();
    }

    /**
     * Keys are ignored while a full redraw is pending or when the key is null. Otherwise the key
     * is queued for drawKeys and only its padded rectangle is invalidated.
     */
    public void invalidateKey(Key key) {
        if (!fullRedraw && null != key) {
            dirtyKeys.add(key);
            int x = key.getX() + getPaddingLeft();
            int y = key.getY() + getPaddingTop();
            invalidate(x, y, x + key.getWidth(), y + key.getHeight());
        }
    }

    /**
     * Also reports true while any pointer tracker in the process is active, not just this view's
     * input handler.
     */
    public boolean hasActiveInput() {
        return inputHandler.isInputActive() || PointerTracker.isAnyActive();
    }
}
