/*
 * Builds a horizontal row of text tabs from the string resource ids a subclass passes in, and
 * highlights the tab whose index is in mCurrentTab. A tap on a tab hands its index to the subclass
 * through onTabClicked. showSelection redraws the highlight from mCurrentTab, so a new value of
 * mCurrentTab appears only once it runs.
 */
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
 * A tab of the home screen whose content is a row of sub-tabs, one of them selected.
 */
abstract class SubTabFragment extends Fragment {

    private final int[] mTitles;
    protected int mCurrentTab;
    protected LinearLayout mTabRow;

    SubTabFragment(int[] titles) {
        mTitles = titles;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mTabRow = new LinearLayout(inflater.getContext());
        for (int i = 0; i < mTitles.length; i++) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(mTitles[i]);
            tab.setPadding(16, 24, 16, 24);
            // Lambdas can capture only effectively final locals, so the loop index is copied and
            // each listener keeps its own tab's index.
            final int index = i;
            tab.setOnClickListener(v -> onTabClicked(index));
            mTabRow.addView(tab);
        }
        // mCurrentTab defaults to 0, so the first tab is highlighted unless a subclass set another
        // index before the view was created.
        showSelection();
        return mTabRow;
    }

    protected abstract void onTabClicked(int tab);

    protected void showSelection() {
        // Before onCreateView has run there is no row, so the call does nothing and the selection
        // is drawn when the view is created.
        if (mTabRow == null) {
            return;
        }
        for (int i = 0; i < mTabRow.getChildCount(); i++) {
            mTabRow.getChildAt(i).setSelected(i == mCurrentTab);
            // Colour 0 is fully transparent, which clears the highlight from a tab that was
            // selected before.
            mTabRow.getChildAt(i).setBackgroundColor(i == mCurrentTab
                    ? getResources().getColor(R.color.home_tab_selected) : 0);
        }
    }
}
