package com.bralerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The Content tab of the home screen: the sticker store with its sticker and "all" sub-tabs.
 */
public class StickerStoreFragment extends Fragment {

    public static final int TAB_STICKER = 0;
    public static final int TAB_ALL = 1;
    private static final int[] TAB_TITLES = {R.string.sticker_tab_sticker, R.string.sticker_tab_all};

    private int mCurrentTab = TAB_STICKER;
    private String mSource;
    private LinearLayout mTabRow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mTabRow = new LinearLayout(inflater.getContext());
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(TAB_TITLES[i]);
            tab.setPadding(16, 24, 16, 24);
            final int index = i;
            tab.setOnClickListener(v -> selectTabAt(index));
            mTabRow.addView(tab);
        }
        showSelection();
        return mTabRow;
    }

    private void showSelection() {
        if (mTabRow == null) {
            return;
        }
        for (int i = 0; i < mTabRow.getChildCount(); i++) {
            mTabRow.getChildAt(i).setSelected(i == mCurrentTab);
            mTabRow.getChildAt(i).setBackgroundColor(i == mCurrentTab
                    ? getResources().getColor(R.color.home_tab_selected) : 0);
        }
    }

    /** The launch source of the home screen. */
    public void setSource(String source) {
        mSource = source;
    }

    public void selectTabAt(int tab) {
        mCurrentTab = tab;
        showSelection();
    }

    public void resetPagerPosition() {
        selectTabAt(TAB_STICKER);
    }

    public boolean isTabSticker() {
        return mCurrentTab == TAB_STICKER;
    }

    public boolean isShowFabHowToUse() {
        return isTabSticker();
    }
}
