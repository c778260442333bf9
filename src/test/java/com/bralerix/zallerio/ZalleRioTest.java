/*
 * Tests the ZalleRio letter styles with a circled-letter resource. Typing through an ImeSession
 * while the style is written gives styled text, and text typed after the style is removed comes
 * out as typed. Added fonts and the applied one come back after in-memory state is cleared and
 * init runs again. getZalleRioString maps letters by case. The @After hook removes the circled
 * style so that a style set in one test does not carry into the next.
 */
package com.bralerix.zallerio;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.android.inputmethod.latin.ImeSession;
import com.bralerix.zallerio.model.ZalleRioResouce;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ZalleRioTest {

    private final com.bralerix.modularization.ZalleRio zalleRio = com.bralerix.modularization.ZalleRio.getInstance();

    /** Circled letters; upper case only when asked for. */
    public static ZalleRioResouce circled(boolean upper) {
        // Each array holds 26 consecutive code points, one per letter a to z. The upper argument
        // is passed to the resource as its upper-case flag.
        String[] low = new String[26];
        String[] up = new String[26];
        for (int i = 0; i < 26; i++) {
            low[i] = new String(Character.toChars(0x24D0 + i));
            up[i] = new String(Character.toChars(0x24B6 + i));
        }
        return new ZalleRioResouce("circled", "ⓒⓘⓡⓒⓛⓔⓓ", true, upper).setLowCaseArray(low).setUpperCaseArray(up);
    }

    @After
    public void removeStyle() {
        zalleRio.removeZalleRioStyle("circled", null);
    }

    @Test
    public void typedLettersComeOutInTheChosenStyleUntilItIsRemoved() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        ZalleRioResouce style = circled(true);
        ZalleRioManager.getInstance().addResource(style);
        zalleRio.writeZalleRioStyle(session.ime, "circled", style);
        session.type("hi ");
        assertEquals("ⓗⓘ ", session.text());

        zalleRio.removeZalleRioStyle("circled", style);
        // Removing the style also clears the current style name, so later typing comes out plain
        // while text already committed keeps its style.
        assertEquals("", zalleRio.getZalleRioStyle());
        session.type("ok");
        assertEquals("ⓗⓘ ok", session.text());
    }

    @Test
    public void theAddedFontsAndTheAppliedOneAreBackOnTheNextStart() throws Exception {
        ZalleRioManager.getInstance().addResource(new ZalleRioResouce("bold", "𝐁𝐨𝐥𝐝", true, true));
        ZalleRioManager.getInstance().applyFont(RuntimeEnvironment.getApplication(), circled(true));
        // the next start: nothing held in memory, the application starts the module again
        ZalleRioManager.getInstance().applyResource(null);
        ZalleRio.sZalleRioStyle = "";
        zalleRio.init();

        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        session.type("hi");
        assertEquals("ⓗⓘ", session.text());
        // The count of two shows that applyFont also recorded circled among the added fonts,
        // alongside bold.
        assertEquals(2, ZalleRioManager.getInstance().getAddedCoolFonts().size());
    }

    @Test
    public void mapsEachCaseByItsArrayAndLeavesOthersAsTyped() {
        // Digits, spaces and punctuation pass through unchanged. The one-argument form below
        // returns the text as typed when no style is current.
        assertEquals("Ⓒⓞⓞⓛ 1!", zalleRio.getZalleRioString("Cool 1!", circled(true)));
        // Without upper-case support, capitals stay as typed; so do letters outside a-z.
        assertEquals("Cⓞⓞⓛ é", zalleRio.getZalleRioString("Cool é", circled(false)));
        assertEquals("Cool", zalleRio.getZalleRioString("Cool"));
    }
}
