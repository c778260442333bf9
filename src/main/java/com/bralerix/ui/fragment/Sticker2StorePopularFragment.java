package com.bralerix.ui.fragment;

/**
 * The sticker store's popular tab.
 */
public class Sticker2StorePopularFragment extends Sticker2StoreBaseFragment {

    @Override
    protected String getListType() {
        return "popular";
    }
}
