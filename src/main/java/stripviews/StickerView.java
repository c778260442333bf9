/*
 * Holds one sticker and a label showing a count; setSticker must come before setStickers for the
 * count to include that sticker.
 */
package stripviews;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.model.Sticker2;

import java.util.List;

/** A sticker offered for what was typed, with the other stickers of its kind. */
public class StickerView extends LinearLayout {

    private Sticker2 sticker;
    private final TextView label;

    public StickerView(Context context) {
        super(context);
        label = new TextView(context);
        addView(label);
    }

    public void setSticker(Sticker2 sticker) {
        this.sticker = sticker;
    }

    public void setStickers(List<Sticker2> stickers) {
        // Three stickers with a sticker set show "4"; with none set, "3".
        label.setText(String.valueOf(stickers.size() + (sticker == null ? 0 : 1)));
    }

    public boolean isStickerShowing() {
        return sticker != null && getVisibility() == VISIBLE;
    }
}
