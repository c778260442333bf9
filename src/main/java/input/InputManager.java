package input;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.InputAttributes;
import com.android.inputmethod.latin.LatinDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.bralerix.modularization.ZalleRio;

import candidate.CandidateList;
import layout.FunLayoutSizes;
import prefs.AppPreferences;
import settings.FunSettings;
import text.TextUtils2;

import y.LocaleLoadCallback;

/**
 * Turns key codes and texts from the keyboard into edits of the current editor, through the
 * {@link TextConnection}: letters make up the typed word, whose candidates go to the word view
 * listeners; a picked candidate replaces it.
 */
public class InputManager {

    public static final int CODE_SHIFT = -1;
    public static final int CODE_DELETE = -5;
    public static final int CODE_ENTER = 10;
    public static final int CODE_SPACE = 32;

    private static final InputManager INSTANCE = new InputManager();

    private final TextConnection textConnection = new TextConnection();
    private final SuggestionEngine suggestionEngine = new SuggestionEngine();
    private InputMethodService ime;
    private final List<WordViewListener> wordViewListeners = new ArrayList<>();
    private InputAttributes inputAttributes = new InputAttributes(null, false);

    private final WordListener wordListener = new WordListener() {
        @Override
        public void onWordSelected(int index, CandidateList.CandidateItem item) {
            // In search, a history word fills the query.
            if (FunSettings.getInstance().isSearchMode()) {
                FunLayoutSizes.getFunctionStripView().getSearchView().setQuery(item.word);
                return;
            }
            pickCandidate(item);
        }

        @Override
        public void onAddToDictionary(String word) {
            userWords().edit().putBoolean(word, true).apply();
        }
    };

    public static InputManager getInstance() {
        return INSTANCE;
    }

    public void attach(InputMethodService ime) {
        this.ime = ime;
    }

    InputConnection getInputConnection() {
        return ime == null ? null : ime.getCurrentInputConnection();
    }

    /** The editor the keyboard is typing into, null while none is attached. */
    public EditorInfo getCurrentState() {
        return ime == null ? null : ime.getCurrentInputEditorInfo();
    }

    public TextConnection getTextConnection() {
        return textConnection;
    }

    public SuggestionEngine getSuggestionEngine() {
        return suggestionEngine;
    }

    public TextConnection getComposer() {
        return textConnection;
    }

    public WordListener getWordListener() {
        return wordListener;
    }

    public void addWordViewListener(WordViewListener listener) {
        wordViewListeners.add(listener);
    }

    public void removeWordViewListener(WordViewListener listener) {
        wordViewListeners.remove(listener);
    }

    public Dictionary getDictionary() {
        return ime == null ? null : suggestionEngine.getDictionary(ime);
    }

    private SharedPreferences userWords() {
        return ime.getSharedPreferences("user_dictionary", Context.MODE_PRIVATE);
    }

    /**
     * The typed word first, then the dictionary's and the user's words that start with it, best
     * first; they take the typed word's capitals. The dictionary's emoji for the typed word are
     * kept only while emoji prediction is on.
     */
    public CandidateList getCandidates(String typed) {
        List<CandidateList.CandidateItem> items = new ArrayList<>();
        items.add(new CandidateList.CandidateItem(typed, Integer.MAX_VALUE, null));
        String lower = typed.toLowerCase(Locale.ROOT);
        LatinDictionary dictionary = ime == null ? null : suggestionEngine.getDictionary(ime);
        List<CandidateList.CandidateItem> found = new ArrayList<>();
        for (String word : userWords().getAll().keySet()) {
            if (word.toLowerCase(Locale.ROOT).startsWith(lower)) {
                found.add(new CandidateList.CandidateItem(word, Integer.MAX_VALUE - 1, null));
            }
        }
        if (dictionary != null) {
            found.addAll(dictionary.getSuggestions(lower));
        }
        boolean valid = false;
        boolean emoji = AppPreferences.getInstance().getString("emoji_predication_unigram_bigram", "0").equals("1");
        for (CandidateList.CandidateItem item : found) {
            if (item.word.equalsIgnoreCase(typed)) {
                valid = true;
            } else if (emoji || !TextUtils2.isEmoji(item.word)) {
                items.add(new CandidateList.CandidateItem(withCapitals(item.word, typed), item.score, item.sourceDict));
            }
        }
        return new CandidateList(items, valid, false, false, false, 0, 0);
    }

    private static String withCapitals(String word, String typed) {
        if (typed.length() > 1 && typed.equals(typed.toUpperCase(Locale.ROOT))) {
            return word.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(typed.codePointAt(0))) {
            return word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
        }
        return word;
    }

    /** What the editor that input starts in allows (no candidates in a password field, say). */
    public void onStartInput(EditorInfo editorInfo, boolean fullscreen) {
        inputAttributes = new InputAttributes(editorInfo, fullscreen);
    }

    /** Shows the candidates of the typed word again (none while no word is typed or the editor wants none). */
    public void refreshSuggestions() {
        String typed = textConnection.getTypedWord();
        publish(typed.isEmpty() || !inputAttributes.settingsSuggestionStripOn ? CandidateList.EMPTY : getCandidates(typed));
    }

    private void publish(CandidateList candidates) {
        FunSettings.getInstance().saveSuggestions(suggestionEngine.locale, candidates);
        for (WordViewListener listener : new ArrayList<>(wordViewListeners)) {
            listener.onSuggestionsChanged(candidates, false);
        }
    }

    /**
     * Replaces the typed word with the candidate and a space. A typed word that no dictionary
     * knows is offered to be added.
     */
    private void pickCandidate(CandidateList.CandidateItem item) {
        commitWord(item.word);
        textConnection.commitText(" ");
        publish(CandidateList.EMPTY);
        CandidateList candidates = getCandidates(item.word);
        if (item.sourceDict == null && !candidates.isTypedWordValid()) {
            for (WordViewListener listener : new ArrayList<>(wordViewListeners)) {
                listener.onAddToDictionary(item.word);
            }
        }
    }

    /** Puts the word in the editor in place of the typed word. */
    public void commitWord(String word) {
        textConnection.resetTypedWord();
        textConnection.commitText(word);
    }

    public void loadLocale(Locale locale, LocaleLoadCallback callback) {
        suggestionEngine.onLocaleChanged(locale);
        callback.onLoaded(locale);
    }

    /**
     * One key: delete removes the character before the cursor, enter runs the editor's action
     * or breaks the line, any other non-negative code is typed as that character. While a
     * cool-font style is chosen, letters are typed in that style. Other negative codes (shift,
     * mode switches) change the keyboard, not the text.
     */
    public void onCodeInput(int code) {
        if (FunSettings.getInstance().isSearchMode() && FunLayoutSizes.getFunctionStripView().getSearchView().onKey(code)) {
            return;
        }
        boolean typing = !textConnection.getTypedWord().isEmpty();
        if (code == CODE_DELETE && typing) {
            textConnection.deleteFromTypedWord();
            refreshSuggestions();
        } else if (code == CODE_DELETE) {
            textConnection.deleteBackward();
        } else if (Character.isLetter(code) && !ZalleRio.getInstance().getZalleRioStyle().isEmpty()) {
            textConnection.finishTypedWord();
            textConnection.commitText(ZalleRio.getInstance().getZalleRioCode(code, Character.isUpperCase(code)));
        } else if (Character.isLetter(code) || (code == '\'' && typing)) {
            textConnection.addToTypedWord(new String(Character.toChars(code)));
            refreshSuggestions();
        } else if (code == CODE_ENTER || code >= 0) {
            textConnection.finishTypedWord();
            if (typing) {
                publish(CandidateList.EMPTY);
            }
            if (code == CODE_ENTER) {
                textConnection.performEnter(ime == null ? null : ime.getCurrentInputEditorInfo());
            } else {
                textConnection.commitText(new String(Character.toChars(code)));
            }
        }
    }

    /** Puts the text after the word being typed, which stays as it stands. */
    public void commitText(String text) {
        if (!textConnection.getTypedWord().isEmpty()) {
            textConnection.finishTypedWord();
            publish(CandidateList.EMPTY);
        }
        textConnection.commitText(text);
    }

    /** Forgets the typed word and its candidates; the editor's text stays as it is. */
    public void resetComposing() {
        boolean typing = !textConnection.getTypedWord().isEmpty();
        textConnection.resetTypedWord();
        if (typing) {
            publish(CandidateList.EMPTY);
        }
    }

    public void updateSelection(int selStart, int selEnd) {
        textConnection.updateSelection(selStart, selEnd);
    }

    /** The language the keyboard types in, and its main dictionary, opened when first asked for. */
    public static class SuggestionEngine {
        private Locale locale = Locale.ENGLISH;
        private LatinDictionary dictionary;

        public void onLocaleChanged(Locale locale) {
            if (!locale.equals(this.locale) && dictionary != null) {
                dictionary.close();
                dictionary = null;
            }
            this.locale = locale;
        }

        LatinDictionary getDictionary(Context context) {
            if (dictionary == null) {
                dictionary = new LatinDictionary(context, "", locale, "main");
            }
            return dictionary;
        }
    }
}
