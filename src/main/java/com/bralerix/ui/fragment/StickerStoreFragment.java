package com.bralerix.ui.fragment;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The Content tab of the home screen: the sticker store with its sticker and "all" sub-tabs.
 */
public class StickerStoreFragment extends SubTabFragment {

    public static final int TAB_STICKER = 0;
    public static final int TAB_ALL = 1;
    private static final int[] TAB_TITLES = {R.string.sticker_tab_sticker, R.string.sticker_tab_all};

    private String mSource;

    public StickerStoreFragment() {
        super(TAB_TITLES);
    }

    @Override
    protected void onTabClicked(int tab) {
        selectTabAt(tab);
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
