package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

/**
 * One cell of a fun-panel grid: the category it belongs to, its data and the kind of cell that
 * shows it, how many columns it spans, and who hears its taps.
 */
public class SyneZoModel {

    /** What a cell shows: a text, else a string resource (-1 for none). */
    public interface DataItem {
        String getString();

        int getInt();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, SyneZoModel model);

        boolean onItemLongClick(View view, int position, SyneZoModel model);
    }

    public final FunCategoryModel categoryModel;
    public final DataItem dataItem;
    public final int dataType;
    private int span = 1;
    private OnItemClickListener onItemClickListener;

    public SyneZoModel(FunCategoryModel categoryModel, DataItem dataItem, int dataType) {
        this.categoryModel = categoryModel;
        this.dataItem = dataItem;
        this.dataType = dataType;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
