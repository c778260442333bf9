/*
 * Runs the main process's service setup and the once-per-version upgrade check. init wires up
 * requests, font callbacks and the font folder, themes and feature config, starts the app tasks,
 * and schedules more work ten seconds later on the main handler. initUpgrade, reached through
 * notifyInitUpgrade, compares the stored version code with 492 to decide whether the user is new.
 * When the codes differ it runs the migration and a user-info job and stores 492. The new-user
 * flag it sets backs IMEApplication.isNewUserFirstOpen.
 */
package com.bralerix.application;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;
import com.bralerix.modularization.ZalleRio;
import com.bralerix.modularization.Font;
import com.bralerix.modularization.ModuleProxy;
import com.bralerix.modularization.Sound;
import com.bralerix.request.RequestManager;
import com.bralerix.service.FirebaseWorker;

import java.io.File;

import appstart.AppStarter;

import config.DebugConfig;

import prefs.AppPreferences;
import feature.FeatureConfigSource;

import service.ServiceLocator;
import service.ServiceType;

import okhttp3.OkHttpClient;

import stats.FunTaskQueue;

import settings.SearchHistoryStore;

import startup.CacheCleaner;

import tasks.AppInitTask;
import tasks.DelayedInitTask;

import theme.ThemeManager;

import util.system.FileUtils;
import util.system.PrefUtils;

public class ServiceManagerTemp {

    /**
     * Stays null until initUpgrade runs, and isNewUser treats null as false.
     */
    private Boolean newUser = null;

    /**
     * Any non-null value makes initUpgrade return at once, so the upgrade check runs at most once
     * per instance.
     */
    private Boolean upgradeFinished = null;

    /**
     * -1 means not yet read. After the first read it holds the stored code and is not refreshed
     * when initUpgrade writes 492.
     */
    private int versionCode = -1;


    public int getVersionCode() {
        if (versionCode == -1) {
            // A missing key yields 0, which initUpgrade treats as a fresh install.
            versionCode = PrefUtils.getInt(AppContextHolder.getInstance().getContext(), "PREF_APP_VERSIONCODE", 0);
        }
        return versionCode;
    }


    public void init(Context context) {
        // RequestManager is set up first because FeatureConfigProvider hands its HTTP client to
        // AppPreferences, which is initialized a few steps later.
        RequestManager.getInstance().init(context);
        // The callbacks are set before initFontCenter calls Font.getInstance.
        registerFontCallbacks();
        initFontCenter(context);

        ThemeManager.getInstance().init(context);

        // init feature control
        AppPreferences.getInstance().setConfigSource(new FeatureConfigProvider());
        AppPreferences.getInstance().init();

        AppStarter.with(context).start();

        AppInitTask.getInstance().init(context);
        // 延迟10s初始化
        scheduleDelayedInit();
    }

    private void registerFontCallbacks() {
        // Each module proxy gets its callback only when isSupport is true, and ZalleRio is also
        // initialized straight away.
        if (Font.isSupport()) {
            Font.setGetInstanceCallback(new ModuleProxy.GetInstanceCallback() {
                @Override
                public Object getInstance() {
                    return FontInstanceProvider.getFontInstance();
                }
            });
        }
        if (ZalleRio.isSupport()) {
            ZalleRio.setGetInstanceCallback(new ModuleProxy.GetInstanceCallback() {
                @Override
                public Object getInstance() {
                    return ZalleRioInstanceProvider.getZalleRioInstance();
                }
            });
            ZalleRio.getInstance().init();
        }
        if (Sound.isSupport()) {
            Sound.setGetInstanceCallback(new ModuleProxy.GetInstanceCallback() {
                @Override
                public Object getInstance() {
                    return SoundInstanceProvider.getSoundInstance();
                }
            });
        }
    }


    private void initFontCenter(Context context) {
        if (Font.isSupport()) {
            Font.getInstance().initFontCenter("cNnogFgEw559ScbmyaoY", context);
            // The font directory path is resolved on an IO worker and handed to Font on the UI
            // thread.
            WorkMan.getInstance().obtain(Void.class)
                    .next(WorkMode.IO(), input -> getFontFolder(context, input))
                    .submit(WorkMode.UI(), path -> setFontFolder(path));
        }
    }

    private static String getFontFolder(Context context, Class input) {
        return FileUtils.getFontDir(context).getAbsolutePath();
    }

    private static void setFontFolder(String path) {
        Font.getInstance().setFontFolder(path);
    }

    public static void notifyInitUpgrade() {
        IMEApplication instance = IMEApplication.getInstance();
        // Does nothing before the application exists or in a process without a ServiceManagerTemp.
        if (instance == null) {
            return;
        }
        ServiceManagerTemp serviceManager = instance.getServiceManagerTemp();
        if (serviceManager != null) {
            serviceManager.initUpgrade(IMEApplication.getInstance());
        }
    }

    public void initUpgrade(Context context) {
        if (upgradeFinished != null) {
            return;
        }
        // A stored code of 0 means a fresh install, so newUser is true: the keyboard migration is
        // skipped, the job is queued, 492 is stored, and the first-open flag and install referrer
        // are set up. A stored 480 gives newUser false and runs the migration, while a stored 492
        // skips the whole block.
        newUser = getVersionCode() == 0;

        // versionCode still holds the old stored value here and in the log below.
        if (492 != versionCode) {
            migrateKeyboardLayout(versionCode);
            enqueueUserInfoUpdate();
            PrefUtils.putInt(context, "PREF_APP_VERSIONCODE", 492);
        }

        if (newUser) {
            SearchHistoryStore state = (SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING);
            state.setFirstOpen(true);
            // Init install referrer
            ServiceLocator.getInstance().load(ServiceType.SERVICE_READ_REFERRER);
        }

        upgradeFinished = Boolean.FALSE;

        if (DebugConfig.enabled) {
            Log.i("ServiceManagerTemp", "initUpgrade: mIsNew: " + newUser + " , oldCode: " + versionCode + " , newCode: 492");
        }
    }

    private void migrateKeyboardLayout(int oldVersionCode) {
        // On an upgrade from an earlier code, a missing keyboard layout preference is set to
        // layout 0; fresh installs are left alone.
        if (oldVersionCode != 0) {
            boolean keyboardLayoutExists = PrefUtils.contains(AppContextHolder.getInstance().getContext(), "pref_keyboard_layout");
            if (!keyboardLayoutExists) {
                SearchHistoryStore.setKeyboardLayout(0);
            }
        }
    }

    private void enqueueUserInfoUpdate() {
        Data data = new Data.Builder()
                .putString("tag", "update_user_info_job")
                .build();
        final OneTimeWorkRequest userInfoWorkRequest = new OneTimeWorkRequest.Builder(FirebaseWorker.class)
                .addTag("update_user_info_job")
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .setInputData(data)
                .build();
        // With KEEP, an already queued or running job with this name stays and this request is
        // dropped. The job runs only while a network connection is available.
        WorkManager.getInstance(AppContextHolder.getInstance().getContext()).enqueueUniqueWork(
                "update_user_info_job", ExistingWorkPolicy.KEEP, userInfoWorkRequest);
    }

    public boolean isNewUser() {
        return newUser != null && newUser;
    }

    private class FeatureConfigProvider implements FeatureConfigSource {

        @Override
        public File getConfigDir() {
            // Feature config files live in feature_config under the app's internal files
            // directory.
            return new File(AppContextHolder.getInstance().getContext().getFilesDir(), "feature_config");
        }

        @Override
        public boolean isDebugMode() {
            // Debug mode is always off for feature config, whatever DebugConfig says.
            return false;
        }

        @Override
        public OkHttpClient getHttpClient() {
            return RequestManager.getInstance().getHttpClient();
        }
    }

    private void scheduleDelayedInit() {
        // Delay 10s
        AppContextHolder.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.elapsedRealtime();
                EmojiAppStyleManager.getInstance().init();
                ThemeManager.getInstance().refresh(null);
                DelayedInitTask.getInstance().run();
                CacheCleaner.clean();
                FunTaskQueue.getInstance().recordDelayedInitTime(SystemClock.elapsedRealtime() - startTime);
            }
        }, 10 * 1000);
    }
}
