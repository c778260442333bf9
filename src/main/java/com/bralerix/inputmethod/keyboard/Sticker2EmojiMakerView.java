/*
 * Shows one centred text button that starts the emoji-maker app by its package name, or asks
 * PackageUtils to open that package's app page when the package manager gives no launch intent.
 * The constructor only creates the button; init sets its text and adds it, and onShow gives it its
 * click action.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import util.system.PackageUtils;

/**
 * The emoji-maker page of the sticker panel: opens the emoji-maker app, or its store page when it
 * is not installed.
 */
public class Sticker2EmojiMakerView extends FrameLayout {

    private static final String PACKAGE = "com.emoji.android.emojidiy";
    private final TextView mButton;

    /**
     * The button is made here but not added to the view; it only appears once init runs.
     */
    public Sticker2EmojiMakerView(Context context) {
        super(context);
        mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        mButton.setTextColor(color);
    }

    public void init() {
        mButton.setText(R.string.sticker2_emoji_maker);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onShow() {
        // Until onShow runs, a click does nothing; calling onShow again only replaces the
        // listener.
        mButton.setOnClickListener(v -> {
            Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE);
            if (launch != null) {
                // The new-task flag lets the launch start from a context that is not an Activity.
                getContext().startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                PackageUtils.openAppPage(getContext(), PACKAGE, "kb_sticker");
            }
        });
    }
}
