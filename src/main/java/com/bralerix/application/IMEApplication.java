/*
 * Application entry point that sets up the main process. It publishes itself as a singleton, keeps
 * secondary processes apart, then runs module, service, font, widget, subscription and ad setup in
 * a fixed order and records how long that took. An activity lifecycle callback counts started and
 * created activities to track whether the app is in the foreground, when it last went to the
 * background, and which components were last created, paused or stopped. ServiceManagerTemp is
 * created here and reached through getServiceManagerTemp, and AppContextHolder reads the instance
 * and its main Handler.
 */
package com.bralerix.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.kk.widget.manager.WidgetManager;
import admanager.AdManager;
import lorvidor.MaxAdConfig;
import lorvidor.MaxAdProvider;
import maxoptions.MaxNativeOptions;
import java.util.Collections;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import com.kk.widget.notification.ForegroundServiceKt;
import com.bralerix.app.main.mine.download.MineDownloadActivity;
import com.bralerix.app.splash.SplashConfig;
import com.bralerix.app.splash.SplashLauncher;
import com.bralerix.app.ui.subscribe.SubscribeManager;
import com.bralerix.receiver.ApkMonitorReceiver;
import com.bralerix.receiver.CombineBroadcastReceiver;
import com.bralerix.recommend.RecommendManager;
import com.tencent.mmkv.MMKV;

import base.AppHolder;

import compat.ReceiverCompat;

import config.DebugConfig;

import fonthost.FontHostInitializer;

import service.ServiceLocator;
import service.ServiceType;

import stats.FunTaskQueue;

import startup.ContextInitializer;

import tracker.ActivityTracker;

import util.system.ProcessHelper;

public class IMEApplication extends MultiDexApplication {

    private static final String TAG = "IMEApplication";

    /**
     * Counts activities that are started and not yet stopped; reaching zero marks the move to the
     * background.
     */
    private int mCount = 0;
    /**
     * Holds created minus destroyed activities, and is returned by getActiveActivityCount.
     */
    private int mUnDestroyedCount = 0;

    private boolean mFront = false;

    private ComponentName lastPausedActivityComponentName;
    private ComponentName lastCreatedActivityComponentName;
    private ComponentName lastStoppedActivityComponentName;
    private Handler mMainHandler;
    /**
     * Holds the wall-clock milliseconds of the last move to the background, or -1 if that has not
     * happened in this process.
     */
    private long lastBackgroundTime = -1;
    private ServiceManagerTemp serviceManagerTemp;

    /**
     * Set early in onCreate in every process, so getInstance returns null only before that point.
     */
    private static IMEApplication sInstance;

    public static IMEApplication getInstance() {
        return sInstance;
    }

    static {
        // Runs at class load, before any activity inflates vector drawables through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppHolder.application and sInstance are both set before any initializer runs, so code
        // reached from initForMainProcess can already resolve the application.
        AppHolder.application = this;

        // elapsedRealtime is monotonic, so the recorded init time is unaffected by wall-clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();
        sInstance = this;
        String processName = ProcessHelper.getProcessName(this);
        if (DebugConfig.enabled) {
            Log.i(TAG, "onCreate: processName: " + processName);
        }

        // Secondary processes get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, several processes cannot share one WebView data directory, so
            // each non-main process gets a suffix named after itself.
            if (!getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Excluded processes stop here with no modules, handler or ServiceManagerTemp and no init
        // time recorded, so getMainHandler and getServiceManagerTemp return null there.
        if (ProcessHelper.isExcludedProcess(processName)) {
            Log.w(TAG, "onCreate: break current process init process: " + processName);
            return;
        }

        initForMainProcess();

        FunTaskQueue.getInstance().recordAppInitTime(SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * 代码初始化
     */
    private void initForMainProcess() {
        if (DebugConfig.enabled) {
            Log.i(TAG, "initForMainProcess: ");
        }
        // Context and module registration come first, and the lifecycle callback is registered
        // before any activity of this process can start.
        ContextInitializer.init(this);
        ModuleInitializer.init(this);
        registerActivityLifecycleCallbacks(lifecycleCallback);
        // The handler must exist before serviceManagerTemp.init, whose delayed work is posted
        // through AppContextHolder.getMainHandler and would otherwise get a throwaway Handler.
        mMainHandler = new Handler(Looper.getMainLooper());
        serviceManagerTemp = new ServiceManagerTemp();
        serviceManagerTemp.init(this);

        // 提前 init
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        // The remote config, setting and state services are loaded eagerly rather than on first
        // use.
        serviceLocator.load(ServiceType.SERVICE_REMOTE_CONFIG);
        serviceLocator.load(ServiceType.SERVICE_SETTING);
        serviceLocator.load(ServiceType.SERVICE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Package and custom broadcasts are registered only on Android O and later, one second
            // after this point, so registration happens after onCreate has returned.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBroadcastReceiver();
                }
            }, 1000L);
        }
        MMKV.initialize(this);

        FontHostInitializer.init(this, "fonts_app_host");

        ForegroundServiceKt.start();

        // Init widget
        WidgetManager.INSTANCE.setIntentFactory((context, data) -> {
            Intent intent = MineDownloadActivity.intent(context, data);
            SplashConfig config = new SplashConfig("host_widget_open", "widget");
            config.setLaunchType(4);
            Intent real = SplashLauncher.buildIntent(context, config, intent);
            return real;
        });

        // Init subscribe
        SubscribeManager.init(this);

        // Init ads: the ad pack loads through the MAX provider; native ads use layout max_native_ad
        AdManager.INSTANCE.setProvider(new MaxAdProvider(new MaxAdConfig(
                Collections.singletonMap("101", new MaxNativeOptions(new MaxNativeOptions.Binding(
                        R.layout.max_native_ad, R.id.native_ad_title, R.id.native_ad_body,
                        R.id.native_ad_icon, R.id.native_ad_media, R.id.native_ad_cta,
                        R.id.native_ad_advertiser, R.id.native_ad_options))),
                oid -> null, null)));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so the filter must declare
        // the "package" data scheme or they will not match.
        filter.addDataScheme("package");
        ApkMonitorReceiver apkMonitorReceiver = new ApkMonitorReceiver();
        ReceiverCompat.register(this, apkMonitorReceiver, filter);

        // This filter declares no data scheme, so it matches only intents without data. It covers
        // the app-specific actions and connectivity changes, all handled by
        // CombineBroadcastReceiver.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes");
        filter1.addAction("CHANGE_FONT_cNnogFgEw559ScbmyaoY");
        filter1.addAction("android.intent.qisi.action.EMOJI_FONT_SETTING");
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // Status of network change
        CombineBroadcastReceiver combineBroadcastReceiver = new CombineBroadcastReceiver();
        ReceiverCompat.register(this, combineBroadcastReceiver, filter1);
    }


    /**
     * The counts rely on Android starting the new activity before stopping the old one. With A
     * open, opening B moves mCount from 1 to 2, then A's stop brings it to 1, so mFront stays
     * true. Pressing Home then stops B, taking it from 1 to 0, and the background steps run once.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            lastCreatedActivityComponentName = activity.getComponentName();
            mUnDestroyedCount++;

            if (activity.getIntent() != null && activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                    && activity.getIntent().getAction() != null && activity.getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mCount++;
            // mFront becomes true on any start and is reset only when the started count reaches
            // zero.
            if (!mFront) {
                mFront = true;
            }

            ActivityTracker.onStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityTracker.onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            lastPausedActivityComponentName = activity.getComponentName();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            lastStoppedActivityComponentName = activity.getComponentName();
            mCount--;
            if (mCount == 0) {
                mFront = false;
                // The background time is recorded and RecommendManager is notified only on the
                // last stop, not on every activity stop.
                lastBackgroundTime = System.currentTimeMillis();
                RecommendManager.INSTANCE.onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mUnDestroyedCount--;
            ActivityTracker.onDestroyed(activity);
        }
    };

    public ComponentName getLastPausedActivityComponentName() {
        return lastPausedActivityComponentName;
    }

    public ComponentName getLastCreatedActivityComponentName() {
        return lastCreatedActivityComponentName;
    }

    public Handler getMainHandler() {
        // Returns null in excluded processes and before initForMainProcess has run.
        return mMainHandler;
    }

    public long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public int getActiveActivityCount() {
        return mUnDestroyedCount;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public ServiceManagerTemp getServiceManagerTemp() {
        return serviceManagerTemp;
    }

    public boolean isNewUserFirstOpen() {
        // Returns false when serviceManagerTemp is absent or when initUpgrade has not yet set the
        // new-user flag.
        return serviceManagerTemp != null && serviceManagerTemp.isNewUser();
    }
}
