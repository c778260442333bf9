package inpututils;

import android.text.InputType;

/**
 * Kinds of text field told apart by an editor's inputType: passwords, e-mail addresses, web
 * addresses, and the restricted fields whose text the keyboard must not suggest for or keep.
 */
public final class InputTypeUtils {

    private InputTypeUtils() {
    }

    /** A password of any kind: text, web, visible or numeric. */
    public static boolean isPasswordVariation(int inputType) {
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        if (inputClass == InputType.TYPE_CLASS_NUMBER) {
            return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        return inputClass == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public static boolean isEmailVariation(int inputType) {
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        return variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
    }

    /** Takes an inputType or its variation alone. */
    public static boolean isUriVariation(int variation) {
        return (variation & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI;
    }

    /** A password field, or a field that asks for no suggestions. */
    public static boolean isRestrictedType(int inputType) {
        return isPasswordVariation(inputType)
                || (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
    }
}
