/*
 * Makes the toolbar sticker entry, which can lay a downloaded sticker icon over the default image,
 * and opens the emoji board on click. On each KEYBOARD_WINDOW_SHOW event the icon URL in
 * preferences is checked. It is loaded with Glide into a mask view only when the theme has no
 * drawable for the entry's image, the URL is not empty, and the URL differs from the last one
 * loaded. In sticker-time mode a click saves the shown URL as ignored and removes the mask, so
 * after lastStickerUrl is lost that URL is skipped without loading.
 */
package toolbar.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralerix.application.AppContextHolder;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

import settings.FunSettings;

import theme.ThemeManager;

import prefs.AppPreferences;

import util.system.Logger;
import util.system.PrefUtils;

import layout.FunLayoutSizes;

import board.BoardType;

import helper.ImeSessionManager;

/**
 * Entry Sticker Presenter
 */
public class StickerEntryPresenter extends EntryPresenter {
    /**
     * Set in showEntry; the click listener and the icon update both read it, so they rely on
     * showEntry having run.
     */
    private EntryModel model;
    /**
     * Set only after a successful load or an ignored URL, so a failed load is tried again on the
     * next window show.
     */
    private String lastStickerUrl = null;

    /**
     * Built once, on the first load, and reused for later loads.
     */
    private RequestOptions stickerRequestOptions;

    private String getIgnoredIconUrl() {
        final String stickerIgnoreIconUrlKey = "ignore_sticker_icon_theme_url";
        return PrefUtils.getString(AppContextHolder.getInstance().getContext().getApplicationContext(),
                stickerIgnoreIconUrlKey, null);
    }

    private void updateStickerIcon() {
        // The check is posted to the view's queue rather than run inline in the event handler.
        view.post(new Runnable() {
            @Override
            public void run() {
                String stickerIconUrl = AppPreferences.getInstance().getString("sticker_icon", null);

                boolean shouldUpdate = false;
                ThemeManager mgr = ThemeManager.getInstance();
                // With no theme image name, shouldUpdate stays false: nothing is loaded and the
                // entry is only made visible.
                if (model.getThemeImageName() != null) {
                    Drawable drawable = mgr.getThemeDrawable(model.getThemeImageName());
                    shouldUpdate = (drawable == null);
                }

                if (shouldUpdate
                        && (lastStickerUrl == null || !lastStickerUrl.equals(stickerIconUrl))
                        && !TextUtils.isEmpty(stickerIconUrl)) {
                    // Example: with lastStickerUrl null and the preference URL equal to the saved
                    // ignored URL, the URL is recorded and the method returns. It skips the
                    // visibility change at the end as well.
                    if (isStickerTimeEnabled() && stickerIconUrl.equals(getIgnoredIconUrl())) {
                        lastStickerUrl = stickerIconUrl;
                        return;
                    }

                    if (stickerRequestOptions == null) {
                        stickerRequestOptions = new RequestOptions();
                        stickerRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                        // The same color resource is used while loading and when loading fails.
                        stickerRequestOptions.placeholder(R.color.item_default_background);
                        stickerRequestOptions.error(R.color.item_default_background);
                    }

                    Glide.with(aQuery.getContext())
                            .asBitmap()
                            .apply(stickerRequestOptions)
                            .load(stickerIconUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    ImageView maskImage = (ImageView) aQuery.find(R.id.entry_image_mask).getView();
                                    // The mask view is created on the first successful load; later
                                    // loads find it by id and reuse it.
                                    if (maskImage == null) {
                                        maskImage = createMaskView(AppContextHolder.getInstance().getContext());
                                        aQuery.addView(maskImage);
                                    }
                                    maskImage.setImageBitmap(resource);
                                    lastStickerUrl = stickerIconUrl;
                                }
                            });
                }

                // Reached when nothing was loaded and when a load was started, but not on the
                // ignored-URL return.
                aQuery.setVisibility(View.VISIBLE);
            }
        });
    }


    private final View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // FunSettings is told of the click before the board opens.
            FunSettings.getInstance().onEntryClicked(2);
            final Intent intent = new Intent();
            intent.putExtra("red_dot", model.isRedDot());
            intent.putExtra("source", "toolbar_sticker");
            // The board opens 400 ms later when dismissAll returns true and the view exists;
            // otherwise it opens at once. Either way a FUNCTION_CLEAN_NOTICE event follows it.
            if (ImeSessionManager.getInstance().dismissAll() && view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, intent);
                        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLEAN_NOTICE));
                    }
                }, 400);
            } else {
                FunLayoutSizes.showBoard(BoardType.BOARD_EMOJI, intent);
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLEAN_NOTICE));
            }
            if (isStickerTimeEnabled()) {
                // Example: URL A loaded sets lastStickerUrl to A; a click here saves A as ignored
                // and removes the mask. If lastStickerUrl is null at click time, null is saved.
                saveIgnoredIconUrl(lastStickerUrl);
                ImageView maskImage = (ImageView) aQuery.find(R.id.entry_image_mask).getView();
                if (maskImage != null) {
                    aQuery.removeView(maskImage);
                }
            }
        }
    };

    private void saveIgnoredIconUrl(String lastStickerUrl) {
        final String stickerIgnoreIconUrlKey = "ignore_sticker_icon_theme_url";
        PrefUtils.putString(AppContextHolder.getInstance().getContext().getApplicationContext(),
                stickerIgnoreIconUrlKey, lastStickerUrl);
    }

    /**
     * Only the stored string "1" turns the mode on; a missing value reads as "2", which is off.
     */
    private boolean isStickerTimeEnabled() {
        final String stickerTime = "sticker_icon_time";
        return AppPreferences.getInstance().getString(stickerTime, "2").equals("1");
    }

    private static ImageView createMaskView(Context context) {
        final ImageView imageView = new ImageView(context);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The id lets updateStickerIcon and the click listener find this view again through
        // aQuery.
        imageView.setId(R.id.entry_image_mask);
        return imageView;
    }

    @Override
    public void showEntry(EntryModel entryModel) {
        Logger.debug("xthkb", "EntryStickerPresenter()");
        model = entryModel;
        aQuery.setOnClickListener(stickerClickListener);
        // Paired with the unregister in unBind; only KEYBOARD_WINDOW_SHOW events are acted on.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        if (eventMessage.type == EventMessage.EventType.KEYBOARD_WINDOW_SHOW) {
            updateStickerIcon();
        }
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }
}
