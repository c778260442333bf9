package app.board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunBottomView;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerLayout;
import com.bralerix.inputmethod.keyboard.ui.view.fun.FunContainerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import fun.FunViewFactory;
import launch.FunLaunchExtras;
import layout.FunLayoutSizes;
import yi.UiModule;

/**
 * The fun panel board (BoardType.BOARD_EMOJI), in place of the keys: the fun types' pages over a
 * bottom bar. It opens on the emoji page; the extras it was opened with pick another type.
 */
public class FunModule extends UiModule {

    private FunContainerView funContainerView;
    private boolean started;

    @Override
    protected View onCreateView(Context context, ViewGroup parent) {
        FunContainerLayout layout = new FunContainerLayout(context);
        FunBottomView bottom = new FunBottomView(context);
        bottom.setId(R.id.fun_bottom_view);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FunLayoutSizes.getFunLayoutHeight());
        // Content and bar are placed from the panel's top, so a measure in more than the panel's
        // height keeps the bar in view.
        int barTop = FunLayoutSizes.getHeight() - FunLayoutSizes.getFunLayoutHeight();
        bottomLp.topMargin = barTop;
        layout.addView(bottom, bottomLp);
        bottom.setModels(FunViewFactory.getBottomModels());
        funContainerView = new FunContainerView(context);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barTop);
        layout.addView(funContainerView, contentLp);
        return layout;
    }

    @Override
    public void onShow() {
        Bundle extras = FunLaunchExtras.INSTANCE.getExtras();
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!started) {
            funContainerView.start(intent);
            started = true;
        } else {
            funContainerView.setIntent(intent);
        }
        funContainerView.handleLaunchExtras();
    }

    @Override
    public void onHide() {
        funContainerView.onHide();
    }

    public void showType(FunModel.FunType type) {
        funContainerView.showType(type);
    }

    public FunContainerView getFunContainerView() {
        return funContainerView;
    }
}
