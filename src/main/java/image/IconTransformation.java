/*
 * A Glide transformation that scales an icon with fitCenter into the requested size. Its cache
 * key, equality and hash all rest on one fixed ID string, so every instance counts as the same
 * transformation for caching.
 */
package image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Fits an icon whole inside its box, keeping its proportions. */
public class IconTransformation extends BitmapTransformation {

    private static final String ID = "image.IconTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID's bytes feed Glide's disk cache key, so changing ID keeps older cached results
        // from being reused.
        messageDigest.update(ID.getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, matching hashCode and the cache key.
        return o instanceof IconTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
