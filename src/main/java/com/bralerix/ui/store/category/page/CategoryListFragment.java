/*
 * Shows a plain list of categories fetched from the server, with the RecyclerView and its adapter
 * built in code. The list starts with whatever the categories field holds. When the request
 * succeeds, the callback replaces that list and refreshes the adapter. A tap on a row starts
 * CategoryThemesActivity with the category, its name and the source argument read when the view
 * was created.
 */
package com.bralerix.ui.store.category.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.app.Category;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.CategoryThemesActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The theme categories of the app's server; a tap opens the category's themes. The launch source
 * comes in the "source" argument and goes on to the themes screen.
 */
public class CategoryListFragment extends Fragment {

    /**
     * Backs the adapter and is filled only by the request callback. It belongs to the fragment, so
     * a view recreated on the same instance first shows the items loaded last time.
     */
    private final List<Category> categories = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing arguments bundle or key leaves source null, and null is passed on as it is.
        String source = getArguments() == null ? null : getArguments().getString("source");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row is the platform's simple_list_item_1, whose root is a TextView, which
                // is what makes the cast below hold.
                Category category = categories.get(position);
                ((TextView) holder.itemView).setText(category.name);
                // The listener captures the category bound at this position, and a holder that is
                // bound again gets a new listener.
                holder.itemView.setOnClickListener(v -> startActivity(
                        CategoryThemesActivity.newIntent(v.getContext(), category, category.name, source)));
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
        // A new request goes out each time the view is created.
        RequestManager.getInstance().getApiService().getCategories()
                .enqueue(new RequestManager.ResultCallback<ResultData<List<Category>>>() {
                    @Override
                    public void success(Response<ResultData<List<Category>>> response, ResultData<List<Category>> data) {
                        // A null body or list leaves the items already shown in place.
                        if (data != null && data.data != null) {
                            categories.clear();
                            categories.addAll(data.data);
                            // The whole list is replaced, so every row is bound again.
                            list.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
        return list;
    }
}
