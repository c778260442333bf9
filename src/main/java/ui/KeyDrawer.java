package ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import style.KeyDrawParams;
import theme.KeyboardConfig;
import theme.ThemeManager;

/**
 * Draws keys in key-local coordinates (the canvas is at the key's top left): a rounded background
 * (the theme pack's "keyBackground" / "functionalKeyBackground" drawable when it has one), the
 * label in the middle and the popup hint in the top right corner. It also animates the space key's
 * label (language switches, the logo).
 */
public class KeyDrawer {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private View view;
    private float cornerRadius;
    private float hintPadding;
    private LayerEffect layerEffect;
    private Key emojiKey;

    private ValueAnimator spaceAnimator;
    /** Horizontal shift of the space label during a space animation, as a fraction of the key width. */
    private float spaceLabelOffset;
    private float spaceLabelAlpha = 1f;

    public KeyDrawer() {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads the drawing dimensions ({@code R.styleable.KeyboardViewDimens}) and gives the view the
     * style's keyboard background colour when it has no background of its own.
     */
    public void init(View view, AttributeSet attrs) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        TypedArray dims = view.getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardViewDimens,
                R.attr.keyboardViewStyle, R.style.KeyboardView);
        cornerRadius = dims.getDimension(R.styleable.KeyboardViewDimens_keyCornerRadius, 6 * density);
        hintPadding = dims.getDimension(R.styleable.KeyboardViewDimens_keyHintPadding, 3 * density);
        dims.recycle();
        TypedArray style = view.getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardView,
                R.attr.keyboardViewStyle, R.style.KeyboardView);
        if (view.getBackground() == null && style.hasValue(R.styleable.KeyboardView_keyboardBackgroundColor)) {
            view.setBackgroundColor(style.getColor(R.styleable.KeyboardView_keyboardBackgroundColor, 0));
        }
        style.recycle();
    }

    private KeyDrawParams paramsFor(Key key) {
        KeyDrawParams params = new KeyDrawParams();
        if (view instanceof KeyboardView) {
            KeyboardView kv = (KeyboardView) view;
            params = kv.getKeyParams();
            Keyboard keyboard = kv.getKeyboard();
            if (key.getVisualAttributes() != null && keyboard != null) {
                params = params.derive(keyboard.rowHeight - keyboard.verticalGap, key.getVisualAttributes(), keyboard);
            }
        }
        return params;
    }

    private static Drawable themeDrawable(String name) {
        KeyboardConfig theme = ThemeManager.getInstance().getCurrentTheme();
        return theme == null ? null : theme.getDrawable(name);
    }

    /** The key's background, with the given opacity (0-255). */
    public void drawKeyBackground(Key key, Canvas canvas, int alpha) {
        int width = key.getDrawWidth();
        int height = key.getHeight();
        Drawable drawable = themeDrawable(key.isFunctional() ? "functionalKeyBackground" : "keyBackground");
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setState(key.isPressed() ? new int[]{android.R.attr.state_pressed}
                    : key.isOn() ? new int[]{android.R.attr.state_checked} : new int[0]);
            drawable.setBounds(0, 0, width, height);
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
            return;
        }
        KeyDrawParams params = paramsFor(key);
        int color = key.isPressed() ? params.pressedKeyColor
                : key.isOn() ? params.activeKeyColor
                : key.isFunctional() ? params.functionalKeyColor : params.keyColor;
        backgroundPaint.setColor(color);
        backgroundPaint.setAlpha(Math.round(android.graphics.Color.alpha(color) * (alpha / 255f)));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
    }

    /**
     * The key's label and hint.
     *
     * @param alpha the opacity (0-255), or -1 for the params' own
     */
    public void drawKeyContent(Keyboard keyboard, Key key, Canvas canvas, KeyDrawParams params, int alpha) {
        if (key.getCode() == Key.CODE_EMOJI) {
            emojiKey = key;
        }
        int a = alpha < 0 ? params.alpha : alpha;
        if (!key.isEnabled()) {
            a = a / 3;
        }
        int width = key.getDrawWidth();
        int height = key.getHeight();
        String label = key.getLabel();
        if (label != null && !label.isEmpty()) {
            boolean single = label.codePointCount(0, label.length()) == 1;
            float size = single ? params.letterSize : params.labelSize;
            textPaint.setTypeface(params.typeface);
            textPaint.setTextSize(size);
            float measured = textPaint.measureText(label);
            float max = width * 0.9f;
            if (measured > max && measured > 0) {
                textPaint.setTextSize(size * max / measured);
            }
            textPaint.setColor(key.isFunctional() ? params.functionalTextColor : params.textColor);
            float labelAlpha = a / 255f;
            float cx = width / 2f;
            if (key.getCode() == Key.CODE_SPACE) {
                cx += spaceLabelOffset * width;
                labelAlpha *= spaceLabelAlpha;
            }
            textPaint.setAlpha(Math.round(255 * labelAlpha * android.graphics.Color.alpha(textPaint.getColor()) / 255f));
            // Centred on the font's ascent and descent, so all labels share a baseline.
            float baseline = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.save();
            canvas.clipRect(0, 0, width, height);
            canvas.drawText(label, cx, baseline, textPaint);
            canvas.restore();
        }
        String hint = key.getHintLabel();
        if (hint != null && !hint.isEmpty() && params.hintLabelSize > 0) {
            textPaint.setTypeface(params.typeface);
            textPaint.setTextSize(params.hintLabelSize);
            textPaint.setColor(params.hintLabelColor);
            textPaint.setAlpha(Math.round(a * android.graphics.Color.alpha(params.hintLabelColor) / 255f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(hint, width - hintPadding, hintPadding - textPaint.ascent(), textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** The theme pack's "keyboardOverlay" drawable over the whole keyboard, when it has one. */
    public void drawOverlay(Keyboard keyboard, Canvas canvas) {
        Drawable overlay = themeDrawable("keyboardOverlay");
        if (overlay != null && keyboard != null) {
            overlay = overlay.mutate();
            overlay.setBounds(0, 0, keyboard.totalWidth, keyboard.totalHeight);
            overlay.draw(canvas);
        }
    }

    public void setLayerEffect(LayerEffect effect) {
        this.layerEffect = effect;
    }

    public LayerEffect getLayerEffect() {
        return layerEffect;
    }

    /** The emoji key (-7) as last drawn, or null. */
    public Key getEmojiKey() {
        return emojiKey;
    }

    /**
     * The space label slides in from one side (a language switch).
     *
     * @param left  whether it comes in from the left
     * @param shift whether it slides a whole key width (a new label) rather than a nudge that comes back
     */
    public void playSpaceAnimation(View target, boolean left, boolean shift) {
        startSpaceAnimation(target, null, (f) -> {
            float distance = shift ? (1f - f) : (float) Math.sin(Math.PI * f) * 0.2f;
            spaceLabelOffset = (left ? -1f : 1f) * distance;
            spaceLabelAlpha = shift ? f : 1f;
        });
    }

    /**
     * The space label fades in (the app's logo animation on the space key), then the listener hears
     * the end.
     */
    public void playLogoAnimation(View target, boolean shift, Animator.AnimatorListener listener) {
        startSpaceAnimation(target, listener, (f) -> {
            spaceLabelOffset = 0f;
            spaceLabelAlpha = f;
        });
    }

    private interface Frame {
        void apply(float fraction);
    }

    private void startSpaceAnimation(View target, Animator.AnimatorListener listener, Frame frame) {
        if (spaceAnimator != null) {
            spaceAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            frame.apply((float) a.getAnimatedValue());
            invalidateSpace(target);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spaceLabelOffset = 0f;
                spaceLabelAlpha = 1f;
                invalidateSpace(target);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        spaceAnimator = animator;
        animator.start();
    }

    private static void invalidateSpace(View target) {
        if (target instanceof KeyboardView) {
            KeyboardView kv = (KeyboardView) target;
            Keyboard keyboard = kv.getKeyboard();
            Key space = keyboard == null ? null : keyboard.getKey(Key.CODE_SPACE);
            if (space != null) {
                kv.invalidateKey(space);
                return;
            }
        }
        if (target != null) {
            target.invalidate();
        }
    }

    /** Stops the animations and forgets the keys it held. */
    public void release() {
        if (spaceAnimator != null) {
            spaceAnimator.cancel();
            spaceAnimator = null;
        }
        spaceLabelOffset = 0f;
        spaceLabelAlpha = 1f;
        emojiKey = null;
    }
}
