/*
 * Shows a trial screen for a keyboard theme or font: a title, a focused text box and a soft
 * keyboard held open. Callers build the launch intent with one of two factories, and onCreate
 * reads the theme config back from that intent when there is one.
 */
package com.bralerix.themetry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralerix.ui.BaseActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import theme.KeyboardConfig;

/**
 * Tries a keyboard theme: a text box with the keyboard up, under the name of the theme on trial.
 */
public class TryoutKeyboardActivity extends BaseActivity {

    private static final String EXTRA_SOURCE = "key_source";
    private static final String EXTRA_CONFIG = "extra_keyboard_config";

    public static Intent newKeyboardThemeIntent(Context context, String source, KeyboardConfig config) {
        Intent intent = new Intent(context, TryoutKeyboardActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }

    /** Tries out a font of the given type index (19 handwritten, 20 other fonts). */
    public static Intent createIntent(Context context, int fontIndex, String source) {
        return new Intent(context, TryoutKeyboardActivity.class)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra("extra_font_index", fontIndex);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_try);
        // The config comes back through getSerializableExtra and a cast; intents built by
        // createIntent carry none, so config is null for them.
        KeyboardConfig config = (KeyboardConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        TextView title = findViewById(R.id.try_title);
        // Without a config the title falls back to the generic try-keyboard string; with one it
        // shows the config's key.
        title.setText(config == null ? getString(R.string.try_keyboard) : config.key);
        findViewById(R.id.try_edit).requestFocus();
        // Focusing the text box and asking for always-visible soft input together raise the
        // keyboard as the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public String getPageName() {
        return "TryoutKeyboard";
    }
}
