/*
 * Puts a tinted circular backdrop behind the toolbar search button, and switches the keyboard to
 * search mode on click. bind builds the backdrop, wires the click and registers on the EventBus;
 * unBind unregisters. The click posts a FUNCTION_SWITCH_SEARCH event, after a delay if a flash pop
 * has to be dismissed first. A KEYBOARD_SHOW_HIDE_SEARCH event carrying an EditorInfo hides or
 * shows the entry by the field's input type.
 */
package toolbar.entry;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralerix.inputmethod.keyboard.pop.flash.view.FlashPopView;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import gesture.GestureHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

import theme.ThemeManager;

import util.system.DensityUtils;

import layout.FunLayoutSizes;

import helper.ImeSessionManager;
import helper.ViewUtils;

public class SearchEntryPresenter extends BasePresenter implements View.OnClickListener {
    private ImageView entryImageButton;
    private ImageView backdropView;

    private void logSearchClick() {
        // Uses the button's context, which is set only in bind, and bind also wires the click that
        // calls this.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.entryImageButton.getContext());
        Bundle bundle = new Bundle();
        bundle.putString("layout", "keyboard_toolbar");
        bundle.putString("item", "search_box_clk");
        bundle.putString("operate_type", "click");
        instance.logEvent("search_box_clk", bundle);
    }

    @Override
    public void bind(Object obj) {
        // The backdrop is 34dp square, converted to pixels for the current density, and centered
        // in the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.view.getContext(), 34.0f), DensityUtils.dp2px(this.view.getContext(), 34.0f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView imageView = new ImageView(this.view.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.fun_entry_search_presenter_bg);
        Drawable background = imageView.getBackground();
        // The tint and alpha 51 are applied only when the background resource loads as a
        // GradientDrawable; any other drawable is left as it is.
        if (background instanceof GradientDrawable) {
            int color = ThemeManager.getInstance().getThemeColor("colorSuggested", 0);
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(color);
            gradientDrawable.setAlpha(51);
        }
        // A repeated bind takes out the backdrop of the last one.
        if (this.backdropView != null && this.backdropView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.backdropView.getParent()).removeView(this.backdropView);
        }
        // Inserted at index 0, so the backdrop is drawn before, and so behind, the other children.
        aQuery.addViewAt(imageView, 0);
        this.backdropView = imageView;
        this.entryImageButton = (ImageView) aQuery.find(R.id.entry_image_button).getImageView();
        this.entryImageButton.setOnClickListener(this);
        aQuery.setVisibility(View.VISIBLE);
        // The check lets bind run more than once without a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A click while locked, or while the fun layout is showing, does nothing and logs nothing.
        if (!ViewUtils.isLocked() && !FunLayoutSizes.isFunLayoutShowing()) {
            logSearchClick();
            if (GestureHandler.getInstance().isShowing(FlashPopView.class)) {
                ImeSessionManager.getInstance().dismissPop();
                // The search switch waits 500 ms so the pop can be dismissed first.
                aQuery.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_SWITCH_SEARCH));
                    }
                }, 500);
            } else {
                EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_SWITCH_SEARCH));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        if (eventMessage.type == EventMessage.EventType.KEYBOARD_SHOW_HIDE_SEARCH) {
            Object obj = eventMessage.data;
            // Data that is not an EditorInfo leaves visibility unchanged.
            if (obj instanceof EditorInfo) {
                // Only an input type of exactly 18 hides the entry; any other value shows it.
                if (((EditorInfo) obj).inputType == 18) {
                    aQuery.setVisibility(View.GONE);
                } else {
                    aQuery.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void unBind() {
        // The guard makes unBind harmless when bind never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
