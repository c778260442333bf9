package emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import emojitext.EmojiStringUtils;
import layout.FunLayoutSizes;
import text.CodePointUtils;
import util.system.DensityUtils;

/**
 * The skin-tone popup of the emoji panel and its hints. A choice is the base emoji (127994, no
 * modifier) or one of the five skin-tone modifiers (127995..127999).
 */
public class EmojiPopupHelper {

    public static final int BASE_CODE = 127994;
    public static final int[] CODE_BOUNDS = {127995, 127996, 127997, 127998, 127999};

    /** The emojis that take a skin tone; an item's variant index points into this table. */
    private static final int[] VARIANT_KEYS = {0x1F44D, 0x1F44E, 0x1F44B, 0x1F44F, 0x1F64F, 0x1F44C, 0x270C, 0x1F4AA};
    /** Sequences that take a skin tone, at variant index 10000 and up (none yet). */
    private static final String[] EXTENDED_VARIANT_KEYS = {};

    private static final EmojiPopupHelper INSTANCE = new EmojiPopupHelper();
    private static PopupWindow popup;

    public static EmojiPopupHelper getInstance() {
        return INSTANCE;
    }

    public int[] getVariantKeys() {
        return VARIANT_KEYS;
    }

    public String[] getExtendedVariantKeys() {
        return EXTENDED_VARIANT_KEYS;
    }

    /** The base emoji and its five skin tones over the key; a pick goes to the listener. */
    public static void showVariantPopup(Context context, View anchor, EmojiItem item, View.OnClickListener listener, boolean hasVariants) {
        LinearLayout row = new LinearLayout(context);
        int size = DensityUtils.dp2px(context, 44);
        addChoice(row, textChoice(context, item.getOutputText()), item, BASE_CODE, anchor, listener, size);
        if (hasVariants) {
            for (int code : CODE_BOUNDS) {
                String text = item.getCode() == -4 ? EmojiStringUtils.compose(item.getOutputText(), code, 1)
                        : CodePointUtils.toText(item.getCode()) + CodePointUtils.toText(code);
                addChoice(row, textChoice(context, text), item, code, anchor, listener, size);
            }
        }
        show(row, anchor, size);
    }

    /** The online emoji's own images: the base, then one per skin tone. */
    public static void showOnlineVariantPopup(Context context, View anchor, EmojiItem item, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        int size = DensityUtils.dp2px(context, 44);
        String[] urls = item.getVariantImageUrls();
        int count = urls == null ? 0 : Math.min(urls.length, CODE_BOUNDS.length);
        addChoice(row, imageChoice(context, item.getImageUrl()), item, BASE_CODE, anchor, listener, size);
        for (int i = 0; i < count; i++) {
            addChoice(row, imageChoice(context, urls[i]), item, CODE_BOUNDS[i], anchor, listener, size);
        }
        show(row, anchor, size);
    }

    private static View textChoice(Context context, String text) {
        EmojiView view = new EmojiView(context);
        view.setText(text);
        return view;
    }

    private static View imageChoice(Context context, String url) {
        ImageView view = new ImageView(context);
        view.setId(com.alex.max.R.id.image_view);
        Glide.with(context).load(url).into(view);
        return view;
    }

    private static void addChoice(LinearLayout row, View choice, EmojiItem item, int code, View anchor,
                                  View.OnClickListener listener, int size) {
        choice.setTag(new EmojiTag(item, code, anchor, 0, false));
        choice.setOnClickListener(listener);
        row.addView(choice, new LinearLayout.LayoutParams(size, size));
    }

    private static void show(View content, View anchor, int size) {
        dismissPopup();
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, size);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - size);
    }

    public static void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** The hint that a long press gives the skin tones. */
    public static void showLongPressTip(View anchor, int containerHeight) {
        FunLayoutSizes.showToast(anchor.getContext().getString(R.string.emoji_long_press_tip), Toast.LENGTH_SHORT);
    }

    /** The hint that the emoji panel is one tap away. */
    public static void showEmojiPop(View anchor) {
        if (anchor != null) {
            FunLayoutSizes.showToast(anchor.getContext().getString(R.string.emoji_pop_tip), Toast.LENGTH_SHORT);
        }
    }

    private EmojiPopupHelper() {
    }
}
