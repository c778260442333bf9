/*
 * Sends non-package broadcasts to the app's receivers and checks their effect: an emoji-style
 * setting intent, a connectivity change and a theme-pack request. send idles the main looper right
 * after sending, so each handler has run before the assertions and no polling is needed. The theme
 * test also shows that the request is only honoured once ThemeManager knows the pack as installed.
 */
package com.bralerix.receiver;

import static com.bralerix.receiver.ReceiverTestSupport.startReceivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import prefs.AppPreferences;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class CombineBroadcastReceiverTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        startReceivers();
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        // Idling delivers the broadcast on the main looper at once, so the state below can be read
        // straight after send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emojiStyleAppTurnsTheStyleOnAndOff() {
        // With an "emoji_style" extra the style turns on, and the same action without the extra
        // turns it off.
        send(new Intent("android.intent.qisi.action.EMOJI_FONT_SETTING").putExtra("emoji_style", "twemoji"));
        assertTrue(EmojiAppStyleManager.getInstance().isEnabled());

        send(new Intent("android.intent.qisi.action.EMOJI_FONT_SETTING"));
        assertFalse(EmojiAppStyleManager.getInstance().isEnabled());
    }

    @Test
    public void backOnlineRereadsTheFeatureSwitches() throws Exception {
        File dir = new File(context.getFilesDir(), "feature_config");
        dir.mkdirs();
        // The file sets "n_t_g" to "1", yet the preference still reads the default "0", so the
        // file is only read when the connectivity broadcast comes in.
        Files.write(new File(dir, "features.json").toPath(), "{\"n_t_g\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("0", AppPreferences.getInstance().getString("n_t_g", "0"));

        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("1", AppPreferences.getInstance().getString("n_t_g", "0"));
    }

    @Test
    public void themePackRequestAppliesOnlyAnInstalledPack() {
        String pack = "com.kikatech.ime.theme.ocean";
        Intent request = new Intent("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes").putExtra("package_name", pack);
        send(request);
        // ThemeManager does not yet know the pack, so no theme key is saved.
        assertNull(context.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("pref_theme_key", null));

        // Reporting the pack as added straight to ThemeManager, with no broadcast, is enough for
        // the same request to save it under pref_theme_key.
        ThemeManager.getInstance().OnAPKChanged(Intent.ACTION_PACKAGE_ADDED, pack);
        send(request);
        assertEquals(pack, context.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("pref_theme_key", null));
    }
}
