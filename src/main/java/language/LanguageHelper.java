package language;

import com.bralerix.subtype.SubtypeManager;

/** Switching languages from the toolbar makes sense once the user has more than one. */
public class LanguageHelper {
    public static boolean isSwitchEnabled() {
        return SubtypeManager.getInstance().getEnabledSubtypes().size() > 1;
    }
}
