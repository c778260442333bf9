package al;

import android.content.ComponentCallbacks2;

import com.bralerix.application.AppContextHolder;
import com.bumptech.glide.Glide;

/**
 * Gives back memory once the keyboard is hidden: images that are not on screen any more.
 */
public class ResourceReleaser {

    private static final ResourceReleaser INSTANCE = new ResourceReleaser();

    public static ResourceReleaser getInstance() {
        return INSTANCE;
    }

    public void release() {
        Glide.get(AppContextHolder.getInstance().getContext()).trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }
}
