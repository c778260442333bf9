/*
 * Builds a row of entry buttons from a list of entry models, with one view and one presenter for
 * each entry that is shown. setEntries stores a new list and calls refreshEntries. refreshEntries
 * releases the old presenters, empties the containers and refills them according to the entry mode
 * in FunSettings, capping the main row at the column count from EntryViews. Presenters are kept so
 * they can be released on the next rebuild and when the view leaves the window.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.util.ArrayList;
import java.util.List;

import entries.EntryViews;
import settings.FunSettings;

public class FunTopEntryView extends FrameLayout implements EntryView {

    private LinearLayout entryContainer;
    private LinearLayout voiceContainer;
    private LinearLayout fbContainer;
    
    /**
     * Compared by reference in setEntries, so passing the same list instance again does not
     * rebuild the row, even if its contents changed.
     */
    private List<EntryModel> entryModels;

    private List<BasePresenter> entryPresenters;

    public FunTopEntryView(Context context) {
        super(context);
        initViews();
    }

    public FunTopEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunTopEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fun_top_entry_view, this);
        entryContainer = (LinearLayout) findViewById(R.id.entry_container);
        voiceContainer = (LinearLayout) findViewById(R.id.entry_voice_container);
        fbContainer = (LinearLayout) findViewById(R.id.entry_fb_container);
        entryPresenters = new ArrayList<>();
    }

    /**
     * Entry modes other than 0 to 3 leave every container empty.
     */
    private synchronized void refreshEntries() {
        for (BasePresenter presenter : entryPresenters) {
            presenter.release();
        }
        entryPresenters.clear();
        entryContainer.removeAllViews();
        fbContainer.removeAllViews();
        voiceContainer.removeAllViews();
        if (entryModels != null) {
            // The weight sum equals the column count, so slots are sized as fractions of the full
            // row even when fewer entries are present.
            int columnCount = EntryViews.getColumnCount();
            entryContainer.setWeightSum(columnCount);
            int entryMode = FunSettings.getInstance().getEntryMode();
            switch (entryMode) {
                // mode 2 puts the voice entry into its own container
                case 2: {
                    for (EntryModel model : entryModels) {
                        View view = EntryViews.createEntryView(model, getContext());
                        switch (model.entryType()) {
                            case ENTRY_VOICE:
                                entryPresenters.add(EntryViews.createPresenter(view, model));
                                voiceContainer.addView(view);
                                break;
                            default:
                                // Only the first columnCount non-voice entries get a presenter and
                                // a slot. With a column count of 4 and six non-voice models, the
                                // last two are dropped. In this mode the voice entry does not use
                                // up a column.
                                if (entryContainer.getChildCount() < columnCount) {
                                    entryPresenters.add(EntryViews.createPresenter(view, model));
                                    entryContainer.addView(view);
                                }
                                break;
                        }
                    }
                    break;
                }
                case 0:
                case 1:
                case 3: {
                    for (EntryModel model : entryModels) {
                        View view = EntryViews.createEntryView(model, getContext());
                        switch (model.entryType()) {
                            default:
                                if (entryContainer.getChildCount() < columnCount) {
                                    entryPresenters.add(EntryViews.createPresenter(view, model));
                                    entryContainer.addView(view);
                                }
                                break;
                        }
                    }
                    break;
                }
                default:{
                    break;
                }
            }
            // Width 0 with weight 1 lets LinearLayout split the row by weight. With a weight sum
            // of 4 and three children, each child takes a quarter and the last quarter stays
            // empty.
            for (int i = 0; i < entryContainer.getChildCount(); i++) {
                View childAt = entryContainer.getChildAt(i);
                LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) childAt
                        .getLayoutParams();
                childLayoutParams.width = 0;
                childLayoutParams.weight = 1;
                childAt.setLayoutParams(childLayoutParams);
            }
        }
    }

    public synchronized void setEntries(List<EntryModel> entries) {
        if (entryModels != entries) {
            entryModels = entries;
            for (EntryModel m : entryModels) {
            }
            refreshEntries();
        }
    }

    /**
     * The first child stands for all of them, since every child has weight 1. The result is 0 when
     * the row is empty or before a measure pass.
     */
    public synchronized int getEntryContainerChildWidth() {
        if (entryContainer != null && entryContainer.getChildCount() > 0) {
            return entryContainer.getChildAt(0).getMeasuredWidth();
        }
        return 0;
    }

    /**
     * The presenter list is not cleared here; the next refreshEntries clears it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (BasePresenter presenter : entryPresenters) {
            presenter.release();
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, including touches on gaps
     * between entries, so they do not fall through to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }
}
