/*
 * Types into an ImeSession and checks which child of the function strip is visible. EntryView
 * shows when nothing is being composed, FunctionWordView shows candidates while typing, and email
 * or number shortcut views show for those editors. shown returns the first visible child, and
 * words and word read the candidate TextViews out of R.id.words_container. Other tests go below
 * the views, to InputManager's candidate lists and to a features file that turns emoji prediction
 * on and off.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.latin.ImeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import candidate.CandidateList;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import input.InputManager;
import layout.FunLayoutSizes;
import prefs.AppPreferences;
import text.TextUtils2;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FunctionStripViewTest {

    private static View shown(FunctionStripView strip) {
        // Returns the first VISIBLE child in child order, or null when every child is hidden or
        // gone.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).getVisibility() == View.VISIBLE) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    private static List<TextView> words(View wordView) {
        List<TextView> words = new ArrayList<>();
        ViewGroup container = wordView.findViewById(R.id.words_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only TextView children of the container count as candidate words.
            if (container.getChildAt(i) instanceof TextView) {
                words.add((TextView) container.getChildAt(i));
            }
        }
        return words;
    }

    private static TextView word(View wordView, String text) {
        for (TextView word : words(wordView)) {
            if (word.getText().toString().equals(text)) {
                return word;
            }
        }
        // Fails the test rather than returning null, so callers can click the result directly.
        throw new AssertionError("no " + text);
    }

    @Test
    public void typingShowsCandidatesAndPickingOneCommitsIt() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        FunctionStripView strip = FunLayoutSizes.getFunctionStripView();
        // Before anything is typed, the strip shows EntryView.
        assertTrue(shown(strip) instanceof EntryView);

        session.type("hel");
        View wordView = shown(strip);
        assertTrue(wordView instanceof FunctionWordView);
        List<String> texts = new ArrayList<>();
        for (TextView word : words(wordView)) {
            texts.add(word.getText().toString());
        }
        // Passing texts.toString() as the message lists the shown words if the check fails.
        assertTrue(texts.toString(), texts.contains("hel") && texts.contains("held"));

        // Clicks every candidate reading "held", so a duplicate would be clicked twice.
        for (TextView word : words(wordView)) {
            if (word.getText().toString().equals("held")) {
                word.performClick();
            }
        }
        ImeSession.idle();
        // Picking a candidate commits the word plus one trailing space, and the strip returns to
        // EntryView.
        assertEquals("held ", session.text());
        assertTrue(shown(strip) instanceof EntryView);
    }

    @Test
    public void withEmojiPredictionOnTheWordsEmojiShowsAndPickingItCommitsIt() throws Exception {
        // The features file is written before the ImeSession is built, so emoji prediction is on
        // from the first word typed.
        File features = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feature_config/features.json");
        features.getParentFile().mkdirs();
        Files.writeString(features.toPath(), "{\"emoji_predication_unigram_bigram\":\"1\"}");
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        session.type("love");
        word(shown(FunLayoutSizes.getFunctionStripView()), "\uD83D\uDC95").performClick();
        ImeSession.idle();
        assertEquals("\uD83D\uDC95 ", session.text());

        // Emptying the file and calling AppPreferences.refresh turns prediction off without
        // building a new session.
        Files.writeString(features.toPath(), "{}");
        AppPreferences.getInstance().refresh();
        session.type("love");
        for (TextView word : words(shown(FunLayoutSizes.getFunctionStripView()))) {
            // With prediction off, no candidate may be an emoji according to TextUtils2.isEmoji;
            // the failure message names the offending word.
            assertFalse(word.getText().toString(), TextUtils2.isEmoji(word.getText().toString()));
        }
    }

    @Test
    public void aLongPressOnACandidateOpensTheMorePanel() throws Exception {
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0).type("th");
        FunctionWordView wordView = (FunctionWordView) shown(FunLayoutSizes.getFunctionStripView());
        assertFalse(wordView.isMoreSuggestionsShowing());
        word(wordView, "th").performLongClick();
        // The long press on the typed word opens the more-suggestions panel of the same
        // FunctionWordView.
        assertTrue(wordView.isMoreSuggestionsShowing());
    }

    @Test
    public void aNewWordPickedAsTypedCanBeAddedToTheDictionary() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        session.type("zqx");
        View wordView = shown(FunLayoutSizes.getFunctionStripView());
        word(wordView, "zqx").performClick();
        ImeSession.idle();
        assertEquals("zqx ", session.text());
        // After an unknown word is picked, the same view offers "Touch again to save". A second
        // click adds the word, so typing "zq" later ranks "zqx" at index 1, right after the typed
        // word.
        assertTrue(word(wordView, "Touch again to save").isShown());
        word(wordView, "Touch again to save").performClick();
        ImeSession.idle();

        session.type("zq");
        assertEquals("zqx", InputManager.getInstance().getCandidates("zq").getWord(1));
        assertTrue(shown(FunLayoutSizes.getFunctionStripView()) instanceof FunctionWordView);
    }

    /** The typed word first, then the dictionary's words by score, shorter first; capitals follow the typed word. */
    @Test
    public void candidatesComeTypedWordFirstThenBestFirst() throws Exception {
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        // "Th" is not a valid word, so index 0 holds the typed word and index 1 the best
        // dictionary match, "The".
        CandidateList candidates = InputManager.getInstance().getCandidates("Th");
        assertEquals("Th", candidates.getWord(0));
        assertEquals("The", candidates.getWord(1));
        assertFalse(candidates.isTypedWordValid());
        // From index 2 on, each pair must either fall in score or tie with the earlier word no
        // longer than the later one. For example, "They" then "There" at equal scores passes, and
        // the reverse order fails.
        for (int i = 2; i < candidates.size(); i++) {
            CandidateList.CandidateItem before = candidates.getItem(i - 1);
            CandidateList.CandidateItem item = candidates.getItem(i);
            assertTrue(item.word, item.word.startsWith("Th"));
            assertTrue(item.word, before.score > item.score
                    || (before.score == item.score && before.word.length() <= item.word.length()));
        }
        // "THE" counts as valid despite its capitals, and its suggestions keep them, as in "THEM".
        assertTrue(InputManager.getInstance().getCandidates("THE").isTypedWordValid());
        assertEquals("THEM", InputManager.getInstance().getCandidates("THE").getWord(1));
        // A string with no dictionary match yields only the typed word, so the size is 1.
        assertEquals(1, InputManager.getInstance().getCandidates("qqqq").size());
    }

    @Test
    public void anEmailEditorGetsAddressShortcutsAndANumberEditorDigits() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        // The strip hears the keyboard's refresh once it is in its window: the editor is started again.
        session.ime.onStartInputView(session.ime.getCurrentInputEditorInfo(), false);
        View shortcuts = shown(FunLayoutSizes.getFunctionStripView());
        // String.valueOf(shortcuts) names the actual view if the type check fails.
        assertTrue(String.valueOf(shortcuts), shortcuts instanceof stripviews.FunctionEmailView);
        ((ViewGroup) shortcuts).getChildAt(1).performClick();
        assertEquals("@gmail.com", session.text());

        ImeSession numbers = new ImeSession(InputType.TYPE_CLASS_NUMBER, 0);
        // A number editor, restarted the same way, switches the strip to FunctionNumsView.
        numbers.ime.onStartInputView(numbers.ime.getCurrentInputEditorInfo(), false);
        assertTrue(shown(FunLayoutSizes.getFunctionStripView()) instanceof stripviews.FunctionNumsView);
    }
}
