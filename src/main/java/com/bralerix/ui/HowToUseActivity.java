/*
 * Shows a how-to text for one keyboard module, chosen from the "module" string extra, with a back
 * button that closes the screen.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Tells how to reach one module (sticker, emoji or emoticon) from the keyboard.
 */
public class HowToUseActivity extends BaseActivity {

    private static final String EXTRA_MODULE = "module";

    public static Intent newIntent(Context context, String module) {
        Intent intent = new Intent(context, HowToUseActivity.class);
        intent.putExtra(EXTRA_MODULE, module);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        String module = getIntent().getStringExtra(EXTRA_MODULE);
        int text;
        // "sticker" and "emoticon" pick their own texts; any other value, null included, falls
        // through to the emoji text.
        if ("sticker".equals(module)) {
            text = R.string.how_to_use_sticker;
        } else if ("emoticon".equals(module)) {
            text = R.string.how_to_use_emoticon;
        } else {
            text = R.string.how_to_use_emoji;
        }
        ((TextView) findViewById(R.id.how_to_use_text)).setText(text);
        findViewById(R.id.how_to_use_back).setOnClickListener(v -> finish());
    }

    @Override
    public String getPageName() {
        // A fixed page name, so the analytics logged by BaseActivity do not depend on the class
        // name.
        return "HowToUse";
    }
}
