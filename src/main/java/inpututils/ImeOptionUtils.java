package inpututils;

/**
 * Reads the private IME options an editor passes in EditorInfo.privateImeOptions: a
 * comma-separated list of option names.
 */
public final class ImeOptionUtils {

    private ImeOptionUtils() {
    }

    /** True when the list names the option exactly; a null list names none. */
    public static boolean hasOption(String option, String privateImeOptions) {
        if (option == null || privateImeOptions == null) {
            return false;
        }
        for (String name : privateImeOptions.split(",")) {
            if (option.equals(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
