package font;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralerix.modularization.Font;

/**
 * A font pack asks the keyboard to use one of its fonts (extras fontName and fontPath).
 */
public class FontChangeHandler {

    public void handle(Context context, Intent intent) {
        String fontName = intent.getStringExtra("fontName");
        String fontPath = intent.getStringExtra("fontPath");
        if (!Font.isSupport() || TextUtils.isEmpty(fontName) || TextUtils.isEmpty(fontPath)) {
            return;
        }
        Font.getInstance().changeFont(fontName, fontPath);
    }
}
