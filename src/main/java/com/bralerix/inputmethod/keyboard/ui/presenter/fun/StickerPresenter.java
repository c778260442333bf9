package com.bralerix.inputmethod.keyboard.ui.presenter.fun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.Sticker2ContainerLayout;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerView;

/**
 * The sticker type's page: the sticker panel in place of the page's content, opened with the
 * intent of whoever opened the panel (its "id" extra names the sticker group to show).
 */
public class StickerPresenter extends BasePresenter implements FunContainerView.ViewVisibilityListener {

    private Intent intent;
    private Sticker2ContainerLayout layout;

    public void setIntent(Intent intent) {
        this.intent = intent;
        if (layout != null) {
            layout.setData(intent);
        }
    }

    @Override
    public void bind(Object model) {
        ViewGroup page = (ViewGroup) view;
        for (int i = 0; i < page.getChildCount(); i++) {
            page.getChildAt(i).setVisibility(View.GONE);
        }
        layout = new Sticker2ContainerLayout(page.getContext(), intent);
        page.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.onCreate();
    }

    @Override
    public void onViewShown(Bundle bundle) {
        layout.onStart();
        layout.show();
    }

    @Override
    public void onViewHidden() {
        layout.onStop();
    }

    @Override
    protected void unBind() {
        layout.onDestroy();
    }
}
