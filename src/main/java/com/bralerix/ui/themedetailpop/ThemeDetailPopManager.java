package com.bralerix.ui.themedetailpop;

import android.app.Application;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import prefs.AppPreferences;

/**
 * The theme-detail pop of the home screen. A launch from a theme shortcut starts it; the home
 * screen prepares it on a plain launch and shows it once, when a theme recommendation was asked
 * for and the "theme_detail_pop" switch is "1".
 */
public class ThemeDetailPopManager {

    private static final ThemeDetailPopManager INSTANCE = new ThemeDetailPopManager();

    private boolean started;
    private boolean prepared;
    private boolean recommend;
    private boolean pendingDetail;

    public static ThemeDetailPopManager getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return "1".equals(AppPreferences.getInstance().getString("theme_detail_pop", "0"));
    }

    public void reset() {
        started = false;
        prepared = false;
        recommend = false;
        pendingDetail = false;
    }

    /** True while a started pop is waiting for its detail to be shown. */
    public boolean hasPendingDetail() {
        return pendingDetail;
    }

    public void start(Application application) {
        started = true;
    }

    public void prepare(Application application) {
        prepared = true;
        pendingDetail = started;
    }

    public void showRecommend() {
        recommend = true;
    }

    public boolean canShow() {
        return prepared && (recommend || pendingDetail);
    }

    public void showDetail(Application application, String source) {
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
        builder.put("source", source);
        Analytics.getInstance().logEvent("theme_detail_pop_show", builder.build(), 2);
        dismiss();
    }

    public void dismiss() {
        recommend = false;
        pendingDetail = false;
    }
}
