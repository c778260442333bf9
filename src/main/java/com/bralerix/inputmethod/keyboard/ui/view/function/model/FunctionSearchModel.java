/*
 * Keeps the keyboard's search history as a JSON list of SearchWord entries in SearchHistoryStore,
 * parsed and serialized with LoganSquare, and reports search-toolbar events to analytics. Each
 * edit reads the whole list, changes it and writes it back; the editing and display methods are
 * synchronized on the instance. Entries carry the current locale's string, saving keeps the newest
 * at the end, and getDisplayHistory filters to the current locale and pads with the defaults from
 * initDefaultHistory up to three words.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import com.android.inputmethod.latin.LocaleManager;
import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralerix.inputmethod.keyboard.search.SearchWord;
import com.bralerix.inputmethod.keyboard.search.SearchWordType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import settings.SearchHistoryStore;

import analytics.Analytics;

public class FunctionSearchModel {

    /**
     * A parse failure, a null list or an empty list all yield a new empty list, so callers can
     * modify the result without null checks.
     */
    public ArrayList<SearchWord> getUserSearchHistory() {
        String result = SearchHistoryStore.getSearchHistory();
        try {
            List<SearchWord> data = LoganSquare.parseList(result, SearchWord.class);
            if (data != null && data.size() > 0) {
                return new ArrayList<>(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public SearchWord[] initDefaultHistory() {
        // Three LOCAL-type fallback words for the current locale; getDisplayHistory may set
        // entries of this array to null.
        SearchWord[] defaultWord = new SearchWord[3];
        Locale locale = LocaleManager.getInstance().getCurrentLocale();
        defaultWord[0] = new SearchWord("News",
                SearchWordType.LOCAL.ordinal(),locale.toString());
        defaultWord[1] = new SearchWord("Weather",
                SearchWordType.LOCAL.ordinal(),locale.toString());
        defaultWord[2] = new SearchWord("My Horoscope",
                SearchWordType.LOCAL.ordinal(),locale.toString());
        return defaultWord;
    }

    /**
     * Removes only the first entry whose word and locale both match; entries with a null locale or
     * empty word never match, and the list is written back even when nothing was removed.
     */
    public synchronized void deleteHistory(SearchWord history) {
        List<SearchWord> histories = getUserSearchHistory();
        for (SearchWord word : histories) {
            if (word.getLocale() != null &&
                    !TextUtils.isEmpty(word.getWord()) && !TextUtils.isEmpty(history.getWord()) &&
                    word.getWord().equals(history.getWord()) && word.getLocale().equals(history.getLocale())) {
                histories.remove(word);
                break;
            }
        }
        try {
            SearchHistoryStore.saveSearchHistory(LoganSquare.serialize(histories));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a repeated word to the newest position or appends a new one. Example: current-locale
     * history [a, b], saving a gives [b, a]. The scan stops at the repeat, so num is only used
     * when nothing was removed.
     */
    public synchronized void saveUserHistory(@NonNull String word) {
        ArrayList<SearchWord> his = getUserSearchHistory();

        int num = 0;
        boolean removed = false;
        SearchWord firstWord = null;
        Locale locale = LocaleManager.getInstance().getCurrentLocale();
        // firstWord is the oldest current-locale entry, the one dropped when the locale is full.
        for (SearchWord w : his) {
            if (w.getLocale() != null && w.getLocale().equals(locale.toString())) {
                if (firstWord == null) {
                    firstWord = w;
                }
                num++;
            }
            if (w.getLocale() != null && !TextUtils.isEmpty(w.getWord()) && !TextUtils.isEmpty(word) &&
                    w.getWord().equals(word) && w.getLocale().equals(locale.toString())) {
                his.remove(w);
                removed = true;
                break;
            }
        }
        //保存指定数量的历史记录
        if (!removed && num > 5) {
            // With six or more current-locale entries and no repeat removed, the oldest of them is
            // dropped before the new word is added, so a locale holds at most six.
            his.remove(firstWord);
        }
        his.add(new SearchWord(word, SearchWordType.USER.ordinal(), locale.toString()));
        // Across all locales the list is capped at 30 entries; index 0 is the oldest.
        if (his.size() > 30) {
            his.remove(0);
        }
        try {
            SearchHistoryStore.saveSearchHistory(LoganSquare.serialize(his));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: history [Weather] with defaults [News, Weather, My Horoscope]: Weather is nulled in
     * the array, then News and My Horoscope are prepended in turn, giving [My Horoscope, News,
     * Weather].
     */
    public synchronized List<SearchWord> getDisplayHistory(SearchWord[] defaultWord) {
        List<SearchWord> result = new ArrayList<>();
        List<SearchWord> his = getUserSearchHistory();
        Locale locale = LocaleManager.getInstance().getCurrentLocale();
        //过滤不是当前选择语言的历史记录
        int current = 0;
        // After an in-place removal the index and size both step back, so the element that shifts
        // into this position is still checked.
        for (int size = his.size(); current < size; ++current) {
            SearchWord word = his.get(current);
            if (TextUtils.isEmpty(word.getLocale()) || !word.getLocale().equals(locale.toString())) {
                his.remove(current);
                current--;
                size--;
            }
        }
        result.addAll(his);
        if (result.size() > 3) {
            // Newest entries are at the end, so the last three are kept.
            result = result.subList(result.size() - 3, result.size());
        } else if (result.size() == 3) {
            return result;
        } else {
            //寻找不在当前历史记录中的默认搜索词
            for (int i = 0, size = result.size(); i < size; i++) {
                SearchWord word = result.get(i);
                // Defaults already in the history, matched by word text, are nulled in the
                // caller's array so they are not added twice.
                for (int j = 0, length = defaultWord.length; j < length; j++) {
                    SearchWord defaultSearchWord = defaultWord[j];
                    if (defaultSearchWord == null || word == null) {
                        continue;
                    }
                    if (word.getWord().equals(defaultSearchWord.getWord())) {
                        defaultWord[j] = null;
                        break;
                    }
                }
            }
            //将默认搜索词加入历史记录
            int index = 0;
            while (result.size() < 3) {
                SearchWord word = defaultWord[index];
                if (word != null) {
                    // Each default is inserted at the front, so later defaults end up before
                    // earlier ones.
                    result.add(0, word);
                }
                index++;
            }
        }
        return result;
    }

    public void reportHistoryItemRemove(Context context) {
        AnalyticsEvent.AnalyticsEventBuilder reporter = AnalyticsEvent.newBuilder();
        Analytics.getInstance().logEvent("search_toolbar_delete_item", reporter.build(), 2);
    }

    public void reportHistoryItemClick(SearchWord word, Context context) {
        AnalyticsEvent.AnalyticsEventBuilder reporter = AnalyticsEvent.newBuilder();
        // Default words are LOCAL and are reported as recommendations with the word attached; user
        // entries are reported without it.
        if (word.getType() == SearchWordType.LOCAL) {
            String keyContent = word.getWord();
            reporter.put("word", keyContent);
            Analytics.getInstance().logEvent("search_toolbar_recommend_item", reporter.build(), 2);
        } else {
            Analytics.getInstance().logEvent("search_toolbar_historical_item", reporter.build(), 2);
        }
    }

    public void reportClickBack(Context context) {
        // Every Firebase report sends the same layout and operate_type fields with an
        // event-specific item name.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("layout", "keyboard_toolbar");
        bundle.putString("item", "search_box_back");
        bundle.putString("operate_type", "click");
        firebaseAnalytics.logEvent("search_box_back", bundle);
    }

    public void reportClickSearch(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("layout", "keyboard_toolbar");
        bundle.putString("item", "search_button_clk");
        bundle.putString("operate_type", "click");
        firebaseAnalytics.logEvent("search_button_clk", bundle);
    }

    public void reportSearchContent(boolean s, String text, Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("layout", "keyboard_toolbar");
        bundle.putString("item", "search_content");
        bundle.putString("operate_type", "click");
        bundle.putString("content", text);
        // The boolean is sent as the string 1 or 0.
        bundle.putString("search", s ? "1" : "0");
        firebaseAnalytics.logEvent("search_content", bundle);
    }
}
