/*
 * Checks the search history kept by FunctionSearchModel. shown lists the words that
 * getDisplayHistory builds from the default history merged with the user's. The tests save, repeat
 * and delete words, then check the display order and the per-language and overall caps, including
 * words of another locale stored straight through SearchHistoryStore.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function.model;

import static org.junit.Assert.assertEquals;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.inputmethod.keyboard.search.SearchWord;
import com.bralerix.inputmethod.keyboard.search.SearchWordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import settings.SearchHistoryStore;

@RunWith(RobolectricTestRunner.class)
public class FunctionSearchModelTest {

    private final FunctionSearchModel model = new FunctionSearchModel();

    private List<String> shown() {
        List<String> words = new ArrayList<>();
        for (SearchWord word : model.getDisplayHistory(model.initDefaultHistory())) {
            words.add(word.getWord());
        }
        return words;
    }

    @Test
    public void threeWordsShowFilledWithTheDefaults() {
        // With no user words the three defaults show. Each saved word drops the first shown entry
        // and appends at the end; for example, after "cats" the list reads Weather, News, cats.
        assertEquals(List.of("My Horoscope", "Weather", "News"), shown());
        model.saveUserHistory("cats");
        assertEquals(List.of("Weather", "News", "cats"), shown());
        model.saveUserHistory("Weather");
        // Saving "Weather", which is also a default, moves it to the end instead of showing it
        // twice.
        assertEquals(List.of("News", "cats", "Weather"), shown());
        model.saveUserHistory("dogs");
        // Saving "cats" again moves it to the newest place, leaving Weather, dogs, cats.
        model.saveUserHistory("cats");
        assertEquals(List.of("Weather", "dogs", "cats"), shown());
        // Index 2 of the user history is the newest word, "cats". Deleting it lets the default
        // News fill the front again.
        model.deleteHistory(model.getUserSearchHistory().get(2));
        assertEquals(List.of("News", "Weather", "dogs"), shown());
    }

    @Test
    public void atMostSixWordsALanguageAndThirtyInAll() throws Exception {
        for (int i = 0; i < 8; i++) {
            model.saveUserHistory("w" + i);
        }
        // Saving w0 to w7 keeps six words for the language: w0 and w1 are dropped, and w2, the
        // oldest kept, sits at index 0.
        assertEquals(6, model.getUserSearchHistory().size());
        assertEquals("w2", model.getUserSearchHistory().get(0).getWord());
        // a repeat of the newest word moves it, and the oldest stays
        model.saveUserHistory("w7");
        assertEquals(6, model.getUserSearchHistory().size());
        assertEquals("w2", model.getUserSearchHistory().get(0).getWord());

        List<SearchWord> others = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Thirty words in the JAPAN locale fill the overall cap. They are serialised with
            // LoganSquare and stored directly.
            others.add(new SearchWord("o" + i, SearchWordType.USER.ordinal(), Locale.JAPAN.toString()));
        }
        SearchHistoryStore.saveSearchHistory(LoganSquare.serialize(others));
        model.saveUserHistory("new");
        List<SearchWord> history = model.getUserSearchHistory();
        // Saving "new" drops the oldest word overall, o0, so the total stays at thirty, with o1
        // first and "new" last.
        assertEquals(30, history.size());
        assertEquals("o1", history.get(0).getWord());
        assertEquals("new", history.get(29).getWord());
    }
}
