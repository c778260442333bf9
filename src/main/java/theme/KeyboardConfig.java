package theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.bralerix.application.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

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
}
