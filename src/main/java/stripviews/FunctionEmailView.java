package stripviews;

import android.content.Context;

/** Shortcuts for an e-mail editor: the parts of an address typed in one touch. */
public class FunctionEmailView extends ShortcutRow {
    public FunctionEmailView(Context context) {
        super(context, "@", "@gmail.com", "@yahoo.com", "@outlook.com", ".com");
    }
}
