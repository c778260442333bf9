package pl;

/**
 * Told when a guide bubble goes away; uuid names the bubble's builder.
 */
public interface DismissListener {
    void onDismiss(String uuid);
}
