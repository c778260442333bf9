/*
 * Lays out the emoji group of the candidate strip. layoutWords scans the candidates from
 * startOffset, moves emoji into shownItems up to maxCount, gives each an equal share of
 * layoutWidth, and returns the others as a new CandidateList for the next group. TextViews in
 * views are reused across layouts. A click records clickedPosition and then notifies the base
 * class's listener. getEmojiValues and expandTo act on the last layout.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import candidate.CandidateList;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import text.TextUtils2;

/**
 * A group of emoji candidates: it takes the emoji among the candidates, at most its count, shares
 * its width among them, and leaves the other candidates to the next group.
 */
public class EmojiTextLayout extends FunLayout {

    private final Context context;
    /**
     * A pool reused by index; it only grows.
     */
    private final List<TextView> views = new ArrayList<>();
    private boolean showSeparator;
    private boolean highlightFirst;
    private int startOffset;

    public EmojiTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected LayoutEntry layoutWords(LayoutEntry entry, LinearLayout body) {
        List<CandidateList.CandidateItem> rest = new ArrayList<>();
        shownItems.clear();
        // Candidates before startOffset are dropped from both the shown items and the rest.
        for (int i = startOffset; i < entry.candidates.size(); i++) {
            CandidateList.CandidateItem item = entry.candidates.getItem(i);
            // Non-emoji, and emoji beyond maxCount, go to the rest in order; with maxCount 2, [😀,
            // hi, 😂, 😎] shows 😀 and 😂 and leaves hi and 😎.
            if (shownItems.size() < maxCount && TextUtils2.isEmoji(item.word)) {
                shownItems.add(item);
            } else {
                rest.add(item);
            }
        }
        shownCount = shownItems.size();
        hasContent = shownCount > 0;
        for (int i = 0; i < shownCount; i++) {
            // A view is created only past the end of the pool.
            if (views.size() <= i) {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                // The captured index becomes clickedPosition before the listener runs.
                int position = i;
                view.setOnClickListener(v -> {
                    clickedPosition = position;
                    onWordClickListener.onWordClick(layoutType);
                });
                views.add(view);
            }
            TextView view = views.get(i);
            view.setText(shownItems.get(i).word);
            view.setSelected(highlightFirst && i == 0);
            // Equal integer widths, with the remainder dropped; 300 px for 4 emoji gives 75 px
            // each. The loop only runs when shownCount is above zero.
            body.addView(view, new LinearLayout.LayoutParams(layoutWidth / shownCount, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (hasContent && showSeparator) {
            View separator = View.inflate(context, R.layout.suggestion_divider, null);
            body.addView(separator);
        }
        // The rest keep the original list's flags and sequence number.
        CandidateList left = new CandidateList(rest, entry.candidates.typedWordValid, entry.candidates.willAutoCorrect(),
                entry.candidates.isObsolete, entry.candidates.isPrediction, entry.candidates.inputStyle,
                entry.candidates.sequenceNumber);
        return new LayoutEntry(left, entry.count);
    }

    /** The emoji shown, null while none. */
    public Vector<String> getEmojiValues() {
        // Returns null rather than an empty vector.
        if (!hasContent) {
            return null;
        }
        Vector<String> values = new Vector<>();
        for (CandidateList.CandidateItem item : shownItems) {
            values.add(item.word);
        }
        return values;
    }

    /** Spreads the emoji over the whole container. */
    public void expandTo(LinearLayout container) {
        for (int i = 0; i < shownCount; i++) {
            // Zero width with weight 1 shares the container equally, ignoring layoutWidth.
            views.get(i).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Like the other setters, this takes effect at the next layout.
     */
    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }

    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    /** How many candidates at the start are passed over. */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
