/*
 * Abstract RelativeLayout base for keyboard panels. Its constructors set tabIndex 1, enabled false
 * and mode 0, and the two-argument form uses the emoji palettes style attribute. initLayout runs
 * as a hook once inflation finishes.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.ActionListener;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public abstract class FunBaseView extends RelativeLayout {

    protected Context context;
    protected boolean enabled;
    protected int mode;
    protected int tabIndex;

    public FunBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    public FunBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tabIndex = 1;
        this.enabled = false;
        this.mode = 0;
        this.context = context;
    }

    /**
     * Empty by default and called only from onFinishInflate, so a view built in code without
     * inflation never runs it.
     */
    protected void initLayout() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
    }

    public void setKeyboardActionListener(ActionListener actionListener) {
    }

    public abstract void setTabLabelColor(int i);
}
