/*
 * Horizontal strip holding one child view per FunModel. For each model, FunViewFactory builds a
 * view and a presenter for that view. setModels rebuilds the children only when it is handed a
 * different list instance.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import fun.FunViewFactory;

public class FunBottomView extends LinearLayout {

    private List<FunModel> models;
    private List<BasePresenter> presenters;

    public FunBottomView(Context context) {
        super(context);
    }

    public FunBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FunBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModels(List<FunModel> models) {
        // The presenter list is replaced on every call, before the identity check below decides
        // whether to rebuild.
        presenters = new ArrayList<>();
        // The test compares references, not contents: a new list with the same models still
        // triggers a rebuild. Passing null clears all children.
        if (this.models == null || this.models != models) {
            this.models = models;
            buildViews();
        }
    }

    /**
     * Existing children are removed first so that repeated rebuilds never duplicate views, and
     * views are added in list order.
     */
    private void buildViews() {
        if (models != null) {
            removeAllViews();
            for (FunModel model : models) {
                View view = FunViewFactory.createView(model, getContext());
                BasePresenter presenter = FunViewFactory.createPresenter(view, model);
                presenters.add(presenter);
                addView(view);
            }
        } else {
            removeAllViews();
        }

    }
}
