package com.bralerix.ui.fragment;

/**
 * The sticker store's all tab.
 */
public class Sticker2StoreAllFragment extends Sticker2StoreBaseFragment {

    @Override
    protected String getListType() {
        return "all";
    }
}
