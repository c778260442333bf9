package emoji;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The tag of one choice in a variant popup: the emoji, the skin tone picked, the key that opened
 * the popup (to redraw it), its icon and whether it must be redrawn anyway.
 */
public class EmojiTag {
    public final EmojiItem item;
    public final int variantCode;
    public final WeakReference<View> viewRef;
    public final int iconResId;
    public final boolean forceRefresh;

    public EmojiTag(EmojiItem item, int variantCode, View key, int iconResId, boolean forceRefresh) {
        this.item = item;
        this.variantCode = variantCode;
        this.viewRef = key == null ? null : new WeakReference<>(key);
        this.iconResId = iconResId;
        this.forceRefresh = forceRefresh;
    }
}
