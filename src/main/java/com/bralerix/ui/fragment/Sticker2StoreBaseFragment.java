/*
 * Each time the view is created, fetches the sticker groups of one list type from the API and
 * shows their names in a plain list, reusing the download management layout. Both the success and
 * error callbacks end in showGroups, which redraws the list and shows the empty view when there
 * are no groups. A tapped row opens the group's content screen. removeGroupFromLocal lets the host
 * drop a group from the list without asking the server again.
 */
package com.bralerix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.model.Sticker2;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.BaseFragment;
import com.bralerix.ui.Sticker2ContentActivity;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A tab of the sticker store: the groups of one list from the sticker server, by name; a group
 * opens its content screen.
 */
public abstract class Sticker2StoreBaseFragment extends BaseFragment {

    /**
     * Belongs to the fragment, not the view, so it survives a view rebuild until the next reply
     * replaces it.
     */
    private final List<Sticker2.StickerGroup> mGroups = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a single TextView, which is why binding casts the
            // item view to one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Sticker2.StickerGroup group = mGroups.get(position);
            ((TextView) holder.itemView).setText(group.name);
            holder.itemView.setOnClickListener(v ->
                    startActivity(Sticker2ContentActivity.newIntent(v.getContext(), group, false)));
        }

        @Override
        public int getItemCount() {
            return mGroups.size();
        }
    };
    private TextView mEmptyView;

    /** The server's name of the tab's list. */
    protected abstract String getListType();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_management, container, false);
        mEmptyView = view.findViewById(R.id.download_empty);
        RecyclerView list = view.findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        Call<ResultData<List<Sticker2.StickerGroup>>> call =
                RequestManager.getInstance().getApiService().getStickerGroups(getListType());
        // The call is handed to the base fragment before it is queued.
        addRequest(call);
        call.enqueue(new RequestManager.ResultCallback<ResultData<List<Sticker2.StickerGroup>>>() {
            @Override
            public void success(Response<ResultData<List<Sticker2.StickerGroup>>> response,
                                ResultData<List<Sticker2.StickerGroup>> data) {
                mGroups.clear();
                // A reply with no body or no data list leaves the tab empty rather than keeping
                // old groups.
                if (data != null && data.data != null) {
                    mGroups.addAll(data.data);
                }
                showGroups();
            }

            @Override
            public void onError() {
                // An error keeps whatever groups were there before and shows the empty view only
                // if there were none.
                showGroups();
            }
        });
        return view;
    }

    private void showGroups() {
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Takes the group (by key) off the tab's list. */
    public void removeGroupFromLocal(Sticker2.StickerGroup stickerGroup) {
        // Walks backwards so removing an entry does not shift the ones still to be checked. Every
        // group with the key is removed, not just the first.
        for (int i = mGroups.size() - 1; i >= 0; i--) {
            if (mGroups.get(i).key.equals(stickerGroup.key)) {
                mGroups.remove(i);
            }
        }
        // Before the view exists there is no empty view to set; the list is still trimmed and
        // appears trimmed once the view is created.
        if (mEmptyView != null) {
            showGroups();
        }
    }
}
