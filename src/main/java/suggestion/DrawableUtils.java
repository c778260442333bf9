package suggestion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import candidate.CandidateList;
import text.TextUtils2;
import theme.ThemeManager;

/** Drawing helpers of the candidate strip: theme colours of the words, sizes, the "more" hint. */
public class DrawableUtils {

    private static final int COLOR_UNSET = 1;
    private static int typedColor = COLOR_UNSET;
    private static int autoCorrectColor;
    private static int suggestedColor;

    /** The drawable of that id, tinted with the colour (a copy: the shared one keeps its colour). */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = context.getDrawable(resId).mutate();
        drawable.setTint(color);
        return drawable;
    }

    /** Forgets the theme colours, so the next bind reads them again. */
    public static void reset() {
        typedColor = COLOR_UNSET;
    }

    /** Reads the theme colours of the words for the strip of that view. */
    public static void bind(View view) {
        ThemeManager theme = ThemeManager.getInstance();
        typedColor = theme.getThemeColor("colorTypedWord", 0xff000000);
        autoCorrectColor = theme.getThemeColor("colorAutoCorrect", 0xff000000);
        suggestedColor = theme.getThemeColor("colorSuggested", 0xff000000);
    }

    public static LinearLayout.LayoutParams createDividerParams(Context context) {
        return createDividerLayoutParams(context);
    }

    public static LinearLayout.LayoutParams createDividerLayoutParams(Context context) {
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        return new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The width inside the view's padding. */
    public static int getAvailableWidth(View view) {
        return Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
    }

    public static void setLayoutWeight(View view, float weight) {
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
    }

    public static void setLayoutWidth(View view, int width) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Squeezes the text into width pixels; the hint, if any, is drawn under it. */
    public static void fitText(TextView view, Drawable hint, int width) {
        view.setTextScaleX(TextUtils2.getTextScaleX(view, width));
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, hint);
    }

    public static void fitTextWithHint(TextView view, Drawable hint, int width) {
        fitText(view, hint, width);
    }

    /** The "more" hint (three dots) drawn under the centre word when there are more candidates. */
    public static Drawable createMoreSuggestionsHint(Resources res, float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        String dots = "\u2026";
        int width = Math.max(1, (int) Math.ceil(paint.measureText(dots)));
        int height = Math.max(1, (int) Math.ceil(textSize / 2));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(dots, width / 2f, height, paint);
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * A word in the theme's colour: the one to be put in (valid or correcting, primary) in the
     * auto-correct colour and enlarged by ratio, others as suggested, the typed word as typed.
     */
    public static void styleWordView(TextView view, CandidateList candidates, boolean valid, boolean primary, float ratio) {
        if (primary) {
            view.setTextColor(autoCorrectColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * ratio);
        } else {
            view.setTextColor(valid ? suggestedColor : typedColor);
        }
    }

    public static void styleDivider(ImageView divider) {
        divider.setColorFilter(suggestedColor);
    }
}
