// Stand-in for the subscription screen, which sells over Google Play Billing (billing can't be had
// here): it shows whether the user is subscribed, and the source it was opened from.
package com.bralerix.app.ui.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bralerix.app.track.TrackSpec;

public class SubscribeActivity extends Activity {

    public static Intent newIntent(Context context, String source) {
        return new Intent(context, SubscribeActivity.class).putExtra("source", source);
    }

    /** Opened from a screen that the TrackSpec names. */
    public static Intent newIntent(Context context, TrackSpec spec, int from) {
        return newIntent(context, spec.getPageName());
    }

    public static Intent createIntent(Context context, TrackSpec spec, int from) {
        return newIntent(context, spec, from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText((SubscribeManager.isSubscribed() ? "subscribed" : "not subscribed")
                + " (" + getIntent().getStringExtra("source") + ")");
        setContentView(text);
    }
}
