package startup;

import android.content.Context;

import com.bralerix.application.AppContextHolder;

/**
 * Makes the application context reachable through AppContextHolder before anything else starts.
 */
public final class ContextInitializer {

    private ContextInitializer() {
    }

    public static void init(Context context) {
        AppContextHolder.getInstance().setContext(context.getApplicationContext());
    }
}
