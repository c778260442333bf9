/*
 * Base presenter for SyneZo cells. bindData stores the model, sets the cell ratio, looks up the
 * shared views and tints the spinner, then hands the model's data item to the subclass's bindItem.
 * unBind cancels any Glide load on the image view.
 */
package synezo;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.inputmethod.latin.LatinIME;
import com.bumptech.glide.Glide;
import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;
import com.bralerix.widget.RatioFrameLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import util.system.LoginChecker;

public abstract class SyneZoPresenter<T> extends SyneZoBase {
    protected AppCompatImageView imageView;
    protected AppCompatTextView sourceText;
    protected View sourceBg;
    protected ProgressBar spinner;

    /**
     * Valid only after bindData has run. Before that syneZo is null and this call throws.
     */
    protected int getCategoryPosition() {
        return syneZo.categoryModel.getPosition();
    }

    protected abstract void bindItem(T data);

    private SyneZoModel syneZo;

    @Override
    protected void bindData(SyneZoModel model) {
        this.syneZo = model;
        ((RatioFrameLayout) aQuery.getView()).setRatio(1.6363636F);
        sourceBg = aQuery.find(R.id.source_bg).getView();
        sourceText = (AppCompatTextView) aQuery.find(R.id.source).getView();
        spinner = (ProgressBar) aQuery.find(R.id.pw_spinner).getView();
        // mutate gives this spinner its own drawable state, so the accent tint does not spread to
        // other spinners that share it.
        Drawable drawable = spinner.getIndeterminateDrawable().mutate();
        drawable.setColorFilter(LatinIME.getInstance().getResources().getColor(R.color.accent_color), PorterDuff.Mode.SRC_ATOP);
        imageView = (AppCompatImageView) aQuery.find(com.alex.max.R.id.image_view).getView();
        // Unchecked cast: the model's data item must match the subclass's type T, or a
        // ClassCastException occurs when bindItem receives it.
        bindItem((T) syneZo.dataItem);
    }

    @Override
    protected void unBind() {
        if (imageView != null) {
            // Glide is cleared only when LoginChecker.isActive reports the image view's context as
            // active.
            if (LoginChecker.isActive(imageView.getContext())) {
                Glide.with(imageView.getContext()).clear(imageView);
            }
        }
    }

}
