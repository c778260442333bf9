package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose touches can be switched off, e.g. while a row animates.
 */
public class TouchableExpandListView extends ExpandableListView {

    private boolean touchable = true;

    public TouchableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !touchable || super.dispatchTouchEvent(ev);
    }
}
