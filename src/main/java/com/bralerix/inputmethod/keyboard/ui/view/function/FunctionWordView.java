/*
 * Renders the keyboard's suggestion strip: a row of word and emoji candidates between a left and a
 * right group of entry icons, plus a more-suggestions panel and an add-to-dictionary hint.
 * setSuggestions clears the row, works out the usable width and passes the list to
 * applySuggestions. That method picks one of five layout routines, each of which configures and
 * fills up to three FunLayout rows (two emoji rows and one word row) inside the shared words
 * container. Taps on those rows come back through funLayoutListener, which records selection
 * statistics in FunSettings and forwards the item and its strip position to the WordListener. An
 * upward scroll or a long press opens the more-suggestions panel from displaySuggestions, and
 * dispatchTouchEvent then takes over touches until the panel goes modal or is dismissed. EventBus
 * registration follows window attachment, and bus messages close the panel and keep the emoji-view
 * flag current.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.AudioHapticManager;
import com.android.inputmethod.latin.suggestions.MoreSuggestions;
import com.android.inputmethod.latin.suggestions.MoreSuggestionsView;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardPanel;
import com.bralerix.inputmethod.keyboard.PointerTracker;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.view.function.layout.EmojiTextLayout;
import com.bralerix.inputmethod.keyboard.ui.view.function.layout.FunLayout;
import com.bralerix.inputmethod.keyboard.ui.view.function.layout.WordTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import candidate.CandidateList;
import input.Dictionary;
import input.TextConnection;
import input.WordListener;
import input.InputManager;

import analytics.Analytics;

import display.DisplayUtils;

import gesture.GestureHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import settings.FunSettings;
import com.bralerix.inputmethod.keyboard.ui.view.function.model.FunctionSearchModel;
import com.bralerix.inputmethod.keyboard.search.SearchWordType;
import com.bralerix.inputmethod.keyboard.search.SearchWord;
import com.android.inputmethod.latin.LocaleManager;

import theme.ThemeManager;

import prefs.AppPreferences;

import suggestion.DrawableUtils;
import entries.EntryViews;
import layout.FunLayoutSizes;

import text.TextUtils2;

public class FunctionWordView extends RelativeLayout {
    /**
     * Set once the gesture that opened the panel has either lifted inside the tolerance box or
     * moved out of it; while it is true, the next event dispatched while the panel shows dismisses
     * the panel.
     */
    private boolean moreSuggestionsDismissed = false;

    private TextView wordView;
    private TextView addHintView;
    private TextView arrowView;

    private View divider;
    /**
     * Holds one presenter per entry view built in setEntries; all of them are released before the
     * entries are rebuilt and when the view leaves the window.
     */
    private List<BasePresenter> entryPresenters = new ArrayList<>();

    private WordListener wordListener;

    private LinearLayout wordsContainer;
    private LinearLayout entryContainer;

    /**
     * The full list last given to setSuggestionsInternal; suggestionClickListener indexes into it,
     * and setEntries replays it when the entry widths change.
     */
    private CandidateList currentSuggestions = CandidateList.EMPTY;
    /**
     * Taken from the LayoutEntry returned by the word row's fill; the more-suggestions panel is
     * built from it, and the emoji-led layouts set it to EMPTY so that showMoreSuggestions refuses
     * to open.
     */
    private CandidateList displaySuggestions = CandidateList.EMPTY;

    private GestureDetector gestureDetector;

    private View moreSuggestionsContainer;
    private MoreSuggestionsView moreSuggestionsView;
    private MoreSuggestions.Builder moreSuggestionsPresenter;
    private int moreSuggestionsColumns;
    private float moreSuggestionsRatio;
    /**
     * Read from styled attributes with defaults of 0.4 and 3; together they decide the emoji slot
     * width and the weight of the word row's first column in the layout routines.
     */
    private float weightRatio;
    private int columnCount;

    private int leftEntriesWidth;
    private int entriesWidth;
    private LinearLayout leftEntryContainer;
    private List<EntryModel> entryModels;
    /**
     * Recorded on every dispatched event while no panel shows, then copied into anchorX and
     * anchorY when the panel opens so that later moves can be measured against that point.
     */
    private int touchDownX;
    private int touchDownY;
    private int anchorX;
    private int anchorY;
    /**
     * Pixel distance a finger may move from the anchor, sideways or upward, and still count as the
     * opening gesture.
     */
    private int moreSuggestionsTolerance;

    /**
     * Toggled only by the FUN_EMOJI_VIEW_SHOW and FUN_EMOJI_VIEW_HIDE bus events; applySuggestions
     * uses it to fall back to the word-only layout.
     */
    private boolean emojiViewShown;
    /**
     * Set true when an emoji is picked from either emoji row; applySuggestions reads it together
     * with the text before the cursor to choose the emoji-first layout.
     */
    private boolean suggestionsChanged;
    private EmojiTextLayout emojiLayout;
    private EmojiTextLayout secondEmojiLayout;
    private WordTextLayout wordLayout;

    /**
     * Stored by applySuggestions for each layout pass, so layoutTypedWords and the selection
     * listener know whether the current list came from the picker.
     */
    private boolean fromPicker;

    public FunctionWordView(Context context) {
        this(context, null);
    }

    public FunctionWordView(Context context, AttributeSet attrs) {
        // Uses the suggestion strip style attribute as the default style, so initialize reads the
        // strip's attributes from the theme.
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    public FunctionWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * Emoji-first layout, used right after an emoji was typed: the first emoji row takes two items
     * with a highlighted first slot and a separator, and the second row takes up to four in the
     * remaining width. The word row is emptied and deactivated.
     */
    private void layoutEmojiAndWord(CandidateList suggestions, int totalWidth) {
        FunSettings.getInstance().reset();
        wordLayout.setActive(false);
        wordLayout.clear();
        emojiLayout.setActive(true);

        // Example: with totalWidth 1000, weightRatio 0.4 and columnCount 3, emojiWidth is 0.6 *
        // 1000 / 2 = 300, and the second row gets 1000 - 300 = 700.
        int emojiWidth = (int) ((1 - weightRatio) * totalWidth / (columnCount - 1));
        emojiLayout.setMaxWidth(emojiWidth);
        emojiLayout.onCountChanged(2);
        emojiLayout.setShowSeparator(true);
        emojiLayout.setHighlightFirst(true);

        secondEmojiLayout.setActive(true);
        secondEmojiLayout.onCountChanged(4);
        secondEmojiLayout.setMaxWidth(totalWidth - emojiWidth);
        secondEmojiLayout.setShowSeparator(false);
        secondEmojiLayout.setHighlightFirst(false);

        FunLayout.LayoutEntry emojiEntry = new FunLayout.LayoutEntry(suggestions, 18);
        // The second row fills from the entry that the first fill returned rather than from the
        // original list, and it copies the first row's paddings so the two rows line up.
        emojiEntry = emojiLayout.fill(emojiEntry, wordsContainer);
        secondEmojiLayout.setHorizontalPadding(emojiLayout.getLeftPadding(), emojiLayout.getRightPadding());
        secondEmojiLayout.fill(emojiEntry, wordsContainer);
        // When the second row ends up empty, the first row is stretched across the container so
        // the strip has no gap.
        if (secondEmojiLayout.getItemCount() == 0) {
            emojiLayout.expandTo(wordsContainer);
        }
        else {
            if (secondEmojiLayout.getItemCount() != 0) {
                FunSettings.getInstance().markShown(2);
            }
        }

        // Cleared so that a scroll or long press cannot open the more-suggestions panel over an
        // emoji-only strip.
        displaySuggestions = CandidateList.EMPTY;
    }

    /**
     * Shows every candidate in the second emoji row at full width, with the word row and first
     * emoji row emptied and switched off.
     */
    private void layoutWordOnly(CandidateList suggestions, int totalWidth) {
        FunSettings.getInstance().reset();
        wordLayout.setActive(false);
        wordLayout.clear();
        emojiLayout.setActive(false);
        emojiLayout.clear();

        secondEmojiLayout.setActive(true);
        secondEmojiLayout.onCountChanged(4);
        secondEmojiLayout.setMaxWidth(totalWidth);
        secondEmojiLayout.setShowSeparator(false);
        secondEmojiLayout.setHighlightFirst(false);
        // The standard suggestion padding is set here because layoutEmojiAndWord copies the first
        // emoji row's paddings onto this row, and they would otherwise carry over.
        secondEmojiLayout.setHorizontalPadding(
                getResources().getDimensionPixelSize(R.dimen.suggestion_padding),
                getResources().getDimensionPixelSize(R.dimen.suggestion_padding));


        FunLayout.LayoutEntry entry = new FunLayout.LayoutEntry(suggestions, 18);
        secondEmojiLayout.fill(entry, wordsContainer);

        displaySuggestions = CandidateList.EMPTY;
        if (secondEmojiLayout.getItemCount() != 0) {
            FunSettings.getInstance().markShown(2);
        }
    }

    /**
     * Mixed layout for when emoji prediction supplied an emoji among the first candidates: up to
     * two emojis sit in a narrow slot and the words fill the rest. Bigram-predicted emoji words
     * are removed first, and the second emoji row is not used.
     */
    private void layoutWordAndEmoji(CandidateList suggestions, int totalWidth) {
        FunSettings.getInstance().reset();
        wordLayout.setActive(true);
        emojiLayout.setActive(true);
        emojiLayout.onCountChanged(2);
        emojiLayout.setHighlightFirst(true);
        emojiLayout.setShowSeparator(false);
        secondEmojiLayout.clear();
        secondEmojiLayout.setActive(false);

        // 将suggestions中根据emoji预测的单词过滤掉，重新创建一个suggestions
        CandidateList fsuggestions = filterEmojiBigram(suggestions);

        FunLayout.LayoutEntry entry =  new FunLayout.LayoutEntry(fsuggestions, 18);
        // Same split as the emoji-first layout: with totalWidth 1000, weightRatio 0.4 and
        // columnCount 3, emojiWidth is 300 and the words get 700.
        int emojiWidth = (int) ((1 - weightRatio) * totalWidth / (columnCount - 1));
        int wordTotalWidth = totalWidth - emojiWidth;
        emojiLayout.setMaxWidth(emojiWidth);
        entry = emojiLayout.fill(entry, wordsContainer);
        // When emojis took a slot, the word row loses one column. With the defaults, the
        // first-word weight becomes 0.4 * 3 / 2 = 0.6, the row holds 2 words, and the selected
        // index is 3 / 2 - 1 = 0.
        if (emojiLayout.getItemCount() > 0) {
            wordLayout.setMaxWidth(wordTotalWidth);
            wordLayout.setFirstWeight(weightRatio * columnCount / (columnCount - 1));
            wordLayout.onCountChanged(columnCount - 1);
            wordLayout.setSelectedIndex(columnCount / 2 - 1);
            Analytics.trackEmojiWithWordsShown();
        } else {
            // recalculate selected pos, because emoji entries are not shown
            wordLayout.setMaxWidth(totalWidth);
            // With the defaults this restores weight 0.4, three columns, and selected index 3 / 2
            // = 1, the middle column.
            wordLayout.setFirstWeight(weightRatio);
            wordLayout.onCountChanged(columnCount);
            wordLayout.setSelectedIndex(columnCount / 2);
        }
        // The word row continues from the entry the emoji fill returned, and whatever comes back
        // from the word row feeds the more-suggestions panel.
        entry = wordLayout.fill(entry, wordsContainer);
        displaySuggestions = entry.candidates;

        if (isEmojiBeforeCursor()) {
            FunSettings.getInstance().markShown(1);
        }
        else {
            FunSettings.getInstance().markShown(1);
        }
    }

    /**
     * Plain word layout with both emoji rows cleared; columnCount words, the middle one selected.
     * It is also the only path taken when emoji prediction is off.
     */
    private void layoutTypedWords(CandidateList suggestions, int totalWidth) {
        wordLayout.setActive(true);
        emojiLayout.clear();
        emojiLayout.setActive(false);
        secondEmojiLayout.clear();
        secondEmojiLayout.setActive(false);
        FunLayout.LayoutEntry entry = new FunLayout.LayoutEntry(suggestions, 18);

        wordLayout.setMaxWidth(totalWidth);
        wordLayout.setFirstWeight(weightRatio);
        wordLayout.onCountChanged(columnCount);
        wordLayout.setSelectedIndex(columnCount / 2);
        entry = wordLayout.fill(entry, wordsContainer);
        displaySuggestions = entry.candidates;
        // Unlike the other routines, FunSettings is updated after the fill here, marking a picker
        // source or resetting the state.
        if (fromPicker) {
            FunSettings.getInstance().markFromPicker();
        }
        else {
            FunSettings.getInstance().reset();
        }
        if (FunSettings.getInstance().isDictionaryCheckEnabled() && suggestions != null && !suggestions.isEmpty()) {
            Dictionary dictionary = InputManager.getInstance().getDictionary();
            int size = suggestions.size();

            // Checks only the first three suggestions and calls markShown(1) once for each one the
            // dictionary accepts, so this can run up to three times in a single pass.
            for (int i = 0; i < 3; i++) {
                if (size > i) {
                    String word = suggestions.getWord(i);
                    if (dictionary != null && dictionary.isValidWord(word)) {
                        FunSettings.getInstance().markShown(1);
                    }
                }
            }

        }
    }

    /**
     * Used when applySuggestions is asked to switch to add-to-dictionary mode: a single selected
     * word at full width, with both emoji rows cleared.
     */
    private void layoutSingleWord(CandidateList suggestions, int totalWidth) {
        FunSettings.getInstance().reset();
        emojiLayout.setActive(false);
        secondEmojiLayout.setActive(false);
        emojiLayout.clear();
        secondEmojiLayout.clear();
        wordLayout.setActive(true);

        wordLayout.onCountChanged(1);
        wordLayout.setSelectedIndex(0);
        wordLayout.setMaxWidth(totalWidth);
        wordLayout.setFirstWeight(weightRatio);

        // The LayoutEntry is built with 1 instead of the 18 the other routines use, matching the
        // single column.
        FunLayout.LayoutEntry entry = new FunLayout.LayoutEntry(suggestions, 1);
        entry = wordLayout.fill(entry, wordsContainer);
        displaySuggestions = entry.candidates;
    }

    /**
     * Returns a list without the candidates whose source dictionary type is "main_emoji_bigram";
     * when no such candidate exists, the same instance is returned unchanged.
     */
    private CandidateList filterEmojiBigram(CandidateList candidates) {
        boolean ret = false;
        // The first pass only detects a bigram candidate, so the common case costs no allocation.
        for(int i = 0; i < candidates.size(); i++) {
            if (candidates.getItem(i).sourceDict != null) {
                if (candidates.getItem(i).sourceDict.mDictType.equals("main_emoji_bigram")) {
                    ret = true;
                    break;
                }
            }
        }
        if (!ret) {
            return candidates;
        }

        // Keeps candidates with no source dictionary as well as those from other dictionaries, in
        // their original order; for example, [a(main), 😀(main_emoji_bigram), b(no dict)] becomes
        // [a, b].
        ArrayList<CandidateList.CandidateItem> cis = new ArrayList<>(candidates.size());

        for(int i = 0; i < candidates.size(); i++) {
            if (candidates.getItem(i).sourceDict != null) {
                if (!candidates.getItem(i).sourceDict.mDictType.equals("main_emoji_bigram")) {
                    cis.add(candidates.getItem(i));
                }
            }
            else {
                cis.add(candidates.getItem(i));
            }
        }

        // The rebuilt list carries over the raw list, validity, auto-correct, obsolete, input
        // style and sequence number of the input, so only the items differ.
        CandidateList fCandidates = new CandidateList(cis, candidates.rawList, candidates.isTypedWordValid(), candidates.willAutoCorrect(), candidates.isObsolete, candidates.inputStyle, candidates.sequenceNumber);
        return fCandidates;
    }

    /**
     * Inflates the strip layout, finds the three containers, reads the strip attributes, prepares
     * the shared divider and gesture detector, and creates the three FunLayout rows. It runs once
     * per construction, before any suggestions arrive.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        DrawableUtils.reset();
        DrawableUtils.bind(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.function_word_view, this);
        wordsContainer = (LinearLayout) findViewById(R.id.words_container);
        leftEntryContainer = (LinearLayout) findViewById(R.id.left_entry_container);
        entryContainer = (LinearLayout) findViewById(R.id.entry_container);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, com.synovik.inputmethod.R.styleable.SuggestionStripView, defStyle, R.style.SuggestionStripView);
        // attribute indices within the suggestion strip styleable
        moreSuggestionsColumns = a.getInt(6, 2);
        // Falls back to two panel columns, three strip columns, a 0.4 first-word weight and a 1.0
        // panel height ratio when the style does not set these attributes.
        columnCount = a.getInt(20, 3);
        weightRatio = DisplayUtils.getFraction(a, 1, 0.4f);
        moreSuggestionsRatio = DisplayUtils.getFraction(a, 7, 1.f);
        a.recycle();
        // The theme type picks between two divider layouts; the divider gets the same click and
        // long-click handlers as a suggestion, and it is measured once here so its measured width
        // is ready for addWordToDictionaryViews.
        final boolean isFlatTheme = (ThemeManager.getInstance().getThemeType() == 2);
        final int dividerId = isFlatTheme ? R.layout.suggestion_divider_flat : R.layout.suggestion_divider;
        divider = inflater.inflate(dividerId, null);
        divider.setLayoutParams(DrawableUtils.createDividerParams(context));
        divider.setOnClickListener(suggestionClickListener);
        divider.setOnLongClickListener(suggestionLongClickListener);
        divider.measure(-1, -1);

        gestureDetector = new GestureDetector(context, scrollGestureListener);
        moreSuggestionsTolerance = getResources().getDimensionPixelOffset(
                R.dimen.more_suggestions_modal_tolerance);

        // All three rows report taps and long presses to the same two listeners, which tell the
        // rows apart by identity; the first emoji row starts with zero padding, and the second has
        // no start offset.
        emojiLayout = new EmojiTextLayout(context, attrs, defStyle);
        emojiLayout.setLayoutListener(funLayoutListener);
        emojiLayout.setCloseListener(funLayoutCloseListener);
        emojiLayout.setHorizontalPadding(0, 0);
        secondEmojiLayout = new EmojiTextLayout(context, attrs, defStyle);
        secondEmojiLayout.setLayoutListener(funLayoutListener);
        secondEmojiLayout.setCloseListener(funLayoutCloseListener);
        secondEmojiLayout.setStartOffset(0);
        wordLayout = new WordTextLayout(context, attrs, defStyle);
        wordLayout.setLayoutListener(funLayoutListener);
        wordLayout.setCloseListener(funLayoutCloseListener);

    }




    /**
     * Creates the three add-to-dictionary views on first use only; the null check on wordView
     * keeps later calls from replacing views that already hold the hint.
     */
    private void inflateViews() {
        if (wordView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        wordView = (TextView)inflater.inflate(R.layout.suggestion_word, null);
        arrowView = (TextView)inflater.inflate(R.layout.hint_add_to_dictionary, null);
        addHintView = (TextView) inflater.inflate(R.layout.hint_add_to_dictionary, null);
    }

    /**
     * Reads two characters before the cursor because one emoji can occupy two UTF-16 units; it
     * returns false when there is no connection or no text comes back.
     */
    private boolean isEmojiBeforeCursor() {
        TextConnection tc = InputManager.getInstance().getTextConnection();
        if (tc == null) {
            return false;
        }
        CharSequence pre = tc.getTextBeforeCursor(2, 0);
        if (pre == null) {
            return false;
        }
        return TextUtils2.endsWithEmoji(pre.toString());
    }

    /**
     * True when composing text exists and the character before the cursor is not an emoji, so the
     * user is typing a word rather than following an emoji.
     */
    private boolean isEmojiTypingState() {
        TextConnection tc = InputManager.getInstance().getTextConnection();
        if (tc == null) {
            return false;
        }
        CharSequence pre = tc.getTextBeforeCursor(2, 0);
        if (pre == null) {
            return false;
        }
        boolean beforeEmoji = TextUtils2.endsWithEmoji(pre.toString());
        CharSequence tmp = tc.getComposingText();
        boolean havePredication = (!TextUtils.isEmpty(tmp));
        return !beforeEmoji && havePredication;
    }

    /**
     * Enabled only when the stored preference string is exactly "1"; the default "0" leaves
     * prediction off.
     */
    private boolean isEmojiPredictionEnabled() {
        return AppPreferences.getInstance().getString("emoji_predication_unigram_bigram", "0").equals("1");
    }

    /**
     * Builds the hint row: the word, the divider, an arrow and the hint text, all of which react
     * to a tap with the add-to-dictionary action. The word gets weightRatio of the width, and the
     * hint is squeezed horizontally into what remains.
     */
    private void addWordToDictionaryViews(String s, int maxWidth, String hint) {
        inflateViews();
        int padding = wordView.getCompoundPaddingLeft()
                + wordView.getCompoundPaddingRight();
        // Example: a maxWidth of 1000, a 2 px divider and compound padding of 20 give 1000 - 2 -
        // 40 = 958; subtracting a container height of 100 leaves 858.
        int restmaxWidth = maxWidth - divider.getMeasuredWidth()
                - padding * 2;

        restmaxWidth -= wordsContainer.getMeasuredHeight();

        int typeColor = ThemeManager.getInstance().getThemeColor("colorTypedWord", 0);
        int colorAuto = ThemeManager.getInstance().getThemeColor("colorAutoCorrect", 0);
        wordView.setTextColor(typeColor);
        wordView.setText(s);
        // Continuing the example, the word may use 0.4 * 858 = 343 px, and the hint gets 858 - 343
        // minus the arrow's width.
        int offset = (int) (restmaxWidth * weightRatio);
        DrawableUtils.fitText(wordView, null, offset);
        // The word is kept in the tag so getAddToDictionaryWord can return it after the text has
        // been fitted.
        wordView.setTag(s);
        wordsContainer.addView(wordView);
        DrawableUtils.setLayoutWeight(wordView, weightRatio);
        wordsContainer.addView(divider);

        arrowView.setTextColor(colorAuto);
        arrowView.setText("\u2190");
        arrowView.setPadding(getResources().getDimensionPixelOffset(R.dimen.suggestion_padding), 0, 0, 0);
        wordsContainer.addView(arrowView);

        addHintView.setGravity(0x13);
        addHintView.setTextColor(colorAuto);
        addHintView.setText(hint);
        restmaxWidth = restmaxWidth - offset - arrowView.getWidth();

        float scaleX = TextUtils2.getTextScaleX(addHintView, restmaxWidth);
        addHintView.setTextScaleX(scaleX);
        wordsContainer.addView(addHintView);
        DrawableUtils.setLayoutWeight(addHintView, 1.f - weightRatio);
        wordView.setOnClickListener(wordClickListener);
        arrowView.setOnClickListener(wordClickListener);
        addHintView.setOnClickListener(wordClickListener);
    }

    /**
     * Records the picker flag, marks suggestions as shown for PointerTracker, then dispatches.
     * Add-to-dictionary mode takes the single-word layout; otherwise, with prediction off, typed
     * words are shown; with prediction on, the choice depends on the last emoji pick, the cursor
     * context and the emoji view.
     */
    private void applySuggestions(CandidateList suggestions, int totalWidth, boolean switchAddToDic, boolean fromPicker) {
        this.fromPicker = fromPicker;
        PointerTracker.suggestionsShown = true;
        boolean isFirstSuggestionEmoji = false;
        // A zero width, meaning the strip has not been measured yet, is replaced by the keyboard
        // width.
        if (totalWidth == 0) {
            totalWidth = FunLayoutSizes.getKeyboardWidth();
        }
        if (switchAddToDic) {
            layoutSingleWord(suggestions, totalWidth);
        }
        else {
            // if disable emoji prediction, just layout typed words
            if (!isEmojiPredictionEnabled()) {
                layoutTypedWords(suggestions, totalWidth);
                return;
            }
            // Taken unless an emoji was picked earlier and an emoji sits right before the cursor;
            // in that case the else branch chooses between the word-only and emoji-first layouts.
            if (!suggestionsChanged || !isEmojiBeforeCursor()) {
                // With the emoji view open and no emoji values in the first emoji row, all
                // candidates go to the word-only layout.
                if (emojiViewShown && emojiLayout.getEmojiValues() == null) {
                    layoutWordOnly(suggestions, totalWidth);
                }
                else {
                    int size = suggestions.size();
                    // An emoji anywhere among the first three suggestions selects the mixed
                    // layout, as long as the list did not come from the picker.
                    for (int i = 0; i < size && i < 3; i++) {
                        String word = suggestions.getWord(i);
                        if (TextUtils2.isEmoji(word)) {
                            isFirstSuggestionEmoji = true;
                            break;
                        }
                    }

                    if (isFirstSuggestionEmoji && !fromPicker) {
                        layoutWordAndEmoji(suggestions, totalWidth);
                        return;
                    }
                    layoutTypedWords(suggestions, totalWidth);
                }
            }
            else {
                // Note the || here against the && above: an open emoji view alone is enough to
                // choose the word-only layout in this branch.
                if (emojiViewShown || emojiLayout.getEmojiValues() == null) {
                    layoutWordOnly(suggestions, totalWidth);
                }
                else {
                    layoutEmojiAndWord(suggestions, totalWidth);
                }
            }
        }
    }

    /**
     * Opens the more-suggestions panel above the strip from displaySuggestions and returns whether
     * it opened. It returns false when no keyboard is available or nothing is left to show.
     */
    private boolean showMoreSuggestions() {
        final Keyboard parentKeyboard = FunLayoutSizes.getKeyboard();
        if (parentKeyboard == null) {
            return false;
        }
        if (displaySuggestions.size() == 0) {
            return false;
        }
        // The panel view and its builder are inflated once and reused for every later opening.
        if (moreSuggestionsContainer == null) {

            moreSuggestionsContainer = LayoutInflater.from(getContext())
                    .inflate(R.layout.more_suggestions, null);
            moreSuggestionsView = (MoreSuggestionsView)moreSuggestionsContainer.findViewById(
                    R.id.more_suggestions_view);
            moreSuggestionsPresenter = new MoreSuggestions.Builder(getContext(), moreSuggestionsView);
        }
        // The panel is as wide as the strip minus the container's paddings, and its height is that
        // width times moreSuggestionsRatio, laid out in moreSuggestionsColumns columns.
        final int maxWidth = getWidth()
                - moreSuggestionsContainer.getPaddingLeft()
                - moreSuggestionsContainer.getPaddingRight();
        moreSuggestionsPresenter.layout(displaySuggestions, 0, maxWidth,
                (int)(maxWidth * moreSuggestionsRatio), moreSuggestionsColumns, parentKeyboard);
        moreSuggestionsView.setKeyboard(moreSuggestionsPresenter.build());
        moreSuggestionsContainer.measure(-2, -2);
        final int pointX = getWidth() / 2;
        // A negative Y places the panel's anchor point above the strip by the bottom-gap
        // dimension, centered horizontally.
        final int pointY = -getResources().getDimensionPixelOffset(R.dimen.more_suggestions_bottom_gap);
        moreSuggestionsView.showPanel(this, moreKeysListener,
                pointX, pointY, moreSuggestionsListener);
        moreSuggestionsDismissed = false;
        // The touch that opened the panel becomes the anchor that dispatchTouchEvent measures
        // against.
        anchorX = touchDownX;
        anchorY = touchDownY;
        return true;
    }

    /**
     * While the panel shows, every event is consumed here and never reaches the children. Lifting
     * inside the tolerance puts the panel into modal mode, leaving the box only marks it done, and
     * the next event after either of these dismisses it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (moreSuggestionsView != null && moreSuggestionsView.isShowingPanel()) {
            final int x = (int) ev.getX(ev.getActionIndex());
            final int y = (int) ev.getY(ev.getActionIndex());
            if (!moreSuggestionsDismissed) {
                final int action = ev.getAction();
                // Only upward travel is limited; moving down never leaves the box. Example: with a
                // tolerance of 20 and an anchor at (100, 50), a point at (110, 40) is inside,
                // since 10 < 20 sideways and 10 < 20 upward.
                if (Math.abs(x - anchorX) < moreSuggestionsTolerance
                        && (anchorY - y) < moreSuggestionsTolerance) {
                    if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_POINTER_UP) {
                        moreSuggestionsDismissed = true;
                        moreSuggestionsView.enterModalMode();
                    }
                } else {
                    moreSuggestionsDismissed = true;
                }
            } else if (moreSuggestionsView != null) {
                moreSuggestionsView.dismissPanel();
            }
            return true;
        }
        // Saved before the gesture detector runs, so showMoreSuggestions, which is reached from
        // the scroll callback, anchors at the current event.
        touchDownX = (int) ev.getX();
        touchDownY = (int) ev.getY();

        // An upward scroll that opens the panel is consumed here, before the children see it.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        // The shared gesture handler gets a chance to claim the event before normal dispatch to
        // the children.
        GestureHandler gh = GestureHandler.getInstance();
        if (gh.isActive()) {
            gh.update();
            if (gh.isReady()) {
                gh.consume();
                if (gh.isConsumed()) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the word stored by addWordToDictionaryViews; wordView exists only after
     * showAddToDictionaryHint has run at least once.
     */
    public String getAddToDictionaryWord() {
        return (String)wordView.getTag();
    }

    /**
     * Rebuilds both entry groups from the list: left-positioned entries go to the left container
     * and all others to the right, each with a new presenter. Null or empty input only clears
     * them.
     */
    public void setEntries(List<EntryModel> entryList) {
        leftEntryContainer.removeAllViews();
        entryContainer.removeAllViews();
        for (BasePresenter presenter : entryPresenters) {
            presenter.release();
        }
        entryPresenters.clear();
        this.entryModels = entryList;
        if (entryList != null && entryList.size() > 0) {
            // These are the widths currently laid out, read before the rebuild; the new totals
            // count one icon size per entry and are compared with them afterward.
            int lastSideWidth = leftEntryContainer.getWidth();
            int lastRightWidth = entryContainer.getWidth();
            int spaceSize = this.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.function_entry_icon_size);

            leftEntriesWidth = 0;
            entriesWidth = 0;
            for (EntryModel entry : entryList) {
                if (entry.entryPos() == EntryModel.EntryPos.POS_LEFT) {
                    View view;
                    // The close-suggestion entry is created with its own size limits, the strip
                    // height and the close icon dimension, instead of the generic entry view.
                    if (entry.entryType() == EntryModel.EntryType.ENTRY_CLOSE_SUGGESTION) {
                        int maxHeight = this.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.suggestions_strip_height);
                        int maxWidth = this.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.function_entry_icon_size_sugg_close);
                        view = EntryViews.createCloseEntryView(entry, this.getContext(), maxHeight, maxWidth, 3);

                    }
                    else {
                        view = EntryViews.createEntryView(entry, this.getContext());
                    }
                    entryPresenters.add(EntryViews.createPresenter(view, entry));
                    leftEntryContainer.addView(view);
                    leftEntriesWidth += spaceSize;
                }
                else {
                    View view = EntryViews.createEntryView(entry, this.getContext());
                    entryPresenters.add(EntryViews.createPresenter(view, entry));
                    entryContainer.addView(view);
                    entriesWidth += spaceSize;
                }
            }

            // if entry size changed, we need to force applySuggestions
            if (lastRightWidth != entriesWidth || lastSideWidth != leftEntriesWidth) {
                // The re-layout is posted rather than run now, so setSuggestions runs after the
                // containers are re-measured and the word row sees the new free width; nothing
                // happens when there are no current suggestions.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentSuggestions != null) {
                            if (currentSuggestions.size() > 0) {
                                setSuggestions(currentSuggestions, false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers for bus messages only while attached, which pairs with the unregister in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases every entry presenter and stops receiving bus messages once the view leaves the
        // window.
        super.onDetachedFromWindow();
        for (BasePresenter entry : entryPresenters) {
            entry.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch the panel and the flags directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        EventMessage.EventType type = msg.type;
        if (type == EventMessage.EventType.FUNCTION_HIDE_MORE_SUGGESTION) {
            if (moreSuggestionsView != null){
                moreSuggestionsView.dismissPanel();
            }
        }
        else if (type == EventMessage.EventType.FUN_EMOJI_VIEW_SHOW) {
            emojiViewShown = true;
        }
        else if (type == EventMessage.EventType.FUN_EMOJI_VIEW_HIDE) {
            emojiViewShown = false;
        }
    }

    /**
     * True for a null list as well as an empty one.
     */
    public boolean hasNoEntries() {
        return (entryModels == null || entryModels.size() < 1);
    }

    /**
     * Announces the strip on the bus each time it is made visible; other visibilities are not
     * announced.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_WORD_VIEW_SHOW));
        }
    }

    public void setWordListener(WordListener listener) {
        wordListener = listener;
    }

    /**
     * False until the panel has been created for the first time.
     */
    public boolean isMoreSuggestionsShowing() {
        return moreSuggestionsView != null && moreSuggestionsView.isShowingPanel();
    }

    public void setSuggestions(CandidateList suggestions, boolean isCollapsed) {
        setSuggestionsInternal(suggestions, isCollapsed, false);
    }

    /**
     * Clears the row and any open panel, stores the list as current, then lays it out; isCollapsed
     * is passed on as the flag that selects the single-word layout.
     */
    public void setSuggestionsInternal(CandidateList suggestions, boolean isCollapsed, boolean fromPicker) {
        wordsContainer.removeAllViews();
        if (moreSuggestionsView != null) {
            moreSuggestionsView.dismissPanel();
        }
        currentSuggestions = suggestions;
        final int width = DrawableUtils.getAvailableWidth(wordsContainer);
        // Before the container is measured, the width is estimated as the keyboard width minus
        // both entry groups. Example: 1080 - 120 - 60 = 900.
        if (width == 0) {
            applySuggestions(currentSuggestions,
                    FunLayoutSizes.getKeyboardWidth() - entriesWidth - leftEntriesWidth, isCollapsed, fromPicker);
        } else {
            applySuggestions(currentSuggestions, width, isCollapsed, fromPicker);
        }
    }

    /**
     * Replaces the suggestions with the typed word and the hint text, sized to the container's
     * current width.
     */
    public void showAddToDictionaryHint(String word) {
        wordsContainer.removeAllViews();
        if (moreSuggestionsView != null) {
            moreSuggestionsView.dismissPanel();
        }
        String hint = getContext().getString(R.string.hint_add_to_dictionary);
        addWordToDictionaryViews(word, wordsContainer.getWidth(), hint);
    }

    /**
     * Opens the panel on an upward drag: distanceY > 0 means the finger moved up since the last
     * event, and dy < 0 means it is above where it went down.
     */
    private GestureDetector.OnGestureListener scrollGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(
                        MotionEvent down,
                        MotionEvent me,
                        float distanceX,
                        float distanceY) {
                    final float dy = me.getY() - down.getY();
                    if (distanceY > 0 && dy < 0 && showMoreSuggestions()) {
                        return true;
                    }
                    return false;
                }
            };

    /**
     * Either a pick or a dismissal closes the panel; a pick is first passed to the WordListener
     * with the panel's index.
     */
    private MoreSuggestions.Listener moreSuggestionsListener =
            new MoreSuggestions.Listener() {
                @Override
                public void onItemSelected(int index, CandidateList.CandidateItem candidateItem) {
                    if (wordListener != null) {
                        wordListener.onWordSelected(index, candidateItem);
                    }
                    if (moreSuggestionsView != null) {
                        moreSuggestionsView.dismissPanel();
                    }
                }

                @Override
                public void onDismissed() {
                    if (moreSuggestionsView != null) {
                        moreSuggestionsView.dismissPanel();
                    }
                }
            };

    /**
     * Broadcasts the panel opening and hiding so other keyboard parts can react; closing the panel
     * from its own side dismisses it here.
     */
    private KeyboardPanel.PanelListener moreKeysListener = new KeyboardPanel.PanelListener() {
        @Override
        public void onShowPanel(KeyboardPanel panel) {
            EventBus.getDefault().post(
                    new EventMessage(EventMessage.EventType.KEYBOARD_SHOW_PANEL, panel));
        }

        @Override
        public void onHidePanel(KeyboardPanel panel) {
            EventBus.getDefault().post(
                    new EventMessage(EventMessage.EventType.KEYBOARD_HIDE_PANEL, panel));
        }

        @Override
        public void onPanelClosed(KeyboardPanel panel) {
            if (moreSuggestionsView != null) {
                moreSuggestionsView.dismissPanel();
            }
        }
    };

    /**
     * After the word is handed over for adding, the row is cleared, and any suggestions saved in
     * FunSettings are redisplayed; without saved suggestions, a bus event asks for the entries to
     * be shown instead.
     */
    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (wordListener != null) {
                wordListener.onAddToDictionary(getAddToDictionaryWord());
            }
            wordsContainer.removeAllViews();
            if (FunSettings.getInstance().hasSavedSuggestions()) {
                setSuggestions(FunSettings.getInstance().getSavedSuggestions(), false);
            }
            else {
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_SWITCH_ENTRY));
            }
        }
    };

    /**
     * Works out which row was tapped, records the matching statistic in FunSettings, and reports
     * the item with a strip-wide index. An unknown row reports nothing, because the item stays
     * null.
     */
    private FunLayout.LayoutListener funLayoutListener = new FunLayout.LayoutListener() {

        @Override
        public void onLayoutSelected(FunLayout layout) {
            FunSettings.getInstance().reset();
            int index;
            CandidateList.CandidateItem item;
            Vector<String> emojis = emojiLayout.getEmojiValues();
            Vector<String> emojis2 = secondEmojiLayout.getEmojiValues();
            Vector<String> words = wordLayout.getTextValues();
            Vector<String> merged = new Vector<>();
            if (emojis != null) {
                merged.addAll(emojis);
            }
            if (emojis2 != null) {
                merged.addAll(emojis2);
            }
            if (words != null) {
                merged.addAll(words);
            }
            // In the first emoji row, a filled second row means the emoji-first layout, so the
            // pick counts as the second kind; otherwise the category depends on whether a word is
            // being typed.
            if (layout == emojiLayout) {
                if (emojis2 != null && emojis2.size() > 0) {
                    Analytics.trackSecondaryEmojiSelected();
                    FunSettings.getInstance().markSelected(2);
                }
                else {
                    Analytics.trackFirstItemSelected();
                    if (isEmojiTypingState()) {
                        FunSettings.getInstance().markSelected(1);
                    }
                    else {
                        FunSettings.getInstance().markSelected(2);
                    }
                }
                index = emojiLayout.getPressedIndex();
                item = emojiLayout.getItem(emojiLayout.getPressedIndex());
                suggestionsChanged = true;
            }
            else if (layout == wordLayout) {
                index = wordLayout.getPressedIndex();
                // emojis shown before the words shift the reported position
                if (emojiLayout.getItemCount() > 0 || secondEmojiLayout.getItemCount() > 0) {
                    index++;
                }
                // pos stays the raw row index for looking up the item and its text, while index
                // carries the shifted strip position; for example, word 2 pressed with emojis
                // shown gives pos 2 and index 3.
                int pos = wordLayout.getPressedIndex();
                item = wordLayout.getItem(pos);

                Dictionary unigram = InputManager.getInstance().getDictionary();
                // When the dictionary check is on, a dictionary word counts as a first-item pick;
                // any other word falls through to the same picker or typed-word recording as when
                // the check is off.
                if (FunSettings.getInstance().isDictionaryCheckEnabled()) {
                    if (item != null && unigram != null && unigram.isValidWord(item.word)) {
                        Analytics.trackFirstItemSelected();
                        FunSettings.getInstance().markSelected(2);
                    }
                    else if (!fromPicker) {
                        String text = wordLayout.getTextValues().get(pos);
                        // selectSame records whether the pressed text equals the word currently
                        // typed, so choosing the typed word itself can be told apart from a
                        // correction.
                        boolean selectSame = (text != null && text.equals(InputManager.getInstance().getTextConnection().getTypedWord()));
                        FunSettings.getInstance().markWordSelected(index, selectSame);
                    }
                    else {
                        FunSettings.getInstance().markPickerSelection(index);
                    }
                }
                else {
                    if (!fromPicker) {
                        String text = wordLayout.getTextValues().get(pos);
                        boolean selectSame = (text != null && text.equals(InputManager.getInstance().getTextConnection().getTypedWord()));
                        FunSettings.getInstance().markWordSelected(index, selectSame);
                    }
                    else {
                        FunSettings.getInstance().markPickerSelection(index);
                    }
                }
            }
            else if (layout == secondEmojiLayout) {
                Analytics.trackSecondaryEmojiSelected();
                // Indices in the second row follow those of the first, so with two emojis in the
                // first row, pressing item 1 here reports index 2 + 1 = 3.
                index = emojiLayout.getItemCount() + secondEmojiLayout.getPressedIndex();
                item = secondEmojiLayout.getItem(secondEmojiLayout.getPressedIndex());
                suggestionsChanged = true;
                if (isEmojiTypingState()) {
                    FunSettings.getInstance().markSelected(1);
                }
                else {
                    FunSettings.getInstance().markSelected(2);
                }
            }
            else {
                index = -1;
                item = null;
            }

            // The index is passed on with the item; callers receive the strip position, not the
            // row position.
            if (wordListener != null && item != null) {
                wordListener.onWordSelected(index, item);
            }
        }
    };

    /**
     * A long press in search mode on an item that exists deletes that history entry, reports the
     * removal and redisplays the search candidates; anywhere else it gives key feedback and tries
     * to open the more-suggestions panel.
     */
    private FunLayout.CloseListener funLayoutCloseListener = new FunLayout.CloseListener() {
        @Override
        public void onClose(FunLayout layout) {
            // In search, a long press deletes that history word.
            if (FunSettings.getInstance().isSearchMode() && layout.getItem(layout.getPressedIndex()) != null) {
                FunctionSearchModel model = new FunctionSearchModel();
                model.deleteHistory(new SearchWord(layout.getItem(layout.getPressedIndex()).word,
                        SearchWordType.USER.ordinal(), LocaleManager.getInstance().getCurrentLocale().toString()));
                model.reportHistoryItemRemove(getContext());
                setSuggestions(FunSettings.getInstance().getSearchCandidate(), false);
                return;
            }
            AudioHapticManager.getInstance().onKeyFeedback(-1, FunctionWordView.this);
            showMoreSuggestions();
        }
    };

    /**
     * Expects an Integer tag that indexes currentSuggestions; views with no such tag, or with an
     * index past the end of the list, are ignored.
     */
    private OnClickListener suggestionClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Object tag = view.getTag();
            if (!(tag instanceof Integer)) {
                return;
            }
            final int index = (Integer)tag;
            if (index >= currentSuggestions.size()) {
                return;
            }
            CandidateList.CandidateItem item = currentSuggestions.getItem(index);
            if (wordListener != null) {
                wordListener.onWordSelected(index, item);
            }
        }
    };

    /**
     * Consumes the long press only when the panel actually opened, so a failed opening lets normal
     * long-click handling continue.
     */
    private OnLongClickListener suggestionLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            AudioHapticManager.getInstance().onKeyFeedback(-1, FunctionWordView.this);
            return showMoreSuggestions();
        }
    };
}
