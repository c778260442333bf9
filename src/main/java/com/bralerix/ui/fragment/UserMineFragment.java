/*
 * Inflates the User tab layout, connects a ViewPager2 whose pages come from MinePagerAdapter to
 * the tab strip, and keeps the questionnaire text view so it can be pulsed later. Tab titles are
 * looked up in MinePagerAdapter.TITLES by page position, so that array needs one entry for each
 * page the adapter supplies.
 */
package com.bralerix.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.app.main.mine.MinePagerAdapter;
import com.google.android.material.tabs.TabLayoutMediator;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The User tab of the home screen: its questionnaire entry and the user's keyboards, wallpapers,
 * cool fonts and text art, a tab each.
 */
public class UserMineFragment extends Fragment {

    private TextView mQuestionnaire;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_mine, container, false);
        mQuestionnaire = view.findViewById(R.id.tv_questionnaire);
        ViewPager2 pager = view.findViewById(R.id.mine_pager);
        pager.setAdapter(new MinePagerAdapter(this));
        // attach() links the strip to the pager, and the lambda sets each tab's title as the
        // mediator creates it.
        new TabLayoutMediator(view.findViewById(R.id.mine_tabs), pager,
                (tab, position) -> tab.setText(MinePagerAdapter.TITLES[position])).attach();
        return view;
    }

    /** Draws attention to the questionnaire entry with a short pulse. */
    public void startQuestionnaireAnim() {
        // If this is called before the view exists, the field is still null and the pulse is
        // skipped, not queued.
        if (mQuestionnaire == null) {
            return;
        }
        // Alpha goes from 1 down to 0.3 and back within each 600 ms run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mQuestionnaire, "alpha", 1f, 0.3f, 1f);
        animator.setDuration(600);
        // A repeat count of 2 plays the pulse three times in all, about 1.8 seconds.
        animator.setRepeatCount(2);
        animator.start();
    }
}
