package popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** The popups shown over the keys. */
public final class PopupFactory {

    private PopupFactory() {
    }

    /** The one-time note after the first emoji sent: long-press for skin tones. */
    public static Popup create() {
        return new Popup() {
            @Override
            protected PopupWindow createWindow(View anchor) {
                TextView text = new TextView(anchor.getContext());
                text.setText(R.string.emoji_long_press_tip);
                PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setOutsideTouchable(true);
                return window;
            }
        };
    }
}
