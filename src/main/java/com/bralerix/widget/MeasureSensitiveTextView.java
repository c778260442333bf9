package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of a candidate word; its text is fitted to the width it is given. */
public class MeasureSensitiveTextView extends TextView {
    public MeasureSensitiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
