/*
 * Compact ErrorView that overrides the three child factories the ErrorView constructor calls,
 * shrinking text to 12 sp and tightening padding and margins.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import util.system.DensityUtils;

public class SmallErrorView extends ErrorView {

    public SmallErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TextView getErrorButton() {
        TextView textView = super.getErrorButton();
        int padding6dp = DensityUtils.dp2px(getContext(), 6);
        textView.setTextSize(12);
        // Uniform 6 dp padding replaces the 16 dp by 8 dp padding set by ErrorView.
        textView.setPadding(padding6dp, padding6dp, padding6dp, padding6dp);
        return textView;
    }

    @Override
    protected ImageView getErrorImage() {
        ImageView imageView = super.getErrorImage();
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // Two thirds of the suggestion strip height in pixels, using integer division: a height of
        // 100 gives 66.
        layoutParams.height = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.suggestions_strip_height) * 2 / 3;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    protected TextView getErrorTextView() {
        TextView textView = super.getErrorTextView();
        textView.setTextSize(12);
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        int padding4dp = DensityUtils.dp2px(getContext(), 4);
        // Replaces the parent's 8 dp top and 16 dp bottom margins with 4 dp each. The cast holds
        // because ErrorView created LinearLayout.LayoutParams.
        layoutParams.setMargins(0, padding4dp, 0, padding4dp);
        return textView;
    }
}
