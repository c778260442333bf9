package stripviews;

import android.content.Context;

/** The digits, for a number editor whose keys show symbols. */
public class FunctionNumsView extends ShortcutRow {
    public FunctionNumsView(Context context) {
        super(context, "1", "2", "3", "4", "5", "6", "7", "8", "9", "0");
    }
}
