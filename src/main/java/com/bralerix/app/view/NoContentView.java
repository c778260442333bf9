package com.bralerix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** A page's empty state: the message that it has nothing to show. */
public class NoContentView extends AppCompatTextView {

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.no_content);
        setGravity(Gravity.CENTER);
    }
}
