/*
 * Drives the keyboard's function strip through an ImeSession and checks the candidate row's close
 * button and each entry of the entry row: search, language, theme, sticker and a theme pack's ad.
 * shown() reports which strip mode is visible, and entry() pulls the entry at a place out of that
 * mode's entry container. The tests click views, idle the main looper, and read back the editor
 * text, the locale, the current theme or board, or the activity started. The launch lock is reset
 * after every test and the pack theme in a finally block, so neither leaks into the next test.
 */
package toolbar.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.inputmethod.latin.ImeSession;
import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.ui.WebPageActivity;
import com.bralerix.inputmethod.keyboard.pop.flash.view.FlashPopView;
import com.bralerix.inputmethod.keyboard.ui.view.function.EntryView;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionStripView;
import com.bralerix.inputmethod.keyboard.ui.view.function.FunctionWordView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.subtype.SubtypeStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import board.BoardType;
import entries.EntryViews;
import gesture.GestureHandler;
import model.PackTheme;
import theme.ThemeManager;
import helper.ViewUtils;
import layout.FunLayoutSizes;
import stripviews.FunctionSearchView;
import util.system.PrefUtils;

/**
 * The fixed screen size and density qualifiers give the strip the same layout on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ToolbarEntriesTest {

    @After
    public void unlock() {
        // The launch lock is a static flag. Clearing it here keeps a test that sets it, even one
        // that fails, from blocking clicks in later tests.
        ViewUtils.setTryActivityStarted(false);
    }

    /**
     * Returns the first visible child of the function strip, or null. Its class tells which mode
     * the strip shows: EntryView for the entry row, FunctionWordView for candidate words.
     */
    private static View shown() {
        FunctionStripView strip = FunLayoutSizes.getFunctionStripView();
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i).getVisibility() == View.VISIBLE) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    /** The entry of the entry row at that place: clipboard, search, language, theme, sticker, ad. */
    private static View entry(int index) {
        // Works only while the visible mode holds the entry container. A null from shown() or from
        // findViewById makes this throw NullPointerException.
        return ((ViewGroup) ((View) shown()).findViewById(R.id.entry_container)).getChildAt(index);
    }

    @Test
    public void closeCommitsTheTypedWordAndHidesTheCandidates() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        session.type("hel");
        View wordView = shown();
        assertTrue(wordView instanceof FunctionWordView);
        ((ViewGroup) wordView.findViewById(R.id.left_entry_container)).getChildAt(0).performClick();
        ImeSession.idle();
        assertEquals("hel", session.text());
        assertTrue(shown() instanceof EntryView);
        session.type("p");
        assertEquals("help", session.text());
    }

    @Test
    public void searchOpensTheSearchBoxUnlessTheKeyboardIsLocked() throws Exception {
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        // With the launch lock set, the search click is ignored and the strip stays on the entry
        // row.
        ViewUtils.setTryActivityStarted(true);
        entry(1).findViewById(R.id.entry_image_button).performClick();
        ImeSession.idle();
        assertTrue(shown() instanceof EntryView);

        ViewUtils.setTryActivityStarted(false);
        entry(1).findViewById(R.id.entry_image_button).performClick();
        ImeSession.idle();
        View searchView = FunLayoutSizes.getFunctionStripView().findViewById(R.id.search_back);
        assertTrue(searchView.isShown());
        // The search history shows as candidates, filled up with the default words.
        ViewGroup words = FunLayoutSizes.getFunctionStripView().findViewById(R.id.words_container);
        assertTrue(words.isShown());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            if (words.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) words.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(3, texts.size());
        assertTrue(texts.toString(), texts.contains("News"));

        searchView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown() instanceof EntryView);
    }

    /**
     * Finds the candidate TextView whose text equals the given word exactly, or returns null when
     * none does. The history test uses it both to click a word and to check that a word is gone.
     */
    private static TextView historyWord(String text) {
        ViewGroup words = FunLayoutSizes.getFunctionStripView().findViewById(R.id.words_container);
        for (int i = 0; i < words.getChildCount(); i++) {
            if (words.getChildAt(i) instanceof TextView && text.equals(((TextView) words.getChildAt(i)).getText().toString())) {
                return (TextView) words.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theKeysTypeTheSearchQueryWhichIsSentAndKeptInTheHistory() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        entry(1).findViewById(R.id.entry_image_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FunctionSearchView search = FunLayoutSizes.getFunctionStripView().getSearchView();
        // Picking a history word puts it in the search box, not in the app's editor, whose text
        // stays empty.
        historyWord("Weather").performClick();
        assertNotNull(ImeSession.findText(search, "Weather"));
        assertEquals("", session.text());
        // Trace: key code -5 removes the last letter, turning "Weather" into "Weathe". Typing "s"
        // gives "Weathes", and the newline key sends it into the editor and returns the strip to
        // the entry row.
        session.tap(-5);
        session.type("s");
        session.tap('\n');
        assertEquals("Weathes", session.text().trim());
        assertTrue(shown() instanceof EntryView);

        entry(1).findViewById(R.id.entry_image_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A long click removes that word from the history, while the other words stay.
        historyWord("Weathes").performLongClick();
        assertNull(historyWord("Weathes"));
        assertNotNull(historyWord("News"));
        FunLayoutSizes.getFunctionStripView().findViewById(R.id.search_back).performClick();
    }

    @Test
    public void languageSwitchesToTheNextEnabledLanguage() throws Exception {
        // Two enabled subtypes make the language entry visible. Each click moves to the next
        // subtype, wrapping from fr_FR back to en_US.
        PrefUtils.putString(ApplicationProvider.getApplicationContext(), "pref_enabled_subtypes", "en_US,fr_FR");
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        View language = entry(2);
        assertTrue(language.isShown());
        language.performClick();
        assertEquals("fr_FR", LocaleManager.getInstance().getCurrentLocale().toString());
        language.performClick();
        assertEquals("en_US", LocaleManager.getInstance().getCurrentLocale().toString());
        SubtypeStore.getInstance().save();
    }

    @Test
    public void theLanguageEntryHidesWithOneLanguage() throws Exception {
        PrefUtils.putString(ApplicationProvider.getApplicationContext(), "pref_enabled_subtypes", "en_US");
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        assertFalse(entry(2).isShown());
    }

    @Test
    public void themeCommitsTheTypedWordAndShowsItsPop() throws Exception {
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        // The package-added event makes com.example.theme a theme the pop can offer; it is later
        // picked as the pop's first item.
        ThemeManager.getInstance().OnAPKChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.theme");
        session.type("hel");
        // Typing switches the strip to candidate words. showDefault brings back the entry row so
        // that entry(3) can find the theme entry.
        FunLayoutSizes.getFunctionStripView().showDefault();
        entry(3).performClick();
        assertEquals("hel", session.text());
        // The click commits the typed word at once, but the pop appears only after a delay; 400 ms
        // of looper time is enough for it to show.
        assertFalse(GestureHandler.getInstance().isShowing(FlashPopView.class));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(GestureHandler.getInstance().isShowing(FlashPopView.class));
        ViewGroup pop = (ViewGroup) ((InputRootView) FunLayoutSizes.getInputView()).getPopContainer().getChildAt(0);
        // The first text of the pop's first row is taken as the added theme, and clicking it
        // applies that package as the current theme.
        TextView theme = (TextView) ((ViewGroup) pop.getChildAt(0)).getChildAt(0);
        theme.performClick();
        assertEquals("com.example.theme", ThemeManager.getInstance().getCurrentTheme().getName());
        ThemeManager.getInstance().OnAPKChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.theme");
        assertFalse(GestureHandler.getInstance().isShowing(FlashPopView.class));
    }

    @Test
    public void stickerOpensTheFunPanel() throws Exception {
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        // After 400 ms of looper time the input board is hidden and the fun panel opens on the
        // emoji board.
        entry(4).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(FunLayoutSizes.isInputBoardShown());
        assertEquals(BoardType.BOARD_EMOJI, FunLayoutSizes.getCurrentBoard().getCurrentType());
    }

    @Test
    public void theAdEntryOfAThemePackOpensItsPage() throws Exception {
        // An anonymous PackTheme supplies ad info, so the applied theme brings an ad entry into
        // the entry row.
        PackTheme pack = new PackTheme("pack", "com.example.pack") {
            @Override
            public AdInfo getAdInfo() {
                AdInfo info = new AdInfo();
                info.url = "https://ads.example/offer";
                info.packageName = "com.example.app";
                return info;
            }
        };
        new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        ThemeManager.getInstance().applyTheme(pack, false);
        try {
            List<EntryModel> models = EntryViews.getEntryModels();
            // The ad entry is expected last among the entry models. Its view and presenter are
            // built by hand and clicked directly.
            EntryModel ad = models.get(models.size() - 1);
            assertEquals(EntryModel.EntryType.ENTRY_AD, ad.entryType());
            View view = EntryViews.createEntryView(ad, FunLayoutSizes.getImeContext());
            EntryViews.createPresenter(view, ad);
            view.performClick();
        } finally {
            ThemeManager.getInstance().applyTheme(null, false);
        }
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        // The page gets the ad url with "?what=" and this app's own package name appended, not the
        // ad's com.example.app. The resolveActivity check above also needs WebPageActivity
        // declared in the manifest.
        assertEquals("https://ads.example/offer?what=" + RuntimeEnvironment.getApplication().getPackageName(),
                started.getStringExtra("url"));
    }
}
