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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The User tab of the home screen, with its questionnaire entry.
 */
public class UserMineFragment extends Fragment {

    private TextView mQuestionnaire;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mQuestionnaire = new TextView(inflater.getContext());
        mQuestionnaire.setText(R.string.user_questionnaire);
        mQuestionnaire.setPadding(16, 24, 16, 24);
        return mQuestionnaire;
    }

    /** Draws attention to the questionnaire entry with a short pulse. */
    public void startQuestionnaireAnim() {
        if (mQuestionnaire == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mQuestionnaire, "alpha", 1f, 0.3f, 1f);
        animator.setDuration(600);
        animator.setRepeatCount(2);
        animator.start();
    }
}
