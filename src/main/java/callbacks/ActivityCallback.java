package callbacks;

import android.view.View;

/**
 * Calls from the home screen's store pages back to the home activity.
 */
public interface ActivityCallback {
    void showThemeLikeGuide(float x, float y, View view);
}
