/*
 * Keeps which of six store sub-tabs is selected in mCurrentTab and answers the home screen's
 * questions about it. Tab changes come from clicks on the tab row or from the select methods, all
 * through setCurrentTab. setCurrentTab redraws the selection and, once addViewPagerChangeListener
 * has been called, posts an event so the home screen updates its download red dot. The selected
 * tab is saved in the instance state and read back before the view is built.
 */
package com.bralerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import callbacks.ActivityCallback;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EventMessage;

/**
 * The Store tab of the home screen: a row of sub-tabs (for you, themes, emoji, text faces, fonts,
 * sounds), one of them selected.
 */
public class StoreFragment extends SubTabFragment {

    private static final int TAB_FOR_YOU = 0;
    private static final int TAB_THEME = 1;
    private static final int TAB_EMOJI = 2;
    private static final int TAB_EMOTICON = 3;
    private static final int TAB_FONT = 4;
    private static final int TAB_SOUND = 5;
    private static final int[] TAB_TITLES = {R.string.store_tab_for_you, R.string.store_tab_theme,
            R.string.store_tab_emoji, R.string.store_tab_emoticon, R.string.store_tab_font,
            R.string.store_tab_sound};
    private static final String STATE_TAB = "store_tab";

    private boolean mListening;

    public StoreFragment() {
        super(TAB_TITLES);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Set before super.onCreateView so the view is built with the restored tab; a bundle
        // without the key falls back to the for-you tab.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(STATE_TAB, TAB_FOR_YOU);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, mCurrentTab);
    }

    @Override
    protected void onTabClicked(int tab) {
        setCurrentTab(tab);
    }

    private void setCurrentTab(int tab) {
        // Choosing the tab that is already selected neither redraws nor posts the event.
        if (mCurrentTab == tab) {
            return;
        }
        mCurrentTab = tab;
        showSelection();
        // False until addViewPagerChangeListener is called, so tab changes before that post
        // nothing.
        if (mListening) {
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.UPDATE_DOWNLOAD_RETDOT_VISIBILITY));
        }
    }

    /** From now on a change of sub-tab tells the home screen to refresh its buttons. */
    public void addViewPagerChangeListener() {
        mListening = true;
    }

    /**
     * Redraws the current selection without changing it or posting the event.
     */
    public void restoreState() {
        showSelection();
    }

    public boolean isShowFabDownload() {
        return true;
    }

    /**
     * True on the emoji and text-face tabs, false on the other four.
     */
    public boolean isShowFabHowToUse() {
        return isTabEmoji() || isTabEmoticon();
    }

    public boolean currentIsHomeTab() {
        return mCurrentTab == TAB_FOR_YOU;
    }

    public boolean currentIsThemeTab() {
        return mCurrentTab == TAB_THEME;
    }

    public boolean isTabEmoji() {
        return mCurrentTab == TAB_EMOJI;
    }

    public boolean isTabEmoticon() {
        return mCurrentTab == TAB_EMOTICON;
    }

    public boolean isTabFont() {
        return mCurrentTab == TAB_FONT;
    }

    public boolean isTabSound() {
        return mCurrentTab == TAB_SOUND;
    }

    public void selectForyouTab() {
        setCurrentTab(TAB_FOR_YOU);
    }

    public void selectThemeTab() {
        setCurrentTab(TAB_THEME);
    }

    public void selectEmojiTab() {
        setCurrentTab(TAB_EMOJI);
    }

    public void selectEmoticonTab() {
        setCurrentTab(TAB_EMOTICON);
    }

    public void selectFontTab() {
        setCurrentTab(TAB_FONT);
    }

    public void selectSoundTab() {
        setCurrentTab(TAB_SOUND);
    }

    /** On the theme sub-tab, asks the home screen to show the theme-like guide. */
    public boolean checkThemeLikeGuideCondition() {
        // Needs the theme tab selected, a host that implements ActivityCallback and the tab row in
        // place; otherwise it returns false and shows nothing.
        if (currentIsThemeTab() && getActivity() instanceof ActivityCallback && mTabRow != null) {
            ((ActivityCallback) getActivity()).showThemeLikeGuide(0, 0, mTabRow);
            return true;
        }
        return false;
    }
}
