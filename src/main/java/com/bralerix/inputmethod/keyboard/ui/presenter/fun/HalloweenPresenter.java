package com.bralerix.inputmethod.keyboard.ui.presenter.fun;

import android.content.Intent;

/**
 * The Halloween type's page: shown with the intent whose "extra_type_halloween" names the
 * category to open.
 */
public class HalloweenPresenter extends FunContentBasePresenter {

    public void showWithIntent(Intent intent) {
        onViewShown(intent == null ? null : intent.getExtras());
    }
}
