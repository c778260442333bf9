package clipboard;

/** What the user did with the clipboard. */
public enum ClipboardAction {
    PASTE
}
