/*
 * Binds a content model to a page: bind shows the progress wheel and asks the model for
 * categories, and the callback shows either an error or empty state or one CellAdapter per
 * category in pages. CategoryAdapter turns each CellAdapter into a grid page on demand. Each grid
 * page asks the model for its cells when it is created, and again (a refresh first, else a fetch)
 * whenever its category is selected or the view is shown. specialBundle, set directly or by
 * onViewShown, picks which category opens by key. onViewHidden cancels item fetches and unBind
 * cancels the category fetch.
 */
package com.bralerix.inputmethod.keyboard.ui.presenter.fun;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.HalloweenModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerView;
import com.bralerix.inputmethod.keyboard.views.ErrorView;
import com.bralerix.inputmethod.keyboard.views.SmallErrorView;
import com.bralerix.widget.viewpagerindicator.RecyclerViewIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import emoji.EmojiView;
import event.EventMessage;
import fun.FunViewFactory;
import synezo.ClickPresenter;
import synezo.GifItemPresenter;
import talletor.FunTextItemHolder;

/**
 * Shows a fun type's content in its page: the categories as tabs over a pager, each category a
 * grid of cells fetched from the content model. Without categories the empty state shows; while
 * the categories (null) or a category's cells (null) fail to load, the error view of the page or
 * of the category offers a retry.
 */
public class FunContentBasePresenter extends BasePresenter implements FunContainerView.ViewVisibilityListener {

    /** The cell type of a text row (the emoji style tip, a kaomoji, a text art, a hashtag). */
    private static final int TYPE_TIP = 7;
    /** The cell type of a GIF (a Halloween GIF). */
    private static final int TYPE_GIF = HalloweenModel.GIF_CELL;

    /**
     * Kept for retries and later fetches; null until bind runs.
     */
    private FunContentModel model;
    /**
     * Searched by wantedCategory; it stays empty until a category load succeeds.
     */
    private List<FunCategoryModel> categories = new ArrayList<>();
    /**
     * One adapter per category, whose index is both the pager position and the tab index.
     */
    private final List<CellAdapter> pages = new ArrayList<>();
    private RecyclerViewIndicator tabs;
    private ViewPager pager;
    /**
     * Read each time wantedCategory picks a category; a later non-null bundle from onViewShown
     * replaces it.
     */
    private Bundle specialBundle;

    @Override
    public void bind(Object data) {
        // An argument that is not a FunContentModel throws ClassCastException here.
        model = (FunContentModel) data;
        View progress = view.findViewById(R.id.fun_progress_wheel);
        ErrorView errorView = view.findViewById(R.id.view_error_view);
        tabs = view.findViewById(R.id.fun_content_tab);
        pager = view.findViewById(R.id.fun_content_view_pager);
        // A null model shows the empty state and starts no fetch.
        if (model == null) {
            errorView.showEmptyState();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // The callback gets null on failure and a list, possibly empty, on success.
        model.fetchCategories(list -> {
            progress.setVisibility(View.GONE);
            if (list == null) {
                // Retry hides the error view and reruns the whole bind with the same model, so the
                // progress wheel shows again.
                errorView.showNetworkError(v -> {
                    v.setVisibility(View.GONE);
                    bind(model);
                });
            } else if (list.isEmpty() || tabs == null) {
                errorView.showEmptyState();
            } else {
                showCategories(list);
            }
        });
    }

    private void showCategories(List<FunCategoryModel> list) {
        // Replaced so that wantedCategory matches keys against the new list.
        categories = list;
        // Cleared so that a bind rerun after a retry keeps no adapters from an earlier list.
        pages.clear();
        List<String> titles = new ArrayList<>();
        for (FunCategoryModel category : list) {
            titles.add(category.getTitle());
            pages.add(new CellAdapter(category));
        }
        // A tab tap jumps without animation; the page listener then selects the tab.
        tabs.setTabs(titles, FunViewFactory.getIconColor(), (parent, position) -> pager.setCurrentItem(position, false));
        pager.setAdapter(new CategoryAdapter());
        // Selecting a page selects its tab and loads that category's cells.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.select(position);
                onCategoryShown(position);
            }
        });
        // With more than one category the second opens by default, unless the bundle names
        // another; for example, three categories give fallback 1, and a single category gives 0.
        int first = wantedCategory(list.size() > 1 ? 1 : 0);
        pager.setCurrentItem(first, false);
        tabs.select(first);
    }

    /**
     * Tries refreshItems first and starts fetchItems only when that returns false; both report to
     * the page's adapter. The event sender, if present, is then told which category was shown.
     */
    private void onCategoryShown(int position) {
        CellAdapter page = pages.get(position);
        if (!model.refreshItems(page.category, page)) {
            model.fetchItems(page.category, page);
        }
        if (model.getEventSender() != null) {
            model.getEventSender().onCategoryShown(page.category);
        }
    }

    /** The category of the hashtag group or Halloween category that the bundle names, else the fallback. */
    private int wantedCategory(int fallback) {
        // The hashtag-group key wins; when it is absent, the value under "extra_type_halloween" is
        // used as the default.
        String group = specialBundle == null ? null : specialBundle.getString("extra_ins_hash_tag_group",
                specialBundle.getString("extra_type_halloween"));
        // Returns getPosition of the first category whose key equals the group, so the pager index
        // comes from the category itself, not from its place in the list.
        for (FunCategoryModel category : categories) {
            if (category.getKey().equals(group)) {
                return category.getPosition();
            }
        }
        return fallback;
    }

    /** A bundle that the content reads when it shows (e.g. the hashtag group to open). */
    public void setSpecialBundle(Bundle bundle) {
        // Only stored; it is read the next time a category is picked.
        this.specialBundle = bundle;
    }

    @Override
    public void onViewShown(Bundle bundle) {
        // A null bundle keeps the previous one, so showing the page again reopens the same named
        // category.
        if (bundle != null) {
            specialBundle = bundle;
        }
        // Before categories load there is nothing to select; showCategories makes the first pick.
        if (pager != null && !pages.isEmpty()) {
            // The current page is the fallback, so the user's page stays when the bundle names no
            // category.
            pager.setCurrentItem(wantedCategory(pager.getCurrentItem()), false);
            onCategoryShown(pager.getCurrentItem());
        }
    }

    @Override
    public void onViewHidden() {
        // Stops only item fetches; the category fetch is cancelled in unBind.
        if (model != null) {
            model.cancelFetchItems();
        }
    }

    @Override
    protected void unBind() {
        if (model != null) {
            model.cancelFetchCategories();
        }
    }

    private class CategoryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each instantiation builds a new grid around the same CellAdapter, so cells that are
            // already loaded show at once.
            CellAdapter page = pages.get(position);
            RecyclerView grid = new RecyclerView(container.getContext());
            // The category's column count is the grid's span count.
            GridLayoutManager layout = new GridLayoutManager(container.getContext(), page.category.getColumnCount());
            layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int at) {
                    // Clamps an item's span to the range one to the column count; with 4 columns,
                    // span 6 gives 4 and span 0 gives 1.
                    return Math.max(1, Math.min(page.items.get(at).getSpan(), page.category.getColumnCount()));
                }
            });
            grid.setLayoutManager(layout);
            grid.setAdapter(page);
            FrameLayout frame = new FrameLayout(container.getContext());
            frame.addView(grid);
            // A new error view on every instantiation replaces the adapter's reference, so a
            // failure reports to the latest page.
            page.errorView = new SmallErrorView(container.getContext(), null);
            page.errorView.setGravity(Gravity.CENTER);
            page.errorView.setColor(FunViewFactory.getIconColor());
            // Hidden until a fetch fails with nothing loaded.
            page.errorView.setVisibility(View.GONE);
            frame.addView(page.errorView);
            container.addView(frame);
            // Fetches on every instantiation, so a page recreated after leaving the pager's range
            // reloads.
            model.fetchItems(page.category, page);
            return frame;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View v, @NonNull Object object) {
            // The frame returned by instantiateItem is its own key.
            return v == object;
        }
    }

    /** The cells of one category: an emoji, a text row or a GIF. */
    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements FunContentModel.OnItemFetchedListener {

        final FunCategoryModel category;
        /**
         * Replaced as a whole on each successful fetch.
         */
        List<SyneZoModel> items = new ArrayList<>();
        /**
         * Null until the page is instantiated, so a failure before then shows nothing.
         */
        ErrorView errorView;

        CellAdapter(FunCategoryModel category) {
            this.category = category;
        }

        @Override
        public void onFetchFinish(List<SyneZoModel> list) {
            if (list == null) {
                // Items already shown stay; the error shows only where nothing was loaded.
                if (errorView != null && items.isEmpty()) {
                    // Retry hides the error view and fetches this category again, with this
                    // adapter as the listener.
                    errorView.showNetworkError(v -> {
                        v.setVisibility(View.GONE);
                        model.fetchItems(category, this);
                    });
                }
                return;
            }
            // Copied, so later changes to the model's list do not change the adapter's data
            // without a notify.
            items = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Any other data type maps to 0 and is drawn as an emoji.
            int type = items.get(position).dataType;
            return type == TYPE_TIP || type == TYPE_GIF ? type : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cell;
            // Base height is 5/4 of the emoji indicator height, multiplied before dividing; for
            // example, 42 px gives 42*5/4 = 52 px.
            int height = parent.getResources().getDimensionPixelSize(R.dimen.keyboard_emoji_indicator_height) * 5 / 4;
            if (viewType == TYPE_TIP) {
                TextView tip = new TextView(parent.getContext());
                tip.setId(R.id.text_view);
                tip.setTextColor(FunViewFactory.getTextColor());
                tip.setGravity(Gravity.CENTER);
                // A text row is at least the base height but wraps its content, so long text grows
                // it.
                tip.setMinHeight(height);
                cell = tip;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (viewType == TYPE_GIF) {
                cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun_gif, parent, false);
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Emoji cells keep the fixed base height.
                cell = new EmojiView(parent.getContext());
            }
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SyneZoModel item = items.get(position);
            View cell = holder.itemView;
            if (holder.getItemViewType() == TYPE_TIP) {
                // Text rows and GIFs delegate to new presenters bound on every bind.
                new BasePresenter(cell).add(new FunTextItemHolder()).bind(item);
            } else if (holder.getItemViewType() == TYPE_GIF) {
                new BasePresenter(cell).add(new GifItemPresenter()).bind(item);
            } else {
                ((EmojiView) cell).setText(item.dataItem.getString());
            }
            // Read once per bind; a null listener makes taps do nothing, and long presses return
            // false, so they are not consumed.
            SyneZoModel.OnItemClickListener listener = item.getOnItemClickListener();
            new BasePresenter(cell).add(new ClickPresenter(v -> {
                if (listener != null) {
                    // The position is taken at click time, so it reflects moves made since
                    // binding.
                    listener.onItemClick(v, holder.getBindingAdapterPosition(), item);
                }
            })).bind(item);
            cell.setOnLongClickListener(v -> listener != null && listener.onItemLongClick(v, holder.getBindingAdapterPosition(), item));
            // Posts on every up or cancel and returns false, so clicks and long presses still
            // fire.
            cell.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FLOATING_EMOJI_ACTION_UP));
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
