/*
 * Checks how HinglishModel turns Latin letters into Hindi candidates. predict passes empty text
 * and a fresh WordSequence, then keeps the candidate words in the order the model returns them.
 * The tests cover the top result, candidates from both the word model and the letter model, an
 * empty result after release, and the order when an English word has dictionary matches.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import input.WordSequence;

@RunWith(RobolectricTestRunner.class)
public class HinglishModelTest {

    private final HinglishModel model = new HinglishModel();

    @Before
    public void setUp() {
        // init reports failure as false; asserting it here makes a load failure fail setUp instead
        // of showing up as empty predictions.
        assertTrue(model.init(ApplicationProvider.getApplicationContext()));
    }

    private List<String> predict(String typed) {
        List<String> words = new ArrayList<>();
        for (HinglishModel.Candidate candidate : model.predict("", typed, new WordSequence())) {
            words.add(candidate.word);
        }
        return words;
    }

    @Test
    public void typedLatinLettersOfferHindiWords() {
        assertEquals("नमस्ते", predict("namaste").get(0));
        // The word model's प्यार and the letter model's transliteration.
        List<String> words = predict("pyar");
        assertTrue(words.toString(), words.contains("प्यार") && words.contains("प्यर"));
        // Released, the models offer nothing.
        model.release();
        assertTrue(predict("pyar").isEmpty());
    }

    @Test
    public void englishWordsDictionaryMatchOutranksTheTransliteration() {
        List<String> words = predict("love");
        // The two dictionary matches come first, and the letter-by-letter transliteration comes
        // third.
        assertEquals(words.toString(), List.of("प्यार", "प्रेम", "लोवे"), words.subList(0, 3));
    }
}
