package handler;

/**
 * Told on the UI thread when an app is installed or removed.
 */
public interface ApkChangeListener {
    void OnAPKChanged(String action, String packageName);
}
