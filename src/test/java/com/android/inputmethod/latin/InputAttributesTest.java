/*
 * Builds InputAttributes from EditorInfo values and checks the flags it derives. editor makes an
 * EditorInfo that carries only an input type. The tests compare a plain field with a password
 * field and check the no-suggestions flag. They also check a feature switch that AppPreferences
 * reads from features.json in a temporary folder, and private IME options matched with and without
 * a package prefix.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import feature.FeatureConfigSource;
import okhttp3.OkHttpClient;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class InputAttributesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static EditorInfo editor(int inputType) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        return info;
    }

    @Test
    public void plainTextFieldShowsSuggestionsAndPasswordFieldDoesNot() {
        InputAttributes text = new InputAttributes(editor(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT), false);
        assertTrue(text.settingsSuggestionStripOn);
        assertFalse(text.inputTypeNoAutoCorrect);
        assertFalse(text.isRestricted);

        // The password field has no auto-correct flag set, yet it still reports
        // inputTypeNoAutoCorrect and restricted, and it hides the strip.
        InputAttributes password = new InputAttributes(editor(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD), false);
        assertFalse(password.settingsSuggestionStripOn);
        assertTrue(password.isRestricted);
        assertTrue(password.inputTypeNoAutoCorrect);
    }

    @Test
    public void noSuggestionsFlagHidesTheStripUnlessTheFeatureSwitchOverridesIt() throws Exception {
        int noSuggestions = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        assertFalse(new InputAttributes(editor(noSuggestions), false).settingsSuggestionStripOn);

        File features = new File(folder.getRoot(), "features.json");
        // The switch value is written as the string "1" in a JSON object.
        Files.write(features.toPath(), "{\"s_w_a_show_sugg\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        // Points the preferences at the temporary folder, with debug mode off and no HTTP client.
        AppPreferences.getInstance().setConfigSource(new FeatureConfigSource() {
            @Override
            public File getConfigDir() {
                return folder.getRoot();
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public OkHttpClient getHttpClient() {
                return null;
            }
        });
        try {
            // refresh reads the folder again, so the next InputAttributes sees the switch.
            AppPreferences.getInstance().refresh();
            InputAttributes overridden = new InputAttributes(editor(noSuggestions), false);
            assertTrue(overridden.settingsSuggestionStripOn);
            // The field itself still counts as restricted.
            assertTrue(overridden.isRestricted);
        } finally {
            features.delete();
            // The file is deleted and the preferences are refreshed again so the shared singleton
            // stops applying the switch to later tests.
            AppPreferences.getInstance().refresh();
        }
    }

    @Test
    public void privateImeOptionIsLookedUpUnderTheImePackage() {
        EditorInfo info = editor(InputType.TYPE_CLASS_TEXT);
        // The options are comma-separated. "com.example.noMicrophone" matches the package
        // "com.example" plus the name "noMicrophone", and "nm" matches when the package is null. A
        // different package does not match, and a null EditorInfo gives false.
        info.privateImeOptions = "com.example.noMicrophone,nm";
        assertTrue(InputAttributes.hasPrivateImeOption("com.example", "noMicrophone", info));
        assertTrue(InputAttributes.hasPrivateImeOption(null, "nm", info));
        assertFalse(InputAttributes.hasPrivateImeOption("com.other", "noMicrophone", info));
        assertFalse(InputAttributes.hasPrivateImeOption(null, "noMicrophone", null));
    }
}
