/*
 * Robolectric tests of the start-up work IMEApplication does, which Robolectric runs before each
 * test. They check that system services are registered, billing product ids are loaded and storage
 * folders are created. They also check that broadcast receivers ignore events until a second has
 * passed since start.
 */
package com.bralerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bralerix.app.ui.subscribe.SubscribeManager;
import com.kika.kikaguide.moduleBussiness.font.FontService;
import com.kika.modulesystem.SystemContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import billing.ProductIds;

@RunWith(RobolectricTestRunner.class)
public class IMEApplicationTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void startSetsUpModulesBillingAndStorage() {
        // Under Robolectric the application context is the IMEApplication instance, and its start
        // has already registered the three services under these names.
        assertSame(context, IMEApplication.getInstance());
        assertTrue(SystemContext.getInstance().containsService("kika_sound"));
        assertTrue(SystemContext.getInstance().containsService("kika_font"));
        assertTrue(SystemContext.getInstance().containsService("kika_theme"));
        assertTrue(ProductIds.adFreeDefaultIds.contains("adfree_3m"));
        // A fresh start is expected to be unsubscribed.
        assertFalse(SubscribeManager.isSubscribed());
        assertTrue(new File(context.getFilesDir(), "fonts_app_host").isDirectory());
        assertTrue(new File(context.getFilesDir(), "mmkv").isDirectory());
    }

    @Test
    public void receiversReactOnlyFromOneSecondAfterStart() {
        // The action must be the one the font receiver listens for; the extras carry the name and
        // path it stores.
        Intent changeFont = new Intent("CHANGE_FONT_cNnogFgEw559ScbmyaoY")
                .putExtra("fontName", "Bebas").putExtra("fontPath", "/fonts/bebas.ttf");
        FontService fonts = (FontService) SystemContext.getInstance().getSystemService("kika_font");

        // Sent right after start, within the first second, so the font service keeps its empty
        // default.
        context.sendBroadcast(changeFont);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", fonts.getString("font_name", ""));

        // Moves the main looper's clock one second ahead, after which the same broadcast is
        // handled and both values are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        context.sendBroadcast(changeFont);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bebas", fonts.getString("font_name", ""));
        assertEquals("/fonts/bebas.ttf", fonts.getString("font_path", ""));
    }
}
