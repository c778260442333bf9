package modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import launch.FunLaunchExtras;
import yi.UiModule;

/**
 * A board module with a lifecycle: created with the intent it was opened with each time it opens,
 * resumed while it shows, paused and destroyed when it hides.
 */
public abstract class BoardModule extends UiModule {

    public void onCreate(Intent intent) {
    }

    public abstract View onCreateView(ViewGroup parent);

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        Intent intent = new Intent();
        Bundle extras = FunLaunchExtras.INSTANCE.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        onCreate(intent);
        return onCreateView(parent);
    }

    /** Back while this board shows: true when the board handled it. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public void onShow() {
        onResume();
    }

    @Override
    public void onHide() {
        onPause();
        onDestroy();
        releaseView();
    }
}
