/*
 * Lists the folder names under assets/sound as the bundled pack names, reading the assets again on
 * every getList call.
 */
package sound;

import com.bralerix.application.AppContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sound packs that ship in the app's assets, under sound/&lt;pack&gt;/.
 */
public class ResourceCache {

    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /**
     * Never returns null. A null listing or an IOException gives an empty list, and each call
     * returns a new mutable list.
     */
    public ArrayList<String> getList() {
        try {
            String[] packs = AppContextHolder.getInstance().getContext().getAssets().list("sound");
            return new ArrayList<>(Arrays.asList(packs == null ? new String[0] : packs));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
