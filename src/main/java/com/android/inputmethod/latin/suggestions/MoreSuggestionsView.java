/*
 * Shows MoreSuggestions rows in a popup over the strip. setKeyboard rebuilds one text view per
 * candidate, each tagged with its position in the flat items list. showPanel binds clicks to the
 * Listener, opens a PopupWindow against the parent and tells the PanelListener. When the panel
 * closes, through dismissPanel or through the window itself, the PanelListener hears onHidePanel
 * once. setKeyboard has to run first, because the click binding reads the rows and tags it built.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.KeyboardPanel;

import java.util.ArrayList;
import java.util.List;

import candidate.CandidateList;

/** The more-suggestions panel: the rows of candidates in a window over the strip; a touched one is picked. */
public class MoreSuggestionsView extends LinearLayout implements KeyboardPanel {

    private PopupWindow window;
    private PanelListener panelListener;
    private final List<CandidateList.CandidateItem> items = new ArrayList<>();

    public MoreSuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboard(MoreSuggestions suggestions) {
        removeAllViews();
        this.items.clear();
        int index = 0;
        // This loop's items is one row's list; this.items is the flat list that the tags index
        // into.
        for (List<CandidateList.CandidateItem> items : suggestions.rows) {
            LinearLayout row = new LinearLayout(getContext());
            for (CandidateList.CandidateItem item : items) {
                TextView word = new TextView(getContext());
                word.setText(item.word);
                word.setGravity(Gravity.CENTER);
                // Tags count across rows: with 3 columns, the first word of the second row gets
                // tag 3, which matches its slot in items.
                word.setTag(index++);
                this.items.add(item);
                row.addView(word, new LayoutParams(0, suggestions.rowHeight, 1f));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, suggestions.rowHeight));
        }
    }

    /** Opens the panel at (x, y) of the parent view, centred on x. */
    public void showPanel(View parent, PanelListener panelListener, int x, int y, MoreSuggestions.Listener listener) {
        this.panelListener = panelListener;
        for (int r = 0; r < getChildCount(); r++) {
            ViewGroup row = (ViewGroup) getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView word = (TextView) row.getChildAt(c);
                int index = (Integer) word.getTag();
                word.setOnClickListener(v -> listener.onItemSelected(index, items.get(index)));
            }
        }
        // When this view sits inside a wrapper parent, the wrapper goes into the window instead of
        // this view alone.
        View content = getParent() instanceof View ? (View) getParent() : this;
        window = new PopupWindow(content, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss callback compares against this captured window. A late callback from an
        // older window therefore neither clears a newer one nor reports its hide.
        final PopupWindow popup = window;
        window.setOnDismissListener(() -> {
            listener.onDismissed();
            if (window == popup) {
                window = null;
                panelListener.onHidePanel(this);
            }
        });
        content.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // Content is measured first so its height is known, and the popup's top is placed that
        // height above y. The window is as wide as the parent, so x at the parent's centre gives a
        // horizontal offset of 0.
        window.showAsDropDown(parent, x - parent.getWidth() / 2, y - parent.getHeight() - content.getMeasuredHeight());
        panelListener.onShowPanel(this);
    }

    @Override
    public boolean isShowingPanel() {
        return window != null && window.isShowing();
    }

    /** The panel stays open once the finger that opened it is lifted; a touch outside closes it. */
    public void enterModalMode() {
        // Needs a window opened by showPanel; before that the window is null.
        window.setOutsideTouchable(true);
        window.update();
    }

    @Override
    public void dismissPanel() {
        if (isShowingPanel()) {
            PopupWindow shown = window;
            // Cleared before dismiss so the dismiss listener sees a different window and leaves
            // onHidePanel to this method, which calls it once.
            window = null;
            shown.dismiss();
            panelListener.onHidePanel(this);
        }
    }
}
