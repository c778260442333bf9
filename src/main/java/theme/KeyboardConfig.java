package theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.Key;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import model.ThemeConfig;
import util.system.PrefUtils;

/**
 * One keyboard theme: its key and the package that holds it.
 */
public class KeyboardConfig implements Serializable {

    public final String key;
    public final String packageName;

    public KeyboardConfig(String key, String packageName) {
        this.key = key;
        this.packageName = packageName;
    }

    public String getName() {
        return key;
    }

    private String[] soundFiles() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            String[] files = context.createPackageContext(packageName, 0).getAssets().list("sound");
            return files == null ? new String[0] : files;
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return new String[0];
        }
    }

    /** True when the theme pack holds key sounds, in its assets under sound/. */
    public boolean isSoundAvailable() {
        return soundFiles().length > 0;
    }

    /** Copies the theme's key sounds to files/sound/Theme.Sound/, where the theme sound player loads them. */
    public void prepareSound() {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            AssetManager assets = context.createPackageContext(packageName, 0).getAssets();
            File dir = new File(context.getFilesDir(), "sound/Theme.Sound");
            dir.mkdirs();
            for (String name : soundFiles()) {
                try (InputStream in = assets.open("sound/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            // The pack is gone or unreadable: the player falls back to the system click.
        }
    }

    /**
     * The theme pack's drawable of that name ("keyBackground", "functionalKeyBackground",
     * "keyboardMask", "keyboardOverlay"), or null when the pack has none or is gone.
     */
    public Drawable getDrawable(String name) {
        try {
            Resources res = packResources();
            int id = res.getIdentifier(name, "drawable", packageName);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** Whether the keyboard layer gets a colour effect (the getLayer values); a theme pack has none. */
    public boolean hasLayerEffect() {
        return false;
    }

    /** Brightness of the layer effect, -1..1; 0 leaves it. */
    public float getLayerBrightness() {
        return 0f;
    }

    /** Contrast of the layer effect; 1 leaves it. */
    public float getLayerContrast() {
        return 1f;
    }

    /** Saturation of the layer effect; 1 leaves it, 0 is grey. */
    public float getLayerSaturation() {
        return 1f;
    }

    /** Hue rotation of the layer effect in degrees; 0 leaves it. */
    public float getLayerHue() {
        return 0f;
    }

    /**
     * Keys the theme draws itself over the keyboard (the keyboard skips the keys at their places);
     * null when it draws none, as a theme pack.
     */
    public Set<Key> getOverlayKeys() {
        return null;
    }

    public float getKeyTranslationX(Key key) {
        return 0f;
    }

    public float getKeyTranslationY(Key key) {
        return 0f;
    }

    /** Rotation of a key in degrees. */
    public float getKeyRotation(Key key) {
        return 0f;
    }

    public float getKeyScaleX(Key key) {
        return 1f;
    }

    public float getKeyScaleY(Key key) {
        return 1f;
    }

    /** Pivot of a key's rotation and scale, as a fraction of its width. */
    public float getKeyPivotX(Key key) {
        return 0.5f;
    }

    /** Pivot of a key's rotation and scale, as a fraction of its height. */
    public float getKeyPivotY(Key key) {
        return 0.5f;
    }

    /** Opacity of a key, 0-255. */
    public int getKeyAlpha(Key key) {
        return 255;
    }

    private Resources packResources() throws PackageManager.NameNotFoundException {
        return AppContextHolder.getInstance().getContext().getPackageManager().getResourcesForApplication(packageName);
    }

    /** A switch of the theme pack: a bool resource of that name, false when the pack has none. */
    private boolean packFlag(String name) {
        try {
            Resources res = packResources();
            int id = res.getIdentifier(name, "bool", packageName);
            return id != 0 && res.getBoolean(id);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean supportsCamera() {
        return packFlag("theme_camera");
    }

    public boolean isTransparentKeyboard() {
        return packFlag("theme_transparent");
    }

    public boolean hasParallax() {
        return packFlag("theme_parallax");
    }

    public boolean supportsGravity() {
        return !getGravityItems().isEmpty();
    }

    /** The user can turn a gravity theme's moving items off. */
    public boolean isGravityEnabled() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_gravity_enabled", true);
    }

    public boolean isGravityAboveKeyboard() {
        return packFlag("theme_gravity_above");
    }

    /** Keys the theme draws over the keyboard by itself: none for a theme pack. */
    public Set<Key> getDecorativeKeys() {
        return Collections.emptySet();
    }

    /** The moving items of a gravity theme, from gravity.json in the pack's assets. */
    public List<ThemeConfig.GravityItem> getGravityItems() {
        List<ThemeConfig.GravityItem> items = new ArrayList<>();
        try (InputStream in = AppContextHolder.getInstance().getContext().createPackageContext(packageName, 0)
                .getAssets().open("gravity.json")) {
            JSONArray array = new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ThemeConfig.GravityItem item = new ThemeConfig.GravityItem();
                item.imageName = json.getString("image");
                item.circle = json.optBoolean("circle");
                item.density = (float) json.optDouble("density", 1);
                items.add(item);
            }
        } catch (PackageManager.NameNotFoundException | IOException | JSONException e) {
            // No gravity items: not a gravity theme.
        }
        return items;
    }

    public Drawable getGravityDrawable(String imageName) {
        return getDrawable(imageName);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
