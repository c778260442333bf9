/*
 * Loads a GIF item's image into the parent presenter's image view with Glide, using the first
 * non-empty URL among GIF, MP4 and preview.
 */
package synezo;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bralerix.model.keyboard.LocalGif;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class GifItemPresenter extends SyneZoPresenter<LocalGif> {

    @Override
    protected void bindItem(LocalGif item) {
        String url = item.gifUrl;
        // Fallback order is gifUrl, then mp4Url, then preViewUrl; each field is used only when the
        // earlier ones are null or empty.
        if (TextUtils.isEmpty(url)) {
            url = item.mp4Url;
        }
        if (TextUtils.isEmpty(url)) {
            url = item.preViewUrl;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.color.item_default_background).error(R.color.item_default_background).diskCacheStrategy(DiskCacheStrategy.DATA))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide apply the loaded image or
                        // the error image to the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
