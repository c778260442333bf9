package com.bralerix.inputmethod.keyboard.ui.view.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.latin.ImeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import layout.FunLayoutSizes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FunctionStripViewTest {

    private static View shown(FunctionStripView strip) {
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
            if (container.getChildAt(i) instanceof TextView) {
                words.add((TextView) container.getChildAt(i));
            }
        }
        return words;
    }

    @Test
    public void typingShowsCandidatesAndPickingOneCommitsIt() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        FunctionStripView strip = FunLayoutSizes.getFunctionStripView();
        assertTrue(shown(strip) instanceof EntryView);

        session.type("hel");
        View wordView = shown(strip);
        assertTrue(wordView instanceof FunctionWordView);
        List<String> texts = new ArrayList<>();
        for (TextView word : words(wordView)) {
            texts.add(word.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("hel") && texts.contains("held"));

        for (TextView word : words(wordView)) {
            if (word.getText().toString().equals("held")) {
                word.performClick();
            }
        }
        ImeSession.idle();
        assertEquals("held ", session.text());
        assertTrue(shown(strip) instanceof EntryView);
    }
}
