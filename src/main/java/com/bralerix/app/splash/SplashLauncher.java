package com.bralerix.app.splash;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app through its launcher screen, which goes on to the target screen when one is
 * given (extra splash_target).
 */
public final class SplashLauncher {

    private SplashLauncher() {
    }

    public static Intent buildIntent(Context context, SplashConfig config, Intent target) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("splash_config", config);
        if (target != null) {
            intent.putExtra("splash_target", target);
        }
        return intent;
    }

    public static void launch(Context context, String source) {
        context.startActivity(buildIntent(context, new SplashConfig(source, "app"), null));
    }
}
