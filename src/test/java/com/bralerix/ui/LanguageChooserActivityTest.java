/*
 * Drives LanguageChooserActivity under Robolectric with native graphics, checking results through
 * SubtypeManager and DictionaryChecker. Adding a language makes it the current subtype and fetches
 * its dictionary, the last enabled language cannot be unchecked, and a disabled added language can
 * be removed. A layout dialog replaces the subtype, search swaps the list for a result view, and
 * guide mode changes the title and finishes on next. Before each test the keyboard is made enabled
 * and default; tests find rows by their shown text with row() and let animations settle with
 * animate().
 */
package com.bralerix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.subtype.SubtypeManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import dictionary.DictionaryChecker;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageChooserActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before all tests of the class, which is why JUnit requires this method to be
        // static.
        StubServer.start();
    }

    /** The keyboard is enabled and selected, so the screen does not hand over to the setup. */
    @Before
    public void keyboardIsSetUp() {
        // The secure setting below names the same package and class pair joined by a slash, so the
        // enabled list and the default input method agree.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "kb", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + LatinIME.class.getName());
    }

    private LanguageChooserActivity start() {
        // setup() takes the activity through create, start and resume, so tests can read its views
        // at once.
        return Robolectric.buildActivity(LanguageChooserActivity.class,
                LanguageChooserActivity.newIntent(app)).setup().get();
    }

    /** The list row showing the text, laid out anew first. */
    private static View row(LanguageChooserActivity activity, String text) {
        ListView list = activity.findViewById(R.id.list_view);
        // A ListView only creates child views for rows that fit, so an exact 1080 by 20000 pixel
        // size lets rows far down the list be found; measuring again on every call also picks up
        // adapter changes made by earlier clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Since && binds tighter than ||, a row matches either when it has a tv_title showing
            // the text, or when it has a tv_sub_name view and its tv_name shows the text.
            if (child.findViewById(R.id.tv_title) != null
                    && text.equals(((TextView) child.findViewById(R.id.tv_title)).getText().toString())
                    || child.findViewById(R.id.tv_sub_name) != null
                    && text.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return child;
            }
        }
        // A missing row fails the test with its text instead of returning null.
        throw new AssertionError("no row " + text);
    }

    private static void animate() {
        // Lets main-looper work scheduled within 500 ms run; the tests call it after add and
        // remove clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void addingALanguageEnablesItAndDownloadsItsDictionary() throws Exception {
        LanguageChooserActivity activity = start();
        assertEquals(app.getString(R.string.subtype_locale),
                ((TextView) activity.findViewById(R.id.name)).getText().toString());

        row(activity, "Deutsch (Deutschland)").findViewById(R.id.iv_add).performClick();
        animate();

        SubtypeManager subtypes = SubtypeManager.getInstance();
        assertEquals(Locale.GERMANY, subtypes.getCurrentSubtype().getLocale());
        assertEquals("QWERTZ", subtypes.getCurrentSubtype().getLayoutName());
        assertTrue(((CheckBox) row(activity, "Deutsch (Deutschland)").findViewById(R.id.cb_lang)).isChecked());
        DictionaryChecker dicts = DictionaryChecker.getInstance(app);
        // Polls up to 250 times with 20 ms sleeps, about five seconds: the sleep gives other
        // threads time to work and idle() runs whatever they post back to the main looper.
        for (int i = 0; i < 250 && !dicts.hasDictionary(Locale.GERMANY, 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dicts.hasDictionary(Locale.GERMANY, 1));
    }

    @Test
    public void theLastEnabledLanguageStaysAndADisabledOneCanBeRemoved() {
        LanguageChooserActivity activity = start();
        String english = "English (United States)";
        // English is the only enabled language here, so unchecking it is refused: the count stays
        // one and the box stays checked.
        row(activity, english).findViewById(R.id.cb_lang).performClick();
        assertEquals(1, SubtypeManager.getInstance().getEnabledSubtypes().size());
        assertTrue(((CheckBox) row(activity, english).findViewById(R.id.cb_lang)).isChecked());

        row(activity, "Deutsch (Deutschland)").findViewById(R.id.iv_add).performClick();
        animate();
        // With German enabled, English can now be unchecked, which leaves German first in the
        // enabled list.
        row(activity, english).findViewById(R.id.cb_lang).performClick();
        assertEquals(Locale.GERMANY, SubtypeManager.getInstance().getEnabledSubtypes().get(0).getLocale());
        // Once English is added but unchecked, its row shows the remove view.
        View remove = row(activity, english).findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        animate();
        // Removal takes en_US out of the added locales, and the row goes back to showing the add
        // icon.
        assertFalse(SubtypeManager.getInstance().getAddedLocaleStrings().contains("en_US"));
        assertTrue(row(activity, english).findViewById(R.id.iv_add).isShown());
    }

    @Test
    public void choosingAnotherLayoutReplacesTheLanguagesSubtype() {
        LanguageChooserActivity activity = start();
        TextView layout = row(activity, "English (United States)").findViewById(R.id.tv_layout);
        assertEquals("QWERTY", layout.getText().toString());
        layout.performClick();
        // The layout picker is an AlertDialog list; the assertions below expect position 2 to be
        // AZERTY.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);

        assertEquals("AZERTY", SubtypeManager.getInstance().getCurrentSubtype().getLayoutName());
        // Still one enabled subtype: the new layout replaces the English subtype instead of adding
        // a second one.
        assertEquals(1, SubtypeManager.getInstance().getEnabledSubtypes().size());
        assertEquals("AZERTY", ((TextView) row(activity, "English (United States)")
                .findViewById(R.id.tv_layout)).getText().toString());
    }

    @Test
    public void searchShowsTheMatchingLanguages() {
        LanguageChooserActivity activity = start();
        activity.findViewById(R.id.iv_search_language).performClick();
        ((EditText) activity.findViewById(R.id.ev_search_language)).setText("deutsch");
        // Idling runs any work posted by the text change before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void guideModeAsksToChooseAndGoesOnWithNext() {
        // FROM set to FROM_GUIDE starts the guide variant, whose title is the suggestion prompt
        // and whose next button closes the screen.
        LanguageChooserActivity activity = Robolectric.buildActivity(LanguageChooserActivity.class,
                LanguageChooserActivity.newIntent(app).putExtra(LanguageChooserActivity.FROM,
                        LanguageChooserActivity.FROM_GUIDE)).setup().get();
        assertEquals(app.getString(R.string.suggest_language_title),
                ((TextView) activity.findViewById(R.id.name)).getText().toString());
        activity.findViewById(R.id.next).performClick();
        assertTrue(activity.isFinishing());
    }
}
