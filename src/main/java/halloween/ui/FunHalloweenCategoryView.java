package halloween.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralerix.widget.rtlviewpager.NoneScrollViewPager;
import com.bralerix.widget.viewpagerindicator.RecyclerViewIndicator;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The Halloween page's list of categories, inflated from fun_halloween_category_view: the
 * categories' tabs over the pager of their GIFs (the ids the fun page's presenter looks up).
 */
public class FunHalloweenCategoryView extends LinearLayout {

    public FunHalloweenCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerViewIndicator tabs = new RecyclerViewIndicator(context);
        tabs.setId(R.id.fun_content_tab);
        addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.keyboard_emoji_indicator_height));
        NoneScrollViewPager pager = new NoneScrollViewPager(context);
        pager.setId(R.id.fun_content_view_pager);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
