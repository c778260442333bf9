package com.android.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import inpututils.ImeOptionUtils;
import inpututils.InputTypeUtils;
import prefs.AppPreferences;
import util.system.LoginChecker;

/**
 * Class for various input attributes.
 */
public final class InputAttributes {
    /** The inputType of the text box. */
    private final int inputType;
    /** Whether the suggestion strip is on for the current editor. */
    public final boolean settingsSuggestionStripOn;
    /** Whether the input type of the current editor is no auto correct. */
    public final boolean inputTypeNoAutoCorrect;
    /** Whether the editor asks for auto completion in fullscreen mode. */
    public final boolean applicationSpecifiedCompletionOn;
    /** Whether the input type is restricted. */
    public final boolean isRestricted;

    /**
     * A null editorInfo counts as TYPE_NULL. Any class other than text turns every flag off.
     */
    public InputAttributes(final EditorInfo editorInfo, final boolean isFullscreenMode) {
        final int inputType = editorInfo != null ? editorInfo.inputType : InputType.TYPE_NULL;
        final int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        this.inputType = inputType;
        if (InputType.TYPE_CLASS_TEXT != inputClass) {
            settingsSuggestionStripOn = false;
            isRestricted = false;
            inputTypeNoAutoCorrect = false;
            applicationSpecifiedCompletionOn = false;
            return;
        }
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        AppPreferences prefs = AppPreferences.getInstance();
        // Setting "s_w_a_show_sugg" to "1" overrides NO_SUGGESTIONS and, for logged-out users, the
        // URI and filter exclusion.
        boolean showSuggestion = "1".equals(prefs.getString("s_w_a_show_sugg", "0"));
        final boolean noSuggestions = !showSuggestion && (inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
        final boolean multiLine =
                (inputType & EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
        final boolean autoCorrect =
                (inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0;
        final boolean autoComplete =
                (inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0;

        // URI and filter fields only show suggestions when the preference is set and the user is not logged in.
        if (!InputTypeUtils.isPasswordVariation(inputType)
                && !InputTypeUtils.isEmailVariation(inputType)
                && !InputTypeUtils.isUriVariation(variation)
                && (showSuggestion && !LoginChecker.isLoggedIn()
                || InputType.TYPE_TEXT_VARIATION_URI != variation
                && InputType.TYPE_TEXT_VARIATION_FILTER != variation)
                && !noSuggestions
                && !autoComplete) {
            // The strip stays off for password, email and URI variations and for fields that ask
            // for auto-complete.
            settingsSuggestionStripOn = true;
        } else {
            settingsSuggestionStripOn = false;
        }
        isRestricted = InputTypeUtils.isRestrictedType(inputType);
        // Auto-correct stays allowed for a multi-line field without AUTO_CORRECT, but not for a
        // single-line one or a web edit text without it.
        inputTypeNoAutoCorrect = (variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                && !autoCorrect) || noSuggestions || (!autoCorrect && !multiLine);
        // App completions count only in fullscreen mode.
        applicationSpecifiedCompletionOn = autoComplete && isFullscreenMode;
    }

    /**
     * With a package, the option is looked up as "pkg.optionName", for example "p" and "x" give
     * "p.x". A null editorInfo gives false.
     */
    public static boolean hasPrivateImeOption(final String pkgOfIme,
                                              final String optionName, final EditorInfo editorInfo) {
        if (editorInfo == null) {
            return false;
        }
        final String privateOptionName = null != pkgOfIme ? pkgOfIme + "." + optionName
                : optionName;
        return ImeOptionUtils.hasOption(privateOptionName, editorInfo.privateImeOptions);
    }

    /**
     * Compare the given EditorInfo's inputType with the inputType stored in the InputAttributes
     * instance.
     *
     * @param editorInfo the editorInfo to compare
     * @return Whether the given inputType is the same as the inputType stored.
     */
    public boolean hasSameInputType(final EditorInfo editorInfo) {
        // editorInfo must not be null.
        return editorInfo.inputType == inputType;
    }

    public boolean isInputTypeNone() {
        return InputType.TYPE_NULL == inputType;
    }

    @Override
    public String toString() {
        return "\n mInputTypeNoAutoCorrect = " + inputTypeNoAutoCorrect
                + "\n mIsSettingsSuggestionStripOn = " + settingsSuggestionStripOn
                + "\n mApplicationSpecifiedCompletionOn = " + applicationSpecifiedCompletionOn;
    }
}
