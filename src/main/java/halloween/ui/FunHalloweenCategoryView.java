package halloween.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The Halloween page's list of categories, inflated from fun_halloween_category_view. */
public class FunHalloweenCategoryView extends LinearLayout {

    public FunHalloweenCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
