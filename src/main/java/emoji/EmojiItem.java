package emoji;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;

/**
 * One emoji of the fun panel, as a key: a single code point is typed as its code, a longer
 * sequence as text (code -4). Its place in the skin-tone table (-1 for none) tells whether it has
 * variants; an online emoji shows an image from its address.
 */
public class EmojiItem extends Key implements SyneZoModel.DataItem {

    /** 0 for an item that does nothing on a long press, 7 for a text item, 4 for a tip. */
    public int type;
    private final String[] variantImageUrls;
    private final int labelResId;
    private final String imageUrl;
    private final int iconId;
    private final int variantIndex;

    public EmojiItem(String[] variantImageUrls, String label, String outputText, int labelResId, int code,
                     String imageUrl, int iconId, int variantIndex, int x, int y, int width, int height,
                     Resources res) {
        super(code, code, label == null || label.isEmpty() && labelResId != 0 && res != null ? res.getString(labelResId) : label,
                null, outputText, 0, x, y, width, height, null, false, false, false, null);
        this.variantImageUrls = variantImageUrls;
        this.labelResId = labelResId;
        this.imageUrl = imageUrl;
        this.iconId = iconId;
        this.variantIndex = variantIndex;
        this.type = 1;
    }

    /** An emoji typed from its text: one code point as its code, more as text. */
    public static EmojiItem of(String emoji, int variantIndex) {
        int code = emoji.codePointCount(0, emoji.length()) == 1 ? emoji.codePointAt(0) : -4;
        return new EmojiItem(null, emoji, emoji, 0, code, "", 0, variantIndex, 0, 0, 0, 0, null);
    }

    @Override
    public String getOutputText() {
        String text = super.getOutputText();
        return text != null ? text : getLabel();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String[] getVariantImageUrls() {
        return variantImageUrls;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public boolean hasVariants() {
        return variantIndex >= 0;
    }

    public boolean isOnline() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public int getIconId() {
        return iconId;
    }

    @Override
    public String getString() {
        return getLabel();
    }

    @Override
    public int getInt() {
        return labelResId == 0 ? -1 : labelResId;
    }
}
