/*
 * Hosts one full-size page per fun type, creating each page lazily the first time it is shown.
 * When another type is selected, the old page is hidden rather than removed. Each page is a
 * FunContentView that stacks the tab/pager layout, a progress wheel and an error view, bound
 * through a BasePresenter to a type-specific presenter that is stored in callbacks and told when
 * it is hidden or shown. start must run first: it builds the emoji page and registers with
 * EventBus, and destroy undoes that. Launch extras and bus messages drive type switches and the
 * big-emoji toggle icons.
 */
package com.bralerix.inputmethod.keyboard.ui.view.fun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.HalloweenModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.StickerModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.fun.FunContentBasePresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.fun.HalloweenPresenter;
import com.bralerix.inputmethod.keyboard.ui.presenter.fun.StickerPresenter;
import com.bralerix.inputmethod.keyboard.ui.view.fun.content.FunContentView;
import com.bralerix.inputmethod.keyboard.views.ErrorView;
import com.bralerix.widget.ProgressWheel;
import com.bralerix.widget.rtlviewpager.NoneScrollViewPager;
import com.bralerix.widget.viewpagerindicator.RecyclerViewIndicator;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import halloween.ui.FunHalloweenCategoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import functype.FunTypeCode;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.system.DensityUtils;

import fun.FunViewFactory;

import launch.FunLaunchExtras;

public class FunContainerView extends FrameLayout {
    private static final String TAG = "FunContainerView";
    private final static FunModel.FunType DEFAULT_FUN_TYPE = FunModel.FunType.FUN_TYPE_EMOJI;

    /**
     * Starts as emoji; switchFunType compares requests against this to decide between refreshing
     * and switching.
     */
    private FunModel.FunType mCurrentFunType = DEFAULT_FUN_TYPE;
    /**
     * Outer presenter of every page built, kept so destroy can unbind them all.
     */
    private final List<BasePresenter> presenters = new ArrayList<>();
    /**
     * views and callbacks are filled together in createAndAddFunView, so a type has both entries
     * or neither until destroy clears them.
     */
    private final Map<FunModel.FunType, View> views = new HashMap<>();
    private final Map<FunModel.FunType, ViewVisibilityListener> callbacks = new HashMap<>();
    /**
     * Handed to sticker presenters and to HalloweenPresenter.showWithIntent on each switch; set by
     * start, setIntent or a halloween launch extra.
     */
    private Intent intent;
    private OnFunTypeChangedListener funTypeChangedListener;

    public interface ViewVisibilityListener {
        void onViewHidden();
        void onViewShown(Bundle bundle);
    }

    public interface OnFunTypeChangedListener {
        void onFunTypeChanged(FunModel.FunType oldType, FunModel.FunType newType);
    }

    public FunContainerView(@NonNull Context context) {
        this(context,null,0);
    }

    public FunContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FunContainerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * Builds a 45dp-wide column pinned to the left: the triangle at the top, the emoji icon
     * centered, and the switch icon at the right 4dp down. onMessageEvent finds these views again
     * by the IDs set here.
     */
    private RelativeLayout createBigEmojiLayout(Context context, int height, RelativeLayout container){
        RelativeLayout.LayoutParams bigEmojiLayoutLP = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 45f),
                height);
        // -1 is the value of RelativeLayout.TRUE, which switches a boolean rule on.
        bigEmojiLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        RelativeLayout bigEmojiLayout = new RelativeLayout(context);
        bigEmojiLayout.setLayoutParams(bigEmojiLayoutLP);
        bigEmojiLayout.setId(R.id.fun_content_big_emoji_root);
        container.addView(bigEmojiLayout);


        ImageView triangle = new ImageView(context);
        RelativeLayout.LayoutParams triangleLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        triangleLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        triangleLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        triangle.setLayoutParams(triangleLP);
        triangle.setImageResource(R.drawable.img_bigemoji_triangle);
        triangle.setScaleType(ImageView.ScaleType.CENTER);
        triangle.setId(R.id.fun_content_big_emoji_traiangle);
        bigEmojiLayout.addView(triangle);

        ImageView emojiView = new ImageView(context);
        RelativeLayout.LayoutParams emojiViewLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        emojiViewLP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        emojiView.setLayoutParams(emojiViewLP);
        emojiView.setImageResource(R.drawable.ic_bigemoji_on);
        emojiView.setScaleType(ImageView.ScaleType.CENTER);
        emojiView.setId(R.id.fun_content_big_emoji);
        bigEmojiLayout.addView(emojiView);

        ImageView switchView = new ImageView(context);
        RelativeLayout.LayoutParams switchViewLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switchViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        switchViewLP.topMargin = DensityUtils.dp2px(context, 4f);
        switchView.setLayoutParams(switchViewLP);
        switchView.setImageResource(R.drawable.ic_switch_on);
        switchView.setScaleType(ImageView.ScaleType.CENTER);
        switchView.setId(R.id.fun_content_big_emoji_switch);
        bigEmojiLayout.addView(switchView);

        return bigEmojiLayout;
    }

    /**
     * Builds a 34dp square icon pinned to the right, with 8dp side margins and 3dp top and bottom
     * margins, tinted with the factory icon color by multiply.
     */
    private ImageView createKaomojiMoreIcon(Context context, RelativeLayout container){
        int size = DensityUtils.dp2px(context, 34f);
        int verMargin = DensityUtils.dp2px(context, 3f);
        int horMargin = DensityUtils.dp2px(context, 8f);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(horMargin,verMargin,horMargin,verMargin);
        ImageView iconV = new ImageView(context);
        iconV.setLayoutParams(lp);
        iconV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconV.setImageResource(R.drawable.ic_keyboard_kaomoji_more);
        iconV.setId(R.id.fun_content_kaomoji_more);
        iconV.setColorFilter(FunViewFactory.getIconColor(), PorterDuff.Mode.MULTIPLY);
        container.addView(iconV);
        return iconV;
    }

    private View createFunLayout(Context context, FunModel.FunType type) {
        Resources resources = context.getResources();
        int height = resources.getDimensionPixelOffset(R.dimen.keyboard_emoji_indicator_height);

        // The layout height for the big-emoji column comes from the indicator height dimension,
        // the same height the tab bar uses.
        RelativeLayout container = new RelativeLayout(context);
        // The Halloween layout holds only its category view (its tabs and pager). It has no
        // big-emoji IDs, so lookups for those IDs find nothing in it.
        if(type==FunModel.FunType.FUN_TYPE_HALLOWEEN){//just add halloween layout
            container.addView((FunHalloweenCategoryView) LayoutInflater.from(context).inflate(R.layout.fun_halloween_category_view,container,false));
            return container;
        }
        // The tab's RIGHT_OF and LEFT_OF rules refer to the IDs these helpers assign, so the tab
        // fills the space between the column and the icon.
        RelativeLayout bigEmojiLayout = createBigEmojiLayout(context, height, container);
        ImageView iconV = createKaomojiMoreIcon(context, container);

        RecyclerViewIndicator tab = new RecyclerViewIndicator(context);
        tab.setId(R.id.fun_content_tab);
        RelativeLayout.LayoutParams tabLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.keyboard_emoji_indicator_height)
        );
        tabLP.addRule(RelativeLayout.RIGHT_OF, bigEmojiLayout.getId());
        tabLP.addRule(RelativeLayout.LEFT_OF, iconV.getId());
        tabLP.leftMargin = DensityUtils.dp2px(context, 4f);
        tab.setLayoutParams(tabLP);
        container.addView(tab);

        NoneScrollViewPager pager = new NoneScrollViewPager(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The pager sits below the tab and takes the remaining height.
        lp.addRule(RelativeLayout.BELOW, tab.getId());
        pager.setLayoutParams(lp);
        pager.setId(R.id.fun_content_view_pager);
        container.addView(pager);

        return container;
    }

    /**
     * Stacks three children in a FrameLayout: the fun layout, then a centered progress wheel, then
     * a full-size error view. The last two start GONE, so only the fun layout shows at first.
     */
    private View createFunContentView(Context context, FunModel.FunType type) {
        Resources resources = context.getResources();
        FunContentView contentView = new FunContentView(context);
        contentView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        View funLayout = createFunLayout(context, type);
        contentView.addView(funLayout);

        ProgressWheel pb = new ProgressWheel(context);
        FrameLayout.LayoutParams pbLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pbLP.gravity = Gravity.CENTER;
        pb.setLayoutParams(pbLP);
        pb.setId(R.id.fun_progress_wheel);
        pb.setIndeterminateDrawable(ResourcesCompat.getDrawable(resources, R.drawable.progressbar_circle, null));
        pb.setVisibility(View.GONE);
        contentView.addView(pb);

        ErrorView errorView = new ErrorView(context);
        FrameLayout.LayoutParams errorViewLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setGravity(Gravity.CENTER);
        errorView.setLayoutParams(errorViewLP);
        errorView.setId(R.id.view_error_view);
        errorView.setVisibility(View.GONE);
        contentView.addView(errorView);
        contentView.applyTheme();
        errorView.setColor(FunViewFactory.getIconColor());

        return contentView;
    }

    /**
     * Builds a page and picks its presenter from the model's class: StickerModel gets a
     * StickerPresenter given the current intent, HalloweenModel gets a HalloweenPresenter, and
     * anything else gets a FunContentBasePresenter. That chosen presenter becomes the type's
     * visibility callback.
     */
    private View createAndAddFunView(FunModel.FunType type, Intent intent) {
        Context context = getContext();
        // The theme is set before any views are built, so the views created below resolve theme
        // attributes against AppTheme.
        context.setTheme(R.style.AppTheme);
        View funView = createFunContentView(context, type);
        BasePresenter funViewPresenter = new BasePresenter(funView);
        FunContentBasePresenter presenter = new FunContentBasePresenter();
        // A type with no content model gives null, which matches neither instanceof test and falls
        // to the default presenter.
        FunContentModel model = (FunContentModel) FunViewFactory.getContentModels().get(type);
        if (model instanceof StickerModel) {
            StickerPresenter stickerPresenter = new StickerPresenter();
            stickerPresenter.setIntent(intent);
            funViewPresenter.add(stickerPresenter).bind(model);
            callbacks.put(type, stickerPresenter);
        } else if (model instanceof HalloweenModel) {
            HalloweenPresenter halloweenPresenter = new HalloweenPresenter();
            funViewPresenter.add(halloweenPresenter).bind(model);
            callbacks.put(type, halloweenPresenter);
        } else {
            funViewPresenter.add(presenter).bind(model);
            callbacks.put(type, presenter);
        }
        presenters.add(funViewPresenter);
        views.put(type, funView);
        // Pages are added full size on top of earlier ones; visibility alone decides which page is
        // seen.
        addView(funView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        return funView;
    }

    /**
     * Maps the QUOTE and TEXT_ART codes to their types; any other value, KAOMOJI included, yields
     * kaomoji.
     */
    private FunModel.FunType funTypeFromValue(int value) {
        if (value == FunTypeCode.QUOTE.getValue()) {
            return FunModel.FunType.FUN_TYPE_QUOTE;
        }
        if (value == FunTypeCode.TEXT_ART.getValue()) {
            return FunModel.FunType.FUN_TYPE_TEXT_ART;
        }
        return FunModel.FunType.FUN_TYPE_KAOMOJI;
    }

    /**
     * Builds the emoji page and posts FUN_BOTTOM_CHECK_SELECT so subscribers can mark emoji as
     * selected, then registers. EventBus throws if an already registered subscriber registers
     * again, so call this once before each destroy.
     */
    public void start(Intent intent) {
        this.intent = intent;
        FunModel.FunType type = DEFAULT_FUN_TYPE;
        createAndAddFunView(type, intent);
        this.mCurrentFunType = type;
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_BOTTOM_CHECK_SELECT, type));
        EventBus.getDefault().register(this);
    }

    public FunModel.FunType getCurrentFunType() {
        return this.mCurrentFunType;
    }

    /**
     * Child views stay attached; only the maps and the intent are cleared, so later calls to
     * onHide and switchFunType find no callbacks.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        for (BasePresenter p : presenters) {
            p.unbind();
        }
        callbacks.clear();
        views.clear();
        this.intent = null;
    }

    /**
     * Only the presenter of the currently shown type is told about the hide.
     */
    public void onHide() {
        if (callbacks.containsKey(this.mCurrentFunType)) {
            callbacks.get(this.mCurrentFunType).onViewHidden();
        }
    }

    /**
     * Reads the shared launch extras. A kaomoji type takes precedence over a hashtag group, and a
     * halloween extra is checked separately, so it can switch again afterward. Finally, whatever
     * type is now current is told it is shown. For example, extra_kaomoji_type holding the QUOTE
     * code switches to the quote page.
     */
    public void handleLaunchExtras() {
        Bundle bundle = FunLaunchExtras.INSTANCE.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("extra_kaomoji_type")) {
                int value = bundle.getInt("extra_kaomoji_type", FunTypeCode.KAOMOJI.getValue());
                FunModel.FunType type = funTypeFromValue(value);
                // Kaomoji passes no bundle, while hashtag passes the full bundle so a
                // FunContentBasePresenter can receive it through setSpecialBundle.
                showTypeWithBundle(type, null);
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_BOTTOM_CHECK_SELECT, type));
            } else if (bundle.containsKey("extra_ins_hash_tag_group")) {
                FunModel.FunType type = FunModel.FunType.FUN_TYPE_HASHTAG;
                showTypeWithBundle(type, bundle);
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_BOTTOM_CHECK_SELECT, type));
            }
        }
        //halloween post
        if (bundle != null && bundle.containsKey("extra_type_halloween")) {
            // An intent is created if none was set, so the halloween extra has something to travel
            // in to HalloweenPresenter.showWithIntent.
            if (intent == null)
                intent = new Intent();
            intent.putExtra("extra_type_halloween", bundle.getString("extra_type_halloween"));
            FunModel.FunType type = FunModel.FunType.FUN_TYPE_HALLOWEEN;
            showType(type);
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUN_BOTTOM_CHECK_SELECT, type));
        }
        // The Halloween presenter receives the intent; every other presenter receives the launch
        // bundle.
        if (callbacks.containsKey(this.mCurrentFunType)) {
            ViewVisibilityListener visibilityListener = callbacks.get(this.mCurrentFunType);
            if (visibilityListener != null) {
                if (visibilityListener instanceof HalloweenPresenter) {
                    ((HalloweenPresenter) visibilityListener).showWithIntent(intent);
                } else
                    callbacks.get(this.mCurrentFunType).onViewShown(bundle);
            }
        }
    }

    public void showType(FunModel.FunType type) {
        switchFunType(type, null, true);
    }

    public void showTypeWithBundle(FunModel.FunType type, Bundle bundle) {
        switchFunType(type, bundle, true);
    }

    /**
     * Requesting the current type only refreshes that presenter's intent or bundle, with no
     * visibility change and no listener call. Otherwise the old page is hidden and its presenter
     * notified, the new page is created if missing and made visible, its presenter gets its
     * inputs, then it is notified if shouldNotify, and finally the change listener runs.
     */
    public void switchFunType(FunModel.FunType type, Bundle bundle, boolean shouldNotify) {
        final FunModel.FunType oldType = this.mCurrentFunType;
        if (type == mCurrentFunType) {
            ViewVisibilityListener listener = callbacks.get(type);
            if (listener != null) {
                if (listener instanceof StickerPresenter) {
                    ((StickerPresenter) listener).setIntent(intent);
                } else if (listener instanceof FunContentBasePresenter && bundle != null) {
                    ((FunContentBasePresenter) listener).setSpecialBundle(bundle);
                }
            }
            return;
        }
        View view = this.views.get(this.mCurrentFunType);
        ViewVisibilityListener callback = this.callbacks.get(this.mCurrentFunType);
        if (view != null && callback != null) {
            // INVISIBLE keeps the page in layout, so switching back needs no relayout of its
            // contents.
            view.setVisibility(View.INVISIBLE);
            callback.onViewHidden();
        } else {
            // Only logged; the switch still goes ahead to the new type.
            Log.e(TAG, "Wrong type of view to pause, mCurrentFunType = " + this.mCurrentFunType);
        }
        // The current type changes before the new page exists, so if creation fails the old page
        // stays hidden.
        this.mCurrentFunType = type;
        View viewToShow = this.views.get(type);
        if (viewToShow == null) {
            viewToShow = createAndAddFunView(type, intent);
            if (viewToShow == null) {
                Log.e(TAG, "Wrong type of view to resume, new type = " + type);
                return;
            }
        }
        viewToShow.setVisibility(View.VISIBLE);
        ViewVisibilityListener cb = this.callbacks.get(type);
        if (cb != null) {
            if (cb instanceof StickerPresenter) {
                ((StickerPresenter) cb).setIntent(intent);
            } else if (cb instanceof FunContentBasePresenter && bundle != null) {
                ((FunContentBasePresenter) cb).setSpecialBundle(bundle);
            }
        }
        // onViewShown gets null here; any bundle has already reached the presenter through
        // setSpecialBundle above.
        if (cb != null && shouldNotify) {
            if (cb instanceof HalloweenPresenter) {
                ((HalloweenPresenter) cb).showWithIntent(intent);
            } else
                cb.onViewShown(null);
        }

        // Reached only when the type actually changed, so the old and new types always differ.
        if (this.funTypeChangedListener != null) {
            this.funTypeChangedListener.onFunTypeChanged(oldType, this.mCurrentFunType);
        }
    }

    public void selectType(FunModel.FunType type, boolean shouldNotify) {
        switchFunType(type, null, true);
    }

    /**
     * Runs on the main thread because it changes views. It only reacts to
     * FUN_UPDATE_TOP_SWITCH_ICON, whose data is a Boolean, and only for the emoji page; if that
     * page has not been built yet, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        if (eventMessage.type == EventMessage.EventType.FUN_UPDATE_TOP_SWITCH_ICON) {
            boolean on = (Boolean) eventMessage.data;
            View cView = views.get(FunModel.FunType.FUN_TYPE_EMOJI);
            if (cView == null) return;
            ImageView emojiView = (ImageView) cView.findViewById(R.id.fun_content_big_emoji);
            ImageView emojiSwitch = (ImageView) cView.findViewById(R.id.fun_content_big_emoji_switch);
            ImageView triangle = (ImageView) cView.findViewById(R.id.fun_content_big_emoji_traiangle);
            if (emojiView == null) return;
            emojiView.setImageResource(on ? R.drawable.ic_bigemoji_on : R.drawable.ic_bigemoji_off);
            // In the off state the emoji icon is tinted with the factory icon color, the switch
            // shows its off image, and the triangle is removed from layout.
            if (!on) {
                Drawable wrapDrawable = DrawableCompat.wrap(emojiView.getDrawable());
                DrawableCompat.setTint(wrapDrawable, FunViewFactory.getIconColor());
            }
            emojiSwitch.setImageResource(on ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
            triangle.setVisibility(on ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Takes effect on the next switch, when sticker and halloween presenters are given this
     * intent.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setOnFunTypeChangedListener(OnFunTypeChangedListener listener) {
        this.funTypeChangedListener = listener;
    }
}
