package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.bralerix.application.AppContextHolder;
import com.bralerix.model.Sticker2;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prefs.AppPreferences;
import retrofit2.Response;

/**
 * The sticker groups that installed sticker-pack apps bring, saved by package name; the groups the
 * keyboard's sticker panel shows (downloaded, sticker-pack apps, then the sticker server's), the
 * recent stickers, and the count of store groups not yet seen.
 */
public class StickerGroupSync {

    private static final StickerGroupSync INSTANCE = new StickerGroupSync();

    private List<Sticker2.StickerGroup> groups;
    private int running;
    private boolean keyboardVisible;
    private int unreadCount;

    /** Told on the UI thread with the groups that a {@link LoadTask} read. */
    public interface Callback {
        void succeed(LoadTask loadTask, List<Sticker2.StickerGroup> stickerGroups);
    }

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
            groups = packGroups(context);
        }
        return groups;
    }

    /** The groups of the sticker-pack apps, as saved. */
    private static List<Sticker2.StickerGroup> packGroups(Context context) {
        List<Sticker2.StickerGroup> list = new ArrayList<>();
        for (String packageName : prefs(context).getStringSet("packages", new HashSet<String>())) {
            Sticker2.StickerGroup group = new Sticker2.StickerGroup();
            group.key = packageName;
            group.packageName = packageName;
            group.name = prefs(context).getString(packageName, packageName);
            list.add(group);
        }
        return list;
    }

    /** The groups that the sticker panel shows now. */
    public synchronized void setGroups(List<Sticker2.StickerGroup> stickerGroups) {
        groups = new ArrayList<>(stickerGroups);
    }

    /** The store shows a count of its new groups when the config "sticker_store_count" is "1". */
    public boolean isStoreCountEnabled() {
        return "1".equals(AppPreferences.getInstance().getString("sticker_store_count", "0"));
    }

    public synchronized boolean hasRedDot() {
        return unreadCount > 0;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void setUnreadCount(int count) {
        unreadCount = count;
    }

    /** The stickers sent last, newest first, kept in the preferences. */
    public synchronized List<Sticker2> getRecentStickers() {
        String json = prefs(AppContextHolder.getInstance().getContext()).getString("recent", null);
        return json == null ? new ArrayList<>()
                : new Gson().fromJson(json, new TypeToken<List<Sticker2>>() { }.getType());
    }

    public synchronized void setRecentStickers(List<Sticker2> stickers) {
        prefs(AppContextHolder.getInstance().getContext()).edit()
                .putString("recent", new Gson().toJson(stickers)).apply();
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

    /**
     * Reads the groups the sticker panel shows: the downloaded ones (files/downloads/sticker/<key>),
     * those of sticker-pack apps, then the sticker server's popular groups not downloaded; without
     * the server, the local ones alone. On the first load (showNotify) the server's groups that are
     * not downloaded count as unread in the store.
     */
    public static class LoadTask extends AsyncTask<Void, Void, List<Sticker2.StickerGroup>> {
        private final Context context;
        private final Callback callback;
        private final boolean showNotify;

        public LoadTask(Context context, Callback callback, boolean showNotify, String selectId) {
            this.context = context.getApplicationContext();
            this.callback = callback;
            this.showNotify = showNotify;
        }

        @Override
        protected List<Sticker2.StickerGroup> doInBackground(Void... voids) {
            List<Sticker2.StickerGroup> result = new ArrayList<>();
            Set<String> local = new HashSet<>();
            File[] dirs = new File(context.getFilesDir(), "downloads/sticker").listFiles(File::isDirectory);
            if (dirs != null) {
                Arrays.sort(dirs);
                for (File dir : dirs) {
                    if (dir.getName().endsWith(".part")) {
                        continue;
                    }
                    Sticker2.StickerGroup group = new Sticker2.StickerGroup();
                    group.key = dir.getName();
                    group.name = dir.getName();
                    group.stickers = new ArrayList<>();
                    for (int i = 0; new File(dir, String.valueOf(i)).isFile(); i++) {
                        group.stickers.add(new File(dir, String.valueOf(i)).toURI().toString());
                    }
                    group.icon = group.stickers.isEmpty() ? null : group.stickers.get(0);
                    local.add(group.key);
                    result.add(group);
                }
            }
            result.addAll(packGroups(context));
            try {
                Response<ResultData<List<Sticker2.StickerGroup>>> response =
                        RequestManager.getInstance().getApiService().getStickerGroups("popular").execute();
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    int unread = 0;
                    for (Sticker2.StickerGroup group : response.body().data) {
                        if (!local.contains(group.key)) {
                            result.add(group);
                            unread++;
                        }
                    }
                    if (showNotify) {
                        getInstance().setUnreadCount(unread);
                    }
                }
            } catch (IOException e) {
                // The server can't be reached: the local groups alone.
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Sticker2.StickerGroup> stickerGroups) {
            callback.succeed(this, stickerGroups);
        }
    }
}
