package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.bralerix.model.Sticker2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sticker groups that installed sticker-pack apps bring, saved by package name.
 */
public class StickerGroupSync {

    private static final StickerGroupSync INSTANCE = new StickerGroupSync();

    private List<Sticker2.StickerGroup> groups;
    private int running;
    private boolean keyboardVisible;

    public interface Listener {
        void onSuccessful(Sticker2.StickerGroup group);

        void onFailure(Sticker2.StickerGroup group);
    }

    public static StickerGroupSync getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sticker_groups", Context.MODE_PRIVATE);
    }

    public synchronized void refresh() {
        groups = null;
    }

    /** True while a group is being read. */
    public synchronized boolean isRunning() {
        return running > 0;
    }

    private synchronized void setRunning(boolean start) {
        running += start ? 1 : -1;
    }

    /** The groups are read again the next time the keyboard shows them. */
    public void onWindowHidden() {
        refresh();
    }

    public synchronized void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public synchronized List<Sticker2.StickerGroup> getGroups(Context context) {
        if (groups == null) {
            groups = new ArrayList<>();
            for (String packageName : prefs(context).getStringSet("packages", new HashSet<String>())) {
                Sticker2.StickerGroup group = new Sticker2.StickerGroup();
                group.key = packageName;
                group.packageName = packageName;
                group.name = prefs(context).getString(packageName, packageName);
                groups.add(group);
            }
        }
        return groups;
    }

    synchronized void addGroup(Context context, Sticker2.StickerGroup group) {
        Set<String> packages = new HashSet<>(prefs(context).getStringSet("packages", new HashSet<String>()));
        packages.add(group.packageName);
        prefs(context).edit().putStringSet("packages", packages).putString(group.packageName, group.name).commit();
        groups = null;
    }

    public synchronized void removeGroup(Context context, String packageName) {
        Set<String> packages = new HashSet<>(prefs(context).getStringSet("packages", new HashSet<String>()));
        packages.remove(packageName);
        prefs(context).edit().putStringSet("packages", packages).remove(packageName).commit();
        groups = null;
    }

    /**
     * Reads the group of one sticker-pack app (named by its app label) and saves it; a package
     * that is not installed fails.
     */
    public static class SyncTask extends AsyncTask<Void, Void, Sticker2.StickerGroup> {
        private final Context context;
        private final String packageName;
        private final Listener listener;

        public SyncTask(Context context, String packageName, Listener listener) {
            this.context = context.getApplicationContext();
            this.packageName = packageName;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            getInstance().setRunning(true);
        }

        @Override
        protected Sticker2.StickerGroup doInBackground(Void... voids) {
            Sticker2.StickerGroup group = new Sticker2.StickerGroup();
            group.key = packageName;
            group.packageName = packageName;
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                group.name = String.valueOf(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            getInstance().addGroup(context, group);
            return group;
        }

        @Override
        protected void onPostExecute(Sticker2.StickerGroup group) {
            getInstance().setRunning(false);
            if (group != null) {
                listener.onSuccessful(group);
            } else {
                Sticker2.StickerGroup failed = new Sticker2.StickerGroup();
                failed.packageName = packageName;
                listener.onFailure(failed);
            }
        }
    }
}
