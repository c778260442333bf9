package settings;

import android.view.inputmethod.EditorInfo;

import com.bralerix.inputmethod.keyboard.search.SearchWord;
import com.bralerix.inputmethod.keyboard.ui.view.function.model.FunctionSearchModel;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.Analytics;
import candidate.CandidateList;
import com.android.inputmethod.latin.LocaleManager;
import prefs.AppPreferences;

/**
 * State of the strip above the keys for the window that shows: whether its search box is open,
 * the last candidates of each language, the toolbar's entry mode, and what the strip showed and
 * the user picked (reported to analytics).
 */
public class FunSettings {

    private static final FunSettings INSTANCE = new FunSettings();

    private boolean searchActive;
    private EditorInfo editorInfo;
    private final Map<Locale, CandidateList> savedSuggestions = new HashMap<>();
    private int shownKind;
    private boolean fromPicker;

    public static FunSettings getInstance() {
        return INSTANCE;
    }

    public void onWindowShown() {
        searchActive = false;
    }

    public void onWindowHidden() {
        editorInfo = null;
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public boolean isSearchMode() {
        return searchActive;
    }

    public void setSearchMode(boolean searchMode) {
        searchActive = searchMode;
    }

    /** Which entry row the strip shows: 1 to 3 the top entry row, others the default row. */
    public int getEntryMode() {
        return AppPreferences.getInstance().getInt("toolbar_entry_mode", 0);
    }

    public void onEntryClicked(int entry) {
        Analytics.getInstance().logEvent("toolbar_entry_" + entry, 2);
    }

    /** Kept per language; an empty list forgets the language's candidates. */
    public void saveSuggestions(Locale locale, CandidateList candidates) {
        if (candidates.isEmpty()) {
            savedSuggestions.remove(locale);
        } else {
            savedSuggestions.put(locale, candidates);
        }
    }

    public boolean hasSuggestions() {
        return hasSavedSuggestions();
    }

    public CandidateList getCandidateList(Locale locale) {
        CandidateList list = savedSuggestions.get(locale);
        return list == null ? CandidateList.EMPTY : list;
    }

    public boolean hasSavedSuggestions() {
        return savedSuggestions.containsKey(LocaleManager.getInstance().getCurrentLocale());
    }

    public CandidateList getSavedSuggestions() {
        return getCandidateList(LocaleManager.getInstance().getCurrentLocale());
    }

    /** The search box's history words, as candidates. */
    public CandidateList getSearchCandidate() {
        FunctionSearchModel model = new FunctionSearchModel();
        List<CandidateList.CandidateItem> items = new ArrayList<>();
        for (SearchWord word : model.getDisplayHistory(model.initDefaultHistory())) {
            items.add(new CandidateList.CandidateItem(word.getWord(), 0, null));
        }
        return new CandidateList(items, true, false, false, false, 0, 0);
    }

    /** Whether a picked word is looked up in the dictionary before it is reported. */
    public boolean isDictionaryCheckEnabled() {
        return AppPreferences.getInstance().getInt("suggestion_dictionary_check", 0) == 1;
    }

    /** Starts a new showing of the strip: nothing shown or picked yet. */
    public void reset() {
        shownKind = 0;
        fromPicker = false;
    }

    /** The strip showed words (1) or emoji (2). */
    public void markShown(int kind) {
        shownKind = kind;
    }

    public void markFromPicker() {
        fromPicker = true;
    }

    public void markSelected(int kind) {
        Analytics.getInstance().logEvent("suggestion_select_" + kind + "_shown_" + shownKind, 2);
    }

    public void markWordSelected(int index, boolean typedWord) {
        Analytics.getInstance().logEvent("suggestion_word_select_" + index + (typedWord ? "_typed" : ""), 2);
    }

    public void markPickerSelection(int index) {
        Analytics.getInstance().logEvent("suggestion_picker_select_" + index + (fromPicker ? "" : "_late"), 2);
    }
}
