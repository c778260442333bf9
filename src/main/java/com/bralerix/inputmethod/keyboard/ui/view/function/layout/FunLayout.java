package com.bralerix.inputmethod.keyboard.ui.view.function.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import candidate.CandidateList;

/**
 * One group of candidates in the word view (words or emoji): it takes candidates from a
 * {@link LayoutEntry}, adds their views to the container within its width, and reports a touched
 * one (tap: selected, long press: closed, which opens the more panel).
 */
public abstract class FunLayout {

    /** Candidates still to lay out, and how many of them may be taken. */
    public static class LayoutEntry {
        public final CandidateList candidates;
        public final int count;

        public LayoutEntry(CandidateList candidates, int count) {
            this.candidates = candidates;
            this.count = count;
        }
    }

    public interface LayoutListener {
        void onLayoutSelected(FunLayout layout);
    }

    public interface CloseListener {
        void onClose(FunLayout layout);
    }

    protected interface OnWordClickListener {
        void onWordClick(int layoutType);
    }

    protected interface OnWordLongClickListener {
        void onWordLongClick(int layoutType);
    }

    protected int layoutType;
    protected int maxCount;
    protected int shownCount;
    protected int layoutWidth;
    protected boolean hasContent;
    protected int clickedPosition;
    protected final List<CandidateList.CandidateItem> shownItems = new ArrayList<>();
    protected OnWordClickListener onWordClickListener;
    protected OnWordLongClickListener onWordLongClickListener;

    private boolean active;
    private int maxWidth;
    private int leftPadding;
    private int rightPadding;
    private LayoutListener layoutListener;
    private CloseListener closeListener;

    protected FunLayout(Context context, AttributeSet attrs, int defStyle) {
        onWordClickListener = type -> {
            if (layoutListener != null) {
                layoutListener.onLayoutSelected(this);
            }
        };
        onWordLongClickListener = type -> {
            if (closeListener != null) {
                closeListener.onClose(this);
            }
        };
    }

    /** Adds this group's views to body and returns the candidates it leaves to the next group. */
    protected abstract LayoutEntry layoutWords(LayoutEntry entry, LinearLayout body);

    public LayoutEntry fill(LayoutEntry entry, LinearLayout body) {
        if (!active) {
            return entry;
        }
        layoutWidth = maxWidth - leftPadding - rightPadding;
        return layoutWords(entry, body);
    }

    public void onCountChanged(int newCount) {
        maxCount = newCount;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void clear() {
        shownItems.clear();
        shownCount = 0;
        hasContent = false;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setHorizontalPadding(int left, int right) {
        leftPadding = left;
        rightPadding = right;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getItemCount() {
        return hasContent ? shownItems.size() : 0;
    }

    public int getPressedIndex() {
        return clickedPosition;
    }

    public CandidateList.CandidateItem getItem(int index) {
        return index >= 0 && index < shownItems.size() ? shownItems.get(index) : null;
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
