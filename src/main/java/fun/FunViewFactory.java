/*
 * Supplies the fun panel's building blocks through static methods. getContentModels fills one
 * shared EnumMap with a content model per fun type. getBottomModels lists the bottom-bar entries;
 * createView turns each entry into a text or icon view, and createPresenter wires that view to a
 * click. The click either hides the emoji board or asks the board's FunModule to show the entry's
 * type. Colours are read from ThemeManager, with a default passed in for each.
 */
package fun;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.EmojiModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.HalloweenModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.HashTagModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.KaomojiModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.StickerModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.board.FunModule;
import board.BoardType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import functype.FunTypeCode;
import layout.FunLayoutSizes;
import synezo.ClickPresenter;
import theme.ThemeManager;

/**
 * Builds the fun panel's views and presenters: the content model of each fun type and the
 * buttons of the bottom bar; and gives the colours they are drawn in: the current theme's, or
 * the built-in light-on-dark ones.
 */
public class FunViewFactory {

    /**
     * Passed as the default for colorSuggested, which icon, text and theme colours all share.
     */
    private static final int DEFAULT_COLOR = Color.WHITE;
    /**
     * Built on the first getContentModels call and shared after that; it is only touched under
     * that method's class lock.
     */
    private static Map<FunModel.FunType, FunContentModel> contentModels;

    /** The colour of the panel's text and icons. */
    public static int getDefaultColor() {
        return ThemeManager.getInstance().getThemeColor("colorSuggested", DEFAULT_COLOR);
    }

    /**
     * Icon, text and theme colours are the same value, so changing getDefaultColor changes all
     * three.
     */
    public static int getIconColor() {
        return getDefaultColor();
    }

    public static int getTextColor() {
        return getDefaultColor();
    }

    public static int getThemeColor() {
        return getDefaultColor();
    }

    public static int getShadowColor() {
        // Uses its own fixed default rather than DEFAULT_COLOR.
        return ThemeManager.getInstance().getThemeColor("colorAutoCorrect", 0xFF6A3DE8);
    }

    /** The content of each fun type that has one. */
    public static synchronized Map<FunModel.FunType, FunContentModel> getContentModels() {
        if (contentModels == null) {
            contentModels = new EnumMap<>(FunModel.FunType.class);
            contentModels.put(FunModel.FunType.FUN_TYPE_EMOJI, new EmojiModel());
            // The quote and text-art types reuse KaomojiModel and differ only by the FunTypeCode
            // they pass.
            contentModels.put(FunModel.FunType.FUN_TYPE_KAOMOJI, new KaomojiModel(FunTypeCode.KAOMOJI));
            contentModels.put(FunModel.FunType.FUN_TYPE_QUOTE, new KaomojiModel(FunTypeCode.QUOTE));
            contentModels.put(FunModel.FunType.FUN_TYPE_TEXT_ART, new KaomojiModel(FunTypeCode.TEXT_ART));
            contentModels.put(FunModel.FunType.FUN_TYPE_HASHTAG, new HashTagModel());
            contentModels.put(FunModel.FunType.FUN_TYPE_HALLOWEEN, new HalloweenModel());
            contentModels.put(FunModel.FunType.FUN_TYPE_STICKER, new StickerModel());
        }
        return contentModels;
    }

    /** The bottom bar: back to the keys, then the fun types. */
    public static List<FunModel> getBottomModels() {
        List<FunModel> models = new ArrayList<>();
        // The back entry has a null type and no icon. createView shows it as the back-to-keys
        // label, and its click hides the emoji board.
        models.add(new FunModel(null, 0));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_EMOJI, R.drawable.ic_fab_emoji));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_STICKER, R.drawable.ic_fab_sticker));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_KAOMOJI, R.drawable.ic_fab_facetext));
        // Entries with a zero icon are drawn as text from their string resource.
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_QUOTE, 0, R.string.fun_quote));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_TEXT_ART, 0, R.string.fun_text_art));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_HASHTAG, 0, R.string.fun_hashtag));
        models.add(new FunModel(FunModel.FunType.FUN_TYPE_HALLOWEEN, 0, R.string.fun_halloween));
        return models;
    }

    public static View createView(FunModel model, Context context) {
        View view;
        // A zero icon selects a TextView. A zero textRes, as in the back entry, falls back to
        // fun_back_to_keys.
        if (model.iconRes == 0) {
            TextView text = new TextView(context);
            text.setText(model.textRes != 0 ? model.textRes : R.string.fun_back_to_keys);
            text.setTextColor(getTextColor());
            text.setGravity(Gravity.CENTER);
            view = text;
        } else {
            ImageView icon = new ImageView(context);
            icon.setImageResource(model.iconRes);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = icon;
        }
        // Zero width with weight 1 splits the bar evenly among these views; for example, the eight
        // entries each get an eighth.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        return view;
    }

    /** A tap on a bottom button opens its fun type, or the keys again. */
    public static BasePresenter createPresenter(View view, FunModel model) {
        // The module is looked up at tap time. If it is not a FunModule, a typed entry's tap does
        // nothing.
        BasePresenter presenter = new BasePresenter(view).add(new ClickPresenter(v -> {
            if (model.type == null) {
                FunLayoutSizes.hideBoard(BoardType.BOARD_EMOJI);
            } else if (FunLayoutSizes.getModule(BoardType.BOARD_EMOJI) instanceof FunModule) {
                ((FunModule) FunLayoutSizes.getModule(BoardType.BOARD_EMOJI)).showType(model.type);
            }
        }));
        presenter.bind(model);
        return presenter;
    }
}
