/*
 * Lays out its titles horizontally in a RecyclerView whose inner adapter reads the titles, colour
 * and selected index kept on this view. setTabs replaces the titles, colour and listener. select
 * changes the highlighted index, binds every tab again and scrolls that tab into view. A tap only
 * reports its position to the listener; the highlight moves only when select is called.
 */
package com.bralerix.widget.viewpagerindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.inputmethod.keyboard.views.RecyclerSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs that scrolls sideways; the selected tab is underlined by its full colour, the
 * others are faded. A tap on a tab goes to the select listener.
 */
public class RecyclerViewIndicator extends RecyclerView {

    private final List<String> titles = new ArrayList<>();
    private RecyclerSelectListener selectListener;
    /**
     * Not checked against the number of titles: an index out of range leaves every tab faded.
     */
    private int selected;
    /**
     * Opaque white until setTabs supplies a colour.
     */
    private int color = 0xFFFFFFFF;

    public RecyclerViewIndicator(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new TabAdapter());
    }

    public void setTabs(List<String> tabs, int color, RecyclerSelectListener listener) {
        titles.clear();
        titles.addAll(tabs);
        this.color = color;
        this.selectListener = listener;
        // A full refresh, since the titles and colour of every tab may have changed.
        getAdapter().notifyDataSetChanged();
    }

    public void select(int position) {
        selected = position;
        getAdapter().notifyDataSetChanged();
        scrollToPosition(position);
    }

    public int getSelected() {
        return selected;
    }

    private class TabAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(20);
            // Tab width is one and a half times the height in the parent's layout params: a height
            // of 40 px gives 60 px.
            tab.setLayoutParams(new LayoutParams(parent.getLayoutParams().height * 3 / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(titles.get(position));
            tab.setTextColor(color);
            tab.setAlpha(position == selected ? 1f : 0.5f);
            tab.setSelected(position == selected);
            tab.setOnClickListener((View v) -> {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after items move; NO_POSITION means the holder has no current position, and the
                // tap is ignored.
                int at = holder.getBindingAdapterPosition();
                if (selectListener != null && at != NO_POSITION) {
                    selectListener.onItemSelected(RecyclerViewIndicator.this, at);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
