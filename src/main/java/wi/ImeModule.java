package wi;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;

/**
 * One part of the keyboard service. LatinIME passes each of its lifecycle calls to its modules
 * in order; a module overrides the calls it takes part in.
 */
public abstract class ImeModule {

    public void initialize() {
    }

    public void onCreate() {
    }

    public void onCreateInputView(Context context) {
    }

    public void onSetInputView(View view) {
    }

    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
    }

    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowShown() {
    }

    public void onWindowHidden() {
    }

    public void onFinishInputView(boolean finishingInput) {
    }

    public void onFinishInput() {
    }

    public void onUnbindInput() {
    }

    public void onDestroy() {
    }
}
