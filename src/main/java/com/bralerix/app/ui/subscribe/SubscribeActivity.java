package com.bralerix.app.ui.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralerix.ui.BaseActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * The VIP page: it tells whether the user is subscribed. The source names the page that opened it.
 */
public class SubscribeActivity extends BaseActivity {

    private static final String EXTRA_SOURCE = "source";

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, SubscribeActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ((TextView) findViewById(R.id.subscribe_status)).setText(SubscribeManager.INSTANCE.isSubscribed()
                ? R.string.subscribe_status_vip : R.string.subscribe_status_free);
    }
}
