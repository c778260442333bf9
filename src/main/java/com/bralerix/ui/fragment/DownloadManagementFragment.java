/*
 * Shows one kind of download as a list of names. onResume calls reload, which reads the names
 * through loadItems, redraws the list, shows the empty view when there are none and posts a menu
 * refresh on the event bus. setEditing switches each row's delete button on or off. Subclasses
 * name the kind through getType and can change how items are found or deleted by overriding
 * getDownloadDir, loadItems and deleteItem.
 */
package com.bralerix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EventMessage;

/**
 * Lists the user's downloaded items of one kind. The hosting screen turns edit mode on and off;
 * while it is on, each item has a delete button. By default the items are the files in the
 * kind's download folder.
 */
public abstract class DownloadManagementFragment extends BaseFragment {

    private final List<String> mItems = new ArrayList<>();
    /**
     * Read by each row as it binds, so a change shows only after the adapter is told to redraw.
     */
    private boolean mEditing;
    private ItemAdapter mAdapter;
    private TextView mEmptyView;

    /** The kind's folder name under the download folder. */
    protected abstract String getType();

    /** The folder that holds the kind's downloads, one file or folder each. */
    protected File getDownloadDir(Context context) {
        // For the type "diy" this is downloads/diy under the app's private files folder.
        return new File(context.getFilesDir(), "downloads/" + getType());
    }

    protected List<String> loadItems(Context context) {
        // list() gives null when the folder is missing or is not a folder, which yields an empty
        // list rather than an error. Names are sorted in plain string order, so upper case sorts
        // before lower case.
        String[] names = getDownloadDir(context).list();
        List<String> items = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            items.addAll(Arrays.asList(names));
        }
        return items;
    }

    protected void deleteItem(Context context, String item) {
        delete(new File(getDownloadDir(context), item));
    }

    /**
     * Works depth first. listFiles gives null for a plain file, so a file is deleted at once and a
     * folder only after its contents. Failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_management, container, false);
        mEmptyView = view.findViewById(R.id.download_empty);
        RecyclerView list = view.findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ItemAdapter();
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** Reads the items again; the host rebuilds its menu, as the edit item shows only with items. */
    protected void reload() {
        // Needs the adapter and empty view from onCreateView, so it can run only once the view
        // exists.
        mItems.clear();
        mItems.addAll(loadItems(requireContext()));
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.REFRESH_MENU));
    }

    public boolean isShowMenu() {
        return !mItems.isEmpty();
    }

    @Override
    public void setEditing(boolean editing) {
        mEditing = editing;
        // The host may call this before the view exists; the flag is kept and takes effect at the
        // first bind.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_download, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final String item = mItems.get(position);
            holder.name.setText(item);
            holder.delete.setVisibility(mEditing ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the name captured when the row was bound, then rereads the folder so
                    // the list, empty view and menu match what is left on disk.
                    deleteItem(requireContext(), item);
                    reload();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.download_name);
            delete = itemView.findViewById(R.id.download_delete);
        }
    }
}
