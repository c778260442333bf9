package com.bralerix.inputmethod.keyboard.ui.presenter.fun;

import android.content.Intent;

/**
 * The sticker type's page, opened with the intent of whoever opened the panel (its "id" extra
 * names the sticker group to show).
 */
public class StickerPresenter extends FunContentBasePresenter {

    private Intent intent;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
