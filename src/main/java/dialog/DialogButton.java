package dialog;

/**
 * The button of a {@link CommonDialog} that was tapped.
 */
public enum DialogButton {
    POSITIVE,
    NEGATIVE
}
