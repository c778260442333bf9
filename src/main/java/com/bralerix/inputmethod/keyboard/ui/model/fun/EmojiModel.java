/*
 * Supplies the emoji grid for the fun panel and turns taps on it into keyboard input.
 * fetchCategories asks EmojiService to load, and onLoadFinish stores the category-key-to-items map
 * and picks up the keyboard's ActionListener; fetchItems then builds SyneZoModel cells from that
 * map on a computation thread and delivers them on the UI thread. A tap goes through
 * onKeyClickView, which either sends text or a key press at once or opens a variant popup. Popup
 * choices come back through mOnClickListener or mOnEmojiOnlineClickListener, which send the
 * composed text, save the chosen variant and redraw the tapped cell. Non-recent categories stay
 * empty until fetchCategories has finished loading.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import emoji.EmojiItem;
import emoji.EmojiPopupHelper;
import emoji.EmojiTag;
import emoji.EmojiView;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import floating.FloatingEmojiManager;

import analytics.AnalyticsEvent;

import com.android.inputmethod.latin.LatinIME;
import com.bumptech.glide.Glide;
import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.ActionListener;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.model.app.ResultData;
import com.bralerix.model.keyboard.OnlineStickerObject;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import tracking.EmojiTracker;

import prefs.PreferenceManager;

import device.DeviceStateManager;

import keyevent.KeyEventFactory;

import text.CodePointUtils;

import emojitext.EmojiStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.EventMessage;

import popup.PopupFactory;
import popup.PopupManager;

import service.EmojiService;
import settings.SearchHistoryStore;

import org.greenrobot.eventbus.EventBus;

import locator.ServiceKeys;
import service.ServiceLocator;

import retrofit2.Call;

import prefs.AppPreferences;

import sender.EmojiEventSender;
import sender.EventSender;

import config.DebugConfig;

import util.system.DeviceUtils;
import util.system.PrefUtils;

import layout.FunLayoutSizes;

import analytics.Analytics;
import common.AppStateUtils;
import helper.ViewUtils;

public class EmojiModel extends FunContentModel implements EmojiService.LoadListener {
    public static final int DEFAULT_COLUMN_COUNT = 7;
    private static final String STYLE_TIP_CATEGORY_KEY_1 = "1";
    private static final String STYLE_TIP_CATEGORY_KEY_2 = "9";
    /**
     * Static, so every instance shares them; the constructor resets both, and the handlers read
     * them only as the pair isUsingEmojiFont && isFontStyleEmoji.
     */
    public static boolean isFontStyleEmoji = false;
    public static boolean isUsingEmojiFont = false;
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    /**
     * Id of the UI work last submitted by showPop; cancelEmojiPop cancels by this id, so only the
     * most recent submission can be cancelled.
     */
    private static int mOnResumeWorkId;
    private Call<ResultData<OnlineStickerObject.Stickers>> mCall;
    /**
     * Starts as ActionListener.EMPTY so input calls made before prepareKeyboardActionListener runs
     * never touch a null listener.
     */
    private ActionListener mKeyboardActionListener = ActionListener.EMPTY;
    private FunContentModel.OnFetchCategoriesFinishListener mListener;
    /**
     * Cell last tapped through onKeyClickView; the popup handlers use it as the anchor for the
     * one-time long-press tip and skip the tip while it is null.
     */
    private View mParentView = null;
    /**
     * The list that last had a style tip inserted at index 0, kept so removeStyleTipIfNecessary
     * can take the tip out later.
     */
    private List<SyneZoModel> mStyleTipsContainerList;
    /**
     * Replaced as a whole in onLoadFinish; until then it is empty, and fetchItems returns nothing
     * for any non-recent category.
     */
    private Map<String, List<EmojiItem>> emojiKeysMap = new HashMap();
    private int mFetchItemsId;
    /**
     * Handles a click in the popup opened for online (image-URL) emojis; the clicked view carries
     * an EmojiTag with the base item and the chosen variant code.
     */
    private final View.OnClickListener mOnEmojiOnlineClickListener = view -> {
        if (view.getTag() != null && (view.getTag() instanceof EmojiTag)) {
            EmojiTag emojiTag = (EmojiTag) view.getTag();
            int primaryKeyCode = emojiTag.item.getCode();
            int secondaryKeyCode = emojiTag.variantCode;
            // A variant code counts as a real variant only when it is above 127994 and at most the
            // last entry of CODE_BOUNDS; 127994 itself falls through to the base output.
            if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                // Items with code -4 are sent as their label text rather than as a single code
                // point, so the variant is composed onto the label.
                if (primaryKeyCode == -4) {
                    emojiInput(EmojiStringUtils.compose(emojiTag.item.getLabel(), secondaryKeyCode, 1));
                    markDontNeedShowEmojiStyleTip();
                } else {
                    // Otherwise the output is two code points in sequence: the base code followed
                    // by the variant code.
                    mKeyboardActionListener.onTextInput(CodePointUtils.toText(primaryKeyCode) + CodePointUtils.toText(secondaryKeyCode));
                    markDontNeedShowEmojiStyleTip();
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_CODE_FEEDBACK, new EventMessage.Feedback(0, 0, true)));
                }
            } else if (primaryKeyCode == -4) {
                emojiInput(emojiTag.item.getLabel());
                markDontNeedShowEmojiStyleTip();
            } else {
                // No variant and not a label item, so the tap is replayed as a full key press
                // through registerCode.
                registerCode(emojiTag.item);
            }
            // The variant is remembered and the cell's image reloaded only when a context exists
            // and the code lies within 127994 to the last CODE_BOUNDS entry.
            if (!(AppContextHolder.getInstance().getContext() == null || secondaryKeyCode < 127994 || secondaryKeyCode > EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1])) {
                SearchHistoryStore.saveExtendedVariant(emojiTag.item.getLabel(), secondaryKeyCode);
                if (!(emojiTag.viewRef == null || emojiTag.viewRef.get() == null)) {
                    View view2 = emojiTag.viewRef.get();
                    String[] imageUrls = emojiTag.item.getVariantImageUrls();
                    // Offset from 127994 picks the image: code 127994 gives 0 and loads the base
                    // image URL, while 127996 gives 2 and loads imageUrls[1].
                    int variantIndex = secondaryKeyCode - 127994;
                    Glide.with(view2).load(variantIndex <= 0 ? emojiTag.item.getImageUrl() : imageUrls[variantIndex - 1]).into((ImageView) view2.findViewById(com.alex.max.R.id.image_view));
                }
            }
            // Clearing the tag makes a second click on the same popup view fail the tag check at
            // the top, so the emoji is not sent twice.
            view.setTag(null);
            EmojiPopupHelper.dismissPopup();
            // The long-press tip shows once: the preference defaults to true and is set to false
            // right after the tip appears.
            if (PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "PREF_EMOJI_MASK_KEYS_LONGPRESS_TIPS", true) && mParentView != null) {
                EmojiPopupHelper.showLongPressTip(mParentView, FunLayoutSizes.getContainerView().getHeight());
                PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "PREF_EMOJI_MASK_KEYS_LONGPRESS_TIPS", false);
            }
        }
    };
    /**
     * Attached to every grid cell by genSyneZoModelList; a tap goes to onKeyClickView, and a long
     * press opens a variant popup or the floating preview.
     */
    private final SyneZoModel.OnItemClickListener mEmojiClickListener = new SyneZoModel.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, SyneZoModel syneZoModel) {
            EmojiModel.this.onKeyClickView(view, (EmojiItem) syneZoModel.dataItem);
        }

        @Override
        public boolean onItemLongClick(View view, int position, SyneZoModel longClickEmojiItem) {
            boolean fontStyleEmoji;
            EmojiItem emojiItem = (EmojiItem) longClickEmojiItem.dataItem;
            // A null item or an item of type 0 is ignored, and false leaves the long press
            // unconsumed.
            if (emojiItem == null || emojiItem.type == 0) {
                return false;
            }
            fontStyleEmoji = isUsingEmojiFont && isFontStyleEmoji;
            SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
            // The default style on an API level below 24, or an item with a negative variant
            // index, gets the online popup or the floating preview instead of the variant popup.
            if ((searchHistoryStore.getDefaultStyle().equals(searchHistoryStore.getCurrentStyle()) && Build.VERSION.SDK_INT < 24) || emojiItem.getVariantIndex() < 0) {
                if (emojiItem.isOnline()) {
                    if (FloatingEmojiManager.getInstance().isShowing()) {
                        FloatingEmojiManager.getInstance().dismiss(false, false);
                        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FLOATING_EMOJI_ACTION_UP));
                    }
                    EmojiPopupHelper.showOnlineVariantPopup(AppContextHolder.getInstance().getContext(), view, emojiItem, mOnEmojiOnlineClickListener);
                }
                else {
                    if (FloatingEmojiManager.getInstance().isEnabled()) {
                        // A click in the floating preview sends the item with variant code 0,
                        // which means no variant.
                        FloatingEmojiManager.getInstance().show(view, emojiItem, new FloatingEmojiManager.Callback() {
                            @Override
                            public void onClick(EmojiItem item) {
                                if (item != null) {
                                    onKeyClick(item, 0);
                                }
                            }
                        });
                    }
                }
            }
            else {
                // Any floating preview is dismissed, and FLOATING_EMOJI_ACTION_UP is posted,
                // before a variant popup opens, so the two never overlap.
                if (FloatingEmojiManager.getInstance().isShowing()) {
                    FloatingEmojiManager.getInstance().dismiss(false, false);
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FLOATING_EMOJI_ACTION_UP));
                }
                // The variant popup is chosen by view type: an EmojiView needs the emoji font
                // style or variants, while an ImageView or FrameLayout needs a style context with
                // resources. Other views get no popup.
                if ((view instanceof EmojiView) && (fontStyleEmoji || emojiItem.hasVariants())) {
                    EmojiPopupHelper.showVariantPopup(view.getContext(), view, emojiItem, mOnClickListener, emojiItem.hasVariants());
                }
                else if ((view instanceof ImageView) && searchHistoryStore.getStyleContext() != null && searchHistoryStore.getStyleContext().getResources() != null) {
                    EmojiPopupHelper.showVariantPopup(view.getContext(), view, emojiItem, mOnClickListener, emojiItem.hasVariants());
                }
                else if ((view instanceof FrameLayout) && searchHistoryStore.getStyleContext() != null && searchHistoryStore.getStyleContext().getResources() != null) {
                    EmojiPopupHelper.showVariantPopup(view.getContext(), view, emojiItem, mOnClickListener, emojiItem.hasVariants());
                }
            }
            // Returns true on this path even when no popup was shown, so the long press is still
            // consumed.
            return true;
        }
    };
    /**
     * Handles a click in the variant popup for non-online emojis: it sends the chosen output,
     * stores the choice and redraws the original cell in place.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && (view.getTag() instanceof EmojiTag)) {
                EmojiTag emojiTag = (EmojiTag) view.getTag();
                int primaryKeyCode = emojiTag.item.getCode();
                int secondaryKeyCode = emojiTag.variantCode;
                // When forceRefresh is set, the cell is redrawn even without a style context or
                // emoji font.
                boolean forceRefresh = emojiTag.forceRefresh;
                // A variant index beyond the variantKeys array marks an extended item, whose
                // output text is composed with the variant code; items inside the array send the
                // base code followed by the variant code.
                if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                    if (emojiTag.item.getVariantIndex() > EmojiPopupHelper.getInstance().getVariantKeys().length) {
                        mKeyboardActionListener.onTextInput(EmojiStringUtils.compose(emojiTag.item.getOutputText(), secondaryKeyCode, 1));
                    } else {
                        mKeyboardActionListener.onTextInput(CodePointUtils.toText(primaryKeyCode) + CodePointUtils.toText(secondaryKeyCode));
                    }
                    markDontNeedShowEmojiStyleTip();
                    EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_CODE_FEEDBACK, new EventMessage.Feedback(0, 0, true)));
                } else if (primaryKeyCode == -4) {
                    if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                        if (emojiTag.item.getVariantIndex() > EmojiPopupHelper.getInstance().getVariantKeys().length) {
                            mKeyboardActionListener.onTextInput(EmojiStringUtils.compose(emojiTag.item.getOutputText(), secondaryKeyCode, 1));
                        } else {
                            mKeyboardActionListener.onTextInput(CodePointUtils.toText(primaryKeyCode) + CodePointUtils.toText(secondaryKeyCode));
                        }
                    } else {
                        // Label items without a variant send their plain output text.
                        emojiInput(emojiTag.item.getOutputText());
                    }
                    markDontNeedShowEmojiStyleTip();
                } else {
                    registerCode(emojiTag.item);
                }
                // Storage here includes 127994 itself, so picking the base form is also
                // remembered, and it needs a non-negative variant index.
                if (AppContextHolder.getInstance().getContext() != null && secondaryKeyCode >= 127994
                        && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]
                        && emojiTag.item.getVariantIndex() >= 0) {
                    // Ordinary items are stored under their base code. Label items are stored
                    // under extendedVariantKeys at variantIndex - 10000, so index 10003 maps to
                    // extendedVariantKeys[3].
                    if (primaryKeyCode != -4) {
                        SearchHistoryStore.saveSkinToneVariant(primaryKeyCode, secondaryKeyCode);
                    } else {
                        SearchHistoryStore.saveExtendedVariant(EmojiPopupHelper.getInstance().getExtendedVariantKeys()[emojiTag.item.getVariantIndex() - 10000], secondaryKeyCode);
                    }
                    SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
                    // The cell is redrawn only if it is still reachable and a style context, the
                    // emoji font style or forceRefresh calls for it.
                    if (emojiTag.viewRef != null && emojiTag.viewRef.get() != null
                            && (searchHistoryStore.getStyleContext() != null || isUsingEmojiFont && isFontStyleEmoji || forceRefresh)) {
                        View targetView = emojiTag.viewRef.get();
                        if (targetView instanceof ImageView) {
                            // A resource id of 0 clears the image instead of loading a drawable
                            // from the style context.
                            if (emojiTag.iconResId != 0) {
                                ((ImageView) targetView).setImageDrawable(searchHistoryStore.getStyleContext().getResources().getDrawable(emojiTag.iconResId));
                            } else {
                                ((ImageView) targetView).setImageDrawable(null);
                            }
                        } else if (targetView instanceof FrameLayout) {
                            // In a FrameLayout cell the image is taken to be its first child.
                            if (emojiTag.iconResId != 0) {
                                ((ImageView) ((FrameLayout) targetView).getChildAt(0))
                                        .setImageDrawable(searchHistoryStore.getStyleContext().getResources().getDrawable(emojiTag.iconResId));
                            } else {
                                ((ImageView) ((FrameLayout) targetView).getChildAt(0)).setImageDrawable(null);
                            }
                        } else if (targetView instanceof TextView) {
                            // A TextView cell shows the base code point, plus the variant only
                            // when the code is above 127994.
                            String text = CodePointUtils.toText(primaryKeyCode);
                            if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                                text = text + CodePointUtils.toText(secondaryKeyCode);
                            }
                            // With the app style manager enabled, styled text is built using the
                            // cell's current text size and color, so the redraw keeps its look.
                            if (EmojiAppStyleManager.getInstance().isEnabled()) {
                                TextView textView = (TextView) targetView;
                                float textSize = textView.getTextSize();
                                int currentTextColor = textView.getCurrentTextColor();
                                textView.setText(EmojiAppStyleManager.getInstance().createStyledText(text, textSize, textSize, currentTextColor));
                            } else {
                                ((TextView) targetView).setText(text);
                            }
                        } else if (emojiTag.viewRef.get() instanceof EmojiView) {
                            // An EmojiView cell builds its text the same way as the click output
                            // above, including composition for extended items.
                            String text = CodePointUtils.toText(primaryKeyCode);
                            if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                                if (emojiTag.item.getVariantIndex() > EmojiPopupHelper.getInstance().getVariantKeys().length) {
                                    text = EmojiStringUtils.compose(emojiTag.item.getOutputText(), secondaryKeyCode, 1);
                                } else {
                                    text = text + CodePointUtils.toText(secondaryKeyCode);
                                }
                            }
                            ((EmojiView) targetView).setText(text);
                        }
                    }
                }
                // Same guard against a repeated send as in the online handler.
                view.setTag(null);
                EmojiPopupHelper.dismissPopup();
                // Unlike the online handler, this tip is also suppressed when PreferenceManager
                // disables long-press tips.
                if (PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "PREF_EMOJI_MASK_KEYS_LONGPRESS_TIPS", true)
                        && mParentView != null && !PreferenceManager.getInstance().isLongPressTipDisabled()) {
                    EmojiPopupHelper.showLongPressTip(mParentView, FunLayoutSizes.getContainerView().getHeight());
                    PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "PREF_EMOJI_MASK_KEYS_LONGPRESS_TIPS", false);
                }
            }
        }
    };
    private final EmojiEventSender mEmojiEventSender;

    /**
     * The emoji-font flag can become true only on a supported device that has the font, and
     * isFontStyleEmoji is true only when the current style is "System".
     */
    public EmojiModel() {
        isUsingEmojiFont = false;
        if (DeviceUtils.isSupported() && DeviceUtils.hasEmojiFont()) {
            isUsingEmojiFont = DeviceUtils.isEmojiFontEnabled();
        }
        isFontStyleEmoji = ((SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING)).getCurrentStyle().equals("System");
        mEmojiEventSender = new EmojiEventSender();
    }

    /**
     * Inserts a style-tip cell at index 0 when the debug flag and the setting store both allow it,
     * and the list's first cell is not a tip already. Its span equals the column count, so it
     * fills a whole row; for example, 7 columns give a span of 7.
     */
    private void addEmojiStyleTip(FunCategoryModel funCategoryModel, List<SyneZoModel> list) {
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
        boolean styleTipEnabled = DebugConfig.STYLE_TIP_ENABLED;
        if (styleTipEnabled && searchHistoryStore.shouldShowStyleTip()) {
            if (list == null || isStyleTip(list.get(0))) {
                return;
            }
            if (styleTipEnabled) {
                // The tip is an EmojiItem of type 4 holding only a string resource, with data type
                // 7 for its cell.
                EmojiItem emojiItem = new EmojiItem(null, "", null, R.string.emoji_style_tip, 0, "", 0, 0, 0, 0, 0, 0, searchHistoryStore.getStyleContext().getResources());
                emojiItem.type = 4;
                SyneZoModel syneZoModel = new SyneZoModel(funCategoryModel, emojiItem, 7);
                syneZoModel.setSpan(funCategoryModel.getColumnCount());
                list.add(0, syneZoModel);
                // The list is kept so removeStyleTipIfNecessary can remove the tip once it is no
                // longer wanted.
                this.mStyleTipsContainerList = list;
                return;
            }
        }
    }

    public static void cancelEmojiPop() {
        WorkMan.getInstance().cancel(mOnResumeWorkId);
    }

    /**
     * Every text emoji send goes through here: it sends the text, turns off the style tip and
     * posts keyboard feedback.
     */
    private void emojiInput(String text) {
        mKeyboardActionListener.onTextInput(text);
        markDontNeedShowEmojiStyleTip();
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_CODE_FEEDBACK, new EventMessage.Feedback(0, 0, true)));
    }

    /**
     * Returns an empty list for a null category or item list. The span of each cell is the column
     * count divided by the service's span divisor in integer division, so 14 columns with a
     * divisor of 2 give 7.
     */
    private List<SyneZoModel> genSyneZoModelList(FunCategoryModel funCategoryModel, List<EmojiItem> list) {
        ArrayList<SyneZoModel> arrayList = new ArrayList<>();
        if (!(funCategoryModel == null || list == null)) {
            for (EmojiItem emojiItem : list) {
                int type = getType(emojiItem);
                SyneZoModel syneZoModel = new SyneZoModel(funCategoryModel, emojiItem, type);
                syneZoModel.setOnItemClickListener(mEmojiClickListener);
                syneZoModel.setSpan(funCategoryModel.getColumnCount() / ((EmojiService) ServiceLocator.get(ServiceKeys.SERVICE_EMOJI)).getSpanDivisor());
                arrayList.add(syneZoModel);
            }
        }
        return arrayList;
    }

    /**
     * Cell data type: 4 when the app style manager is on, or when a supported style meets an item
     * whose variant index lies inside variantKeys. Otherwise item type 0 gives 3, 4 gives 4, 7
     * gives 12, and anything else gives 4 without an icon id or 3 with one.
     */
    private int getType(EmojiItem emojiItem) {
        if (EmojiAppStyleManager.getInstance().isEnabled()) {
            return 4;
        }
        if (SearchHistoryStore.isStyleSupported(((SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING)).getCurrentStyle()) && emojiItem.hasVariants() && emojiItem.getVariantIndex() >= 0 && emojiItem.getVariantIndex() < EmojiPopupHelper.getInstance().getVariantKeys().length) {
            return 4;
        }
        int type = emojiItem.type;
        if (type == 0) {
            return 3;
        }
        if (type == 4) {
            return 4;
        }
        if (type == 7) {
            return 12;
        }
        return emojiItem.getIconId() == 0 ? 4 : 3;
    }

    /**
     * Any EmojiItem of type 4 in the cell matches, not only the inserted tip.
     */
    private boolean isStyleTip(SyneZoModel syneZoModel) {
        SyneZoModel.DataItem dataItem = syneZoModel.dataItem;
        return (dataItem instanceof EmojiItem) && ((EmojiItem) dataItem).type == 4;
    }

    /**
     * Called after each send, so the style tip is turned off after the first emoji the user sends.
     */
    private void markDontNeedShowEmojiStyleTip() {
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
        if (searchHistoryStore.shouldShowStyleTip()) {
            searchHistoryStore.setShowStyleTip(false);
        }
    }

    /**
     * An online emoji with a saved extended variant for its label, or an item that is not online,
     * is sent at once. Only an online emoji with no saved choice opens the popup.
     */
    private void onEmojiOnlineKeyClick(View view, EmojiItem emojiItem) {
        int savedVariant = SearchHistoryStore.getExtendedVariant(emojiItem.getLabel());
        if (savedVariant != 0 || !emojiItem.isOnline()) {
            onKeyClick(emojiItem, savedVariant);
        } else {
            EmojiPopupHelper.showOnlineVariantPopup(AppContextHolder.getInstance().getContext(), view, emojiItem, mOnEmojiOnlineClickListener);
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_CODE_FEEDBACK, new EventMessage.Feedback(0, 0, true)));
        }
    }

    /**
     * Adds the item to recents first, then shows the one-time emoji popup when the store allows it
     * and the "emoji_popup" preference is still false.
     */
    private void onKeyClick(EmojiItem emojiItem, int secondaryKeyCode) {
        ((EmojiService) ServiceLocator.get(ServiceKeys.SERVICE_EMOJI)).addRecent(emojiItem);
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
        if (!PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "emoji_popup", false) && searchHistoryStore.shouldShowEmojiPopup()) {
            PrefUtils.putBoolean(AppContextHolder.getInstance().getContext(), "emoji_popup", true);
            PopupManager.getInstance().show(FunLayoutSizes.getKeyboardView(), PopupFactory.create());
        }
        int keyCode = emojiItem.getCode();
        // Label items: extended items compose their output text, online items compose their label,
        // and others send two code points. Without a variant they send the plain output text.
        if (keyCode == -4) {
            if (LatinIME.getInstance() != null) {
                AnalyticsEvent.SOURCE.equals("com.whatsapp");
            }
            if (secondaryKeyCode > 127994 && secondaryKeyCode <= EmojiPopupHelper.CODE_BOUNDS[EmojiPopupHelper.CODE_BOUNDS.length - 1]) {
                if (emojiItem.getVariantIndex() > EmojiPopupHelper.getInstance().getVariantKeys().length) {
                    mKeyboardActionListener.onTextInput(EmojiStringUtils.compose(emojiItem.getOutputText(), secondaryKeyCode, 1));
                } else if (emojiItem.isOnline()) {
                    emojiInput(EmojiStringUtils.compose(emojiItem.getLabel(), secondaryKeyCode, 1));
                } else {
                    mKeyboardActionListener.onTextInput(CodePointUtils.toText(keyCode) + CodePointUtils.toText(secondaryKeyCode));
                }
            } else {
                emojiInput(emojiItem.getOutputText());
            }
        } else if (secondaryKeyCode > 127994) {
            if (emojiItem.isOnline()) {
                emojiInput(EmojiStringUtils.compose(emojiItem.getLabel(), secondaryKeyCode, 1));
            } else {
                emojiInput(emojiItem.getLabel() + CodePointUtils.toText(secondaryKeyCode));
            }
        } else if (emojiItem.type == 7) {
            emojiInput(emojiItem.getLabel());
        } else {
            registerCode(emojiItem);
        }
    }

    /**
     * Looks up a saved choice, then either sends it at once or opens the popup. An index inside
     * variantKeys uses the skin-tone store keyed by variantKeys[index]; any other index uses
     * extendedVariantKeys[index - 10000].
     */
    private void onKeyClickEvent(View view, EmojiItem emojiItem) {
        int savedVariant;
        if (emojiItem.getVariantIndex() < EmojiPopupHelper.getInstance().getVariantKeys().length) {
            savedVariant = SearchHistoryStore.getSkinToneVariant(EmojiPopupHelper.getInstance().getVariantKeys()[emojiItem.getVariantIndex()]);
        } else {
            savedVariant = SearchHistoryStore.getExtendedVariant(EmojiPopupHelper.getInstance().getExtendedVariantKeys()[emojiItem.getVariantIndex() - 10000]);
        }
        // A stored value of 0 means no choice has been saved, so the popup opens for the user to
        // pick one.
        if (savedVariant != 0) {
            onKeyClick(emojiItem, savedVariant);
            return;
        }
        EmojiPopupHelper.showVariantPopup(AppContextHolder.getInstance().getContext(), view, emojiItem, mOnClickListener, emojiItem.hasVariants());
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.KEYBOARD_CODE_FEEDBACK, new EventMessage.Feedback(0, 0, true)));
    }

    /**
     * Entry point for a grid tap. It stores the tapped view as mParentView for the long-press tip,
     * then routes by image URL, style, API level, view type and variant support.
     */
    private void onKeyClickView(View mParentView, EmojiItem emojiItem) {
        Analytics.getInstance().logEvent("keyboard_emoji_send", 2);
        this.mParentView = mParentView;
        boolean fontStyleEmoji = isUsingEmojiFont && isFontStyleEmoji;
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
        boolean equals = searchHistoryStore.getDefaultStyle().equals(searchHistoryStore.getCurrentStyle());
        // An item with a non-empty image URL is online and takes the online path.
        if (TextUtils.isEmpty(emojiItem.getImageUrl())) {
            // Variant handling applies only when the style is not the default or the API level is
            // 24 or higher, and the variant index is not negative; otherwise the emoji is sent
            // directly.
            if ((!equals || Build.VERSION.SDK_INT >= 24) && emojiItem.getVariantIndex() >= 0) {
                // TextView and EmojiView cells need the emoji font style or variants, and
                // ImageView or FrameLayout cells need a style context with resources, to reach
                // onKeyClickEvent. All other cases send directly with variant code 0.
                if (!(mParentView instanceof TextView) || (!fontStyleEmoji && !emojiItem.hasVariants())) {
                    if ((mParentView instanceof EmojiView) && (fontStyleEmoji || emojiItem.hasVariants())) {
                        onKeyClickEvent(mParentView, emojiItem);
                    }
                    else if (!(mParentView instanceof ImageView) || searchHistoryStore.getStyleContext() == null || searchHistoryStore.getStyleContext().getResources() == null) {
                        if ((mParentView instanceof FrameLayout) && searchHistoryStore.getStyleContext() != null && searchHistoryStore.getStyleContext().getResources() != null) {
                            onKeyClickEvent(mParentView, emojiItem);
                        }
                        else {
                            onKeyClick(emojiItem, 0);
                        }
                    }
                    else {
                        onKeyClickEvent(mParentView, emojiItem);
                    }
                }
                else {
                    onKeyClickEvent(mParentView, emojiItem);
                }
            }
            else {
                onKeyClick(emojiItem, 0);
            }
        }
        else {
            onEmojiOnlineKeyClick(mParentView, emojiItem);
        }
        // Tracking runs after every routing path, whether or not a popup was opened.
        EmojiTracker.track(emojiItem);
    }

    /**
     * Keeps the previous listener if there is no keyboard view or it has no listener, so
     * mKeyboardActionListener never becomes null.
     */
    private void prepareKeyboardActionListener() {
        KeyboardView keyboardView = FunLayoutSizes.getKeyboardView();
        if (keyboardView != null) {
            ActionListener actionListener = keyboardView.getActionListener();
            if (actionListener != null) {
                mKeyboardActionListener = actionListener;
            }
        }
    }

    /**
     * Replays a full key cycle in order: press, key event, release. This is how emojis without
     * text output reach the editor.
     */
    private void registerCode(Key key) {
        mKeyboardActionListener.onPressKey(key.getCode(), key, 0, true);
        mKeyboardActionListener.onKeyEvent(KeyEventFactory.create(key.getCode(), -1, -1));
        mKeyboardActionListener.onReleaseKey(key.getCode(), false);
        markDontNeedShowEmojiStyleTip();
    }

    /**
     * Removes the tip only once the store no longer wants it, and only when the list holds more
     * than the tip, so a list with a single entry is left as is.
     */
    private void removeStyleTipIfNecessary() {
        if (!((SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING)).shouldShowStyleTip()) {
            List<SyneZoModel> list = this.mStyleTipsContainerList;
            if (list != null && list.size() > 1 && isStyleTip(this.mStyleTipsContainerList.get(0))) {
                this.mStyleTipsContainerList.remove(0);
            }
        }
    }

    /**
     * Submits UI-thread work that, when hints are enabled, the device state mode is 1 and a tip
     * may be shown but has not been, posts the emoji pop to a new Handler. The pop then shows
     * after the current message finishes.
     */
    public static void showPop() {
        if (!ViewUtils.isLocked() && !PreferenceManager.getInstance().isEmojiPopDisabled()) {
            // Nothing is submitted when the view is locked or the emoji pop is disabled, and
            // mOnResumeWorkId then keeps its earlier value.
            mOnResumeWorkId = WorkMan.getInstance().obtain(Void.class).submit(WorkMode.UI(), work -> {
                DeviceStateManager instance = DeviceStateManager.getInstance();
                if (DebugConfig.HINT_ENABLED && instance.getMode() == 1 && AppStateUtils.canShowTip(AppContextHolder.getInstance().getContext()) && !AppStateUtils.isTipShown(1)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            EmojiPopupHelper.showEmojiPop(FunLayoutSizes.getContainerView());
                        }
                    });
                }
            });
        }
    }

    /**
     * Only cancels the pending emoji pop work; a category load already started in EmojiService is
     * not stopped here.
     */
    @Override
    public void cancelFetchCategories() {
        cancelEmojiPop();
    }

    @Override
    public void cancelFetchItems() {
    }

    /**
     * The listener is stored before loading starts so onLoadFinish, which this model receives as
     * the load listener, can deliver the categories.
     */
    @Override
    public void fetchCategories(FunContentModel.OnFetchCategoriesFinishListener onFetchCategoriesFinishListener) {
        mListener = onFetchCategoriesFinishListener;
        EmojiService emojiService = (EmojiService) ServiceLocator.get(ServiceKeys.SERVICE_EMOJI);
        emojiService.setLoadListener(this);
        emojiService.loadEmojis(false);
    }

    @Override
    public void fetchItems(FunCategoryModel funCategoryModel, FunContentModel.OnItemFetchedListener onItemFetchedListener) {
        // Recents are built at once on the calling thread; all other categories go through the
        // work chain below.
        if ("recent".equals(funCategoryModel.getKey())) {
            fetchRecentData(funCategoryModel, onItemFetchedListener);
            return;
        }
        WorkMan.getInstance().obtain(Void.class)
                .next(WorkMode.Camputation(), work -> {
                    // A key missing from the map yields null, and the UI step then skips the
                    // callback altogether.
                    List<EmojiItem> emojiItemList = emojiKeysMap.get(funCategoryModel.getKey());
                    if (emojiItemList != null) {
                        List<SyneZoModel> syneZoModelList = genSyneZoModelList(funCategoryModel, emojiItemList);
                        // With emoji_theme set to 1 or 2, the category at position 1 gets its
                        // third cell copied to the front as data type 10 if the cell had type 4,
                        // or 11 otherwise, so the list grows by one.
                        int intValue = AppPreferences.getInstance().getInt("emoji_theme", 0);
                        if (intValue == 1 || intValue == 2) {
                            if (funCategoryModel.getPosition() == 1 && emojiItemList.size() > 2) {
                                SyneZoModel syneZoModel = syneZoModelList.get(2);
                                SyneZoModel syneZoModel2 = new SyneZoModel(funCategoryModel, syneZoModel.dataItem, syneZoModel.dataType == 4 ? 10 : 11);
                                syneZoModel2.setSpan(funCategoryModel.getColumnCount() / ((EmojiService) ServiceLocator.get(ServiceKeys.SERVICE_EMOJI)).getSpanDivisor());
                                syneZoModelList.add(0, syneZoModel2);
                            }
                        }
                        // Only categories "1" and "9" may carry the style tip.
                        if ("1".equals(funCategoryModel.getKey()) || "9".equals(funCategoryModel.getKey())) {
                            addEmojiStyleTip(funCategoryModel, syneZoModelList);
                        }
                        return syneZoModelList;
                    }
                    return null;
                })
                .next(WorkMode.UI(), new WorkMan.WorkNextCallback<Void, List<SyneZoModel>>() {
                    @Override
                    public Void work(List<SyneZoModel> list) {
                        if (list == null) {
                            return null;
                        }
                        onItemFetchedListener.onFetchFinish(list);
                        return null;
                    }
                })
                .submit(WorkMode.IO(), new WorkMan.WorkSubmitCallback<Void>() {
                    @Override
                    public void done(Void result) {
                        EmojiModel.this.removeStyleTipIfNecessary();
                    }
                });
    }

    @Override
    public void fetchRecentData(FunCategoryModel funCategoryModel, FunContentModel.OnItemFetchedListener onItemFetchedListener) {
        // Recents come straight from EmojiService on every call, so newly added recents appear on
        // the next fetch.
        onItemFetchedListener.onFetchFinish(genSyneZoModelList(funCategoryModel, ((EmojiService) ServiceLocator.get(ServiceKeys.SERVICE_EMOJI)).getRecentEmojis()));
        removeStyleTipIfNecessary();
    }

    @Override
    public EventSender getEventSender() {
        return mEmojiEventSender;
    }

    @Override
    public boolean isShowingSearchIcon() {
        return true;
    }

    /**
     * The map is stored only while a categories listener is set; the action listener is fetched
     * after every load.
     */
    @Override
    public void onLoadFinish(List<FunCategoryModel> list, Map<String, List<EmojiItem>> map) {
        if (mListener != null) {
            emojiKeysMap = map;
            mListener.onFetchCategoryFinish(list);
        }
        prepareKeyboardActionListener();
    }

    /**
     * Besides the base refresh and the pop, categories "1" and "9" are fetched again when the tip
     * is no longer wanted or the app style manager is on, so a tip shown earlier gets removed.
     */
    @Override
    public boolean refreshItems(FunCategoryModel funCategoryModel, FunContentModel.OnItemFetchedListener onItemFetchedListener) {
        super.refreshItems(funCategoryModel, onItemFetchedListener);
        showPop();
        SearchHistoryStore searchHistoryStore = (SearchHistoryStore) ServiceLocator.get(ServiceKeys.SERVICE_SETTING);
        boolean isEnabled = EmojiAppStyleManager.getInstance().isEnabled();
        if (("1".equals(funCategoryModel.getKey()) || "9".equals(funCategoryModel.getKey())) && (!searchHistoryStore.shouldShowStyleTip() || isEnabled)) {
            fetchItems(funCategoryModel, onItemFetchedListener);
        }
        return true;
    }
}
