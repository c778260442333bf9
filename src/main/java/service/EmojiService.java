/*
 * Loads the emoji panel's data from an asset once and keeps the category list and each category's
 * emojis. loadEmojis hands both to the load listener, so setLoadListener must come first for the
 * result to arrive. Recents are kept apart as a space-joined string in the "emoji" preferences,
 * capped at four rows of seven. Each emoji becomes an EmojiItem holding its index among
 * EmojiPopupHelper's variant keys, or -1.
 */
package service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import emoji.EmojiItem;
import emoji.EmojiPopupHelper;

/**
 * The emojis of the fun panel: the categories of assets/emoji/emoji.txt (one line each: key, tab
 * title, then the emojis, split by spaces) after "recent", and the recently typed emojis, newest
 * first, kept in preferences.
 */
public class EmojiService {

    public interface LoadListener {
        void onLoadFinish(List<FunCategoryModel> categories, Map<String, List<EmojiItem>> items);
    }

    public static final String RECENT = "recent";
    /**
     * Seven per row, so MAX_RECENTS is 4 × 7 = 28.
     */
    public static final int COLUMN_COUNT = 7;
    /** Four rows of recents. */
    static final int MAX_RECENTS = 4 * COLUMN_COUNT;
    private static final String PREF_RECENTS = "recent_emojis";

    private final Context context;
    private final SharedPreferences prefs;
    private LoadListener loadListener;
    private List<FunCategoryModel> categories;
    private Map<String, List<EmojiItem>> items;

    public EmojiService(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("emoji", Context.MODE_PRIVATE);
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /** Reads the emojis (once, or again when forced) and hands them to the load listener. */
    public void loadEmojis(boolean force) {
        // items stays null until the first read, so a later call without force reuses the cached
        // lists. The listener is called on every call.
        if (items == null || force) {
            read();
        }
        if (loadListener != null) {
            loadListener.onLoadFinish(categories, items);
        }
    }

    private void read() {
        List<FunCategoryModel> list = new ArrayList<>();
        Map<String, List<EmojiItem>> map = new HashMap<>();
        // Recents always come first at index 0 and get no entry in the map; their emojis come from
        // getRecentEmojis.
        list.add(new FunCategoryModel(RECENT, 0, COLUMN_COUNT, "\uD83D\uDD58"));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("emoji/emoji.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // After trim, runs of spaces split the line, so "food Food A B" gives key food,
                // title Food and emojis A and B. Blank lines and lines without an emoji have fewer
                // than three parts and are skipped.
                String[] parts = line.trim().split(" +");
                if (parts.length < 3) {
                    continue;
                }
                List<EmojiItem> emojis = new ArrayList<>();
                for (int i = 2; i < parts.length; i++) {
                    emojis.add(item(parts[i]));
                }
                // list.size() before the add is the new category's index, so asset categories
                // count from 1. A repeated key adds a second tab, while the map keeps only the
                // later emojis.
                list.add(new FunCategoryModel(parts[0], list.size(), COLUMN_COUNT, parts[1]));
                map.put(parts[0], emojis);
            }
        } catch (IOException e) {
            // No emoji data: only the recents show.
        }
        categories = list;
        items = map;
    }

    private static EmojiItem item(String emoji) {
        int variantIndex = -1;
        // Only a single code point can match a variant key, so longer sequences keep -1.
        if (emoji.codePointCount(0, emoji.length()) == 1) {
            int[] keys = EmojiPopupHelper.getInstance().getVariantKeys();
            // There is no break, so if a code point appears twice among the keys, the last index
            // wins.
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == emoji.codePointAt(0)) {
                    variantIndex = i;
                }
            }
        }
        return EmojiItem.of(emoji, variantIndex);
    }

    /** Puts the emoji first among the recents, once; the oldest drop off past four rows. */
    public void addRecent(EmojiItem emoji) {
        List<String> recents = recentLabels();
        // With recents "A B C", adding B gives [A, C] and then [B, A, C]. A 29th distinct emoji
        // drops the oldest from the end.
        recents.remove(emoji.getLabel());
        recents.add(0, emoji.getLabel());
        while (recents.size() > MAX_RECENTS) {
            recents.remove(recents.size() - 1);
        }
        // apply writes in the background, but the in-memory preferences change at once, so a
        // following getRecentEmojis already sees the new order.
        prefs.edit().putString(PREF_RECENTS, TextUtils.join(" ", recents)).apply();
    }

    public List<EmojiItem> getRecentEmojis() {
        List<EmojiItem> list = new ArrayList<>();
        for (String label : recentLabels()) {
            // Rebuilt through item, so a recent gets the same variant index as in its category.
            list.add(item(label));
        }
        return list;
    }

    private List<String> recentLabels() {
        // An unset or empty string splits into one empty label, which is dropped, giving no
        // recents.
        String saved = prefs.getString(PREF_RECENTS, "");
        List<String> list = new ArrayList<>();
        for (String label : saved.split(" ")) {
            if (!label.isEmpty()) {
                list.add(label);
            }
        }
        return list;
    }

    /** A cell spans columnCount / this columns: one column. */
    public int getSpanDivisor() {
        return COLUMN_COUNT;
    }
}
