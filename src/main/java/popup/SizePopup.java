package popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.widget.DragScaleLayout;

import layout.FunLayoutSizes;
import prefs.PreferenceManager;
import util.system.DeviceUtils;
import util.system.PrefUtils;

/**
 * Resizing the keyboard: a DragScaleLayout over the keyboard area. Finishing saves the new size
 * and lays the keyboard out again; restoring the default forgets the saved size.
 */
public class SizePopup extends Popup implements DragScaleLayout.ScaleViewEventListener {

    private final LatinIME ime;
    private final DragScaleLayout dragScaleLayout;

    public SizePopup(LatinIME ime, View anchor) {
        this.ime = ime;
        dragScaleLayout = new DragScaleLayout(anchor.getContext(), null);
        dragScaleLayout.setLatinIme(ime);
        dragScaleLayout.setOnScaleViewEventListener(this);
    }

    @Override
    protected PopupWindow createWindow(View anchor) {
        // DragScaleLayout lays itself out in a RelativeLayout.
        RelativeLayout content = new RelativeLayout(anchor.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Over the keyboard (strip and keys), where a drag of the top handle places it.
        params.topMargin = DeviceUtils.getScreenHeight(ime) - FunLayoutSizes.getStripViewHeight(FunLayoutSizes.getStripHeight())
                - PreferenceManager.getInstance().getBottomOffset() - dragScaleLayout.getKeyboardMargin(false);
        content.addView(dragScaleLayout, params);
        // The screen: DragScaleLayout places itself from the screen's top (its top margin).
        return new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onFinishResize() {
        Context context = ime.getApplicationContext();
        if (dragScaleLayout.getKeyboardHeight() > 0) {
            PrefUtils.putInt(context, "pref_keyboard_height", dragScaleLayout.getKeyboardHeight());
        }
        if (dragScaleLayout.getKeyboardWidth() > 0) {
            PrefUtils.putInt(context, "pref_keyboard_width", dragScaleLayout.getKeyboardWidth());
        }
        PopupManager.getInstance().dismiss(this);
        ime.refreshInputView(true);
    }

    @Override
    public void onRestoreDefault() {
        Context context = ime.getApplicationContext();
        PrefUtils.remove(context, "pref_keyboard_height");
        PrefUtils.remove(context, "pref_keyboard_width");
        PopupManager.getInstance().dismiss(this);
        ime.refreshInputView(true);
    }

    @Override
    public void onResizeStart() {
    }

    @Override
    public void onResizeChanged(int dragEdge) {
    }
}
