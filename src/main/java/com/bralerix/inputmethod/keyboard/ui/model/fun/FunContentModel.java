package com.bralerix.inputmethod.keyboard.ui.model.fun;

import java.util.ArrayList;
import java.util.List;

import sender.EventSender;

/**
 * The content of one fun type: its categories and the cells of each. This base has none; a
 * content that brings categories overrides the fetches.
 */
public class FunContentModel {

    public interface OnFetchCategoriesFinishListener {
        void onFetchCategoryFinish(List<FunCategoryModel> categories);
    }

    public interface OnItemFetchedListener {
        void onFetchFinish(List<SyneZoModel> items);
    }

    public void fetchCategories(OnFetchCategoriesFinishListener listener) {
        listener.onFetchCategoryFinish(new ArrayList<>());
    }

    public void fetchItems(FunCategoryModel category, OnItemFetchedListener listener) {
        listener.onFetchFinish(new ArrayList<>());
    }

    public void fetchRecentData(FunCategoryModel category, OnItemFetchedListener listener) {
        listener.onFetchFinish(new ArrayList<>());
    }

    /** Fetches a category again when it shows: the recents change while the panel is away. */
    public boolean refreshItems(FunCategoryModel category, OnItemFetchedListener listener) {
        if ("recent".equals(category.getKey())) {
            fetchRecentData(category, listener);
            return true;
        }
        return false;
    }

    public void cancelFetchCategories() {
    }

    public void cancelFetchItems() {
    }

    /** Who reports what the content shows (none here). */
    public EventSender getEventSender() {
        return null;
    }

    public boolean isShowingSearchIcon() {
        return false;
    }
}
