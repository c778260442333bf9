/*
 * Holds a searchable list of language subtypes for a RecyclerView. setSubtypeData fills a master
 * list with the added subtypes followed by the non-null available ones. The filter from getFilter
 * matches the search text against each subtype's display name and its locale's display name, then
 * swaps the result into the shown list. Binding draws each shown row and hides the add button for
 * subtypes in the added list. Nothing shows until the filter has run at least once, since the
 * shown list starts empty.
 */
package com.bralerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.subtype.SubtypeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import subtypeutil.SubtypeLocaleUtils;

/**
 * The languages whose name matches the search text: the added ones first, then the available ones,
 * which have an add button.
 */
public class SearchLanguageAdapter extends RecyclerView.Adapter<SearchLanguageAdapter.Holder>
        implements Filterable {

    public interface OnAddClickListener {
        void onAddClick(SubtypeData subtypeData);
    }

    /**
     * Master list searched by the filter: added subtypes first, then available ones, each group in
     * the order given.
     */
    private final List<SubtypeData> all = new ArrayList<>();
    private final List<SubtypeData> added = new ArrayList<>();
    /**
     * Replaced, not edited, by each filter result; getItemCount and binding read only this list.
     */
    private List<SubtypeData> shown = new ArrayList<>();
    private OnAddClickListener listener;

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    /** The enabled subtypes are among the added ones, which show no add button. */
    public void setSubtypeData(List<SubtypeData> addedList, List<SubtypeData> availableList,
                               List<SubtypeData> enabledList) {
        // Only the lists are rebuilt; the shown rows stay as they were until the filter runs
        // again. Null available entries are dropped, while added entries are kept as given.
        all.clear();
        added.clear();
        added.addAll(addedList);
        all.addAll(addedList);
        for (SubtypeData subtype : availableList) {
            if (subtype != null) {
                all.add(subtype);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query and both names are trimmed or lower-cased in the root locale, so " eng
                // " matches a display name of "English (US)". An empty query is contained in every
                // string, so it keeps every subtype.
                String query = constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<SubtypeData> found = new ArrayList<>();
                for (SubtypeData subtype : all) {
                    if (subtype.getDisplayName().toLowerCase(Locale.ROOT).contains(query)
                            || SubtypeLocaleUtils.getLocaleDisplayName(subtype.getLocaleString())
                            .toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(subtype);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread after performFiltering has run on the
                // filter's worker thread, so the list swap and refresh happen on the thread the
                // view reads from.
                shown = (List<SubtypeData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lang_chooser_avable_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubtypeData subtype = shown.get(position);
        holder.name.setText(subtype.getDisplayName());
        holder.subName.setText(SubtypeLocaleUtils.getLocaleDisplayName(subtype.getLocaleString()));
        // Membership uses the subtypes' equals. INVISIBLE, unlike GONE, keeps the button's space
        // in the row.
        holder.add.setVisibility(added.contains(subtype) ? View.INVISIBLE : View.VISIBLE);
        // The subtype is captured at bind time; a click with no listener set does nothing.
        holder.add.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClick(subtype);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView subName;
        final View add;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            subName = itemView.findViewById(R.id.tv_sub_name);
            add = itemView.findViewById(R.id.iv_add);
        }
    }
}
