package stripviews;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A button floating at the right of the strip; it lets the strip's touches through. */
public class FloatFbView extends FrameLayout {
    public FloatFbView(Context context) {
        super(context);
    }

    public boolean interceptTouchEvent(MotionEvent event) {
        return false;
    }
}
