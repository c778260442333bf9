/*
 * Shows a keyboard panel that asks the user to add more languages: on creation it inflates its
 * layout, sets its background, makes itself and two children clickable and plays the hand
 * animation once. Any click hides the language board and logs an analytics event; only a click on
 * the content background also opens the language chooser.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralerix.ui.LanguageChooserActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import layout.FunLayoutSizes;

import board.BoardType;

import analytics.Analytics;

/**
 * A guide view that prompts the user to add more keyboard languages.
 */
public class AddMoreLanguageGuideView extends ConstraintLayout implements View.OnClickListener {
    public AddMoreLanguageGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.add_more_language_guide_layout, this);
        setBackgroundResource(R.drawable.language_background);
        // Listeners are set after inflate() because findViewById only finds the children once the
        // layout has been inflated into this view.
        setListeners();
        startHandAnim(context);
    }

    private void setListeners() {
        setOnClickListener(this);
        findViewById(R.id.moreLanguageGuideCloseIV).setOnClickListener(this);
        findViewById(R.id.moreLanguageGuideContentBgIV).setOnClickListener(this);
    }

    private void startHandAnim(Context context) {
        final View handIcon = findViewById(R.id.moreLanguageGuideHandIV);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.add_more_language_hand_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the hand is removed from layout, and nothing in this
                // class restarts it.
                handIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        handIcon.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // The board is hidden before the branch, so every click closes the guide, whichever view
        // was tapped.
        FunLayoutSizes.hideBoard(BoardType.BOARD_LANGUAGE);
        // Only the content background leads to the chooser; the root view and the close icon both
        // fall into the else branch and log the close event.
        if (v.getId() == R.id.moreLanguageGuideContentBgIV) {
            Context context = v.getContext();
            context.startActivity(LanguageChooserActivity.newIntent(context));
            //点击
            Analytics.getInstance().logEvent("keyboard_language_add_go_to_add", null, 2);
        } else {
            Analytics.getInstance().logEvent("keyboard_language_add_close", null, 2);
        }
    }
}
