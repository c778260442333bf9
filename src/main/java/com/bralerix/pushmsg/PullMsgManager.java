/*
 * Singleton that decides when to fetch pull messages, requests them and records which messages
 * were shown. pullIfNeeded runs on an IO worker and starts the head-middle-tail pull chain only
 * when nothing was shown today and no active period is running. requestPullMsg calls the API and
 * saves a non-empty message list to PulledMsgStore. Two '#'-joined id lists are kept in
 * preferences: shown ids, trimmed to 20 by checkAndTrimShownIds, and history, capped at 50 and
 * cached in memory under lock.
 */
package com.bralerix.pushmsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.application.AppContextHolder;
import com.bralerix.request.RequestManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.DateUtils;
import util.system.PrefUtils;

import push.PulledMsgStore;
import push.PushItem;
import push.PushItemStore;
import push.TimeParser;

import pullchain.PullTaskHead;
import pullchain.PullTaskMiddle;
import pullchain.PullTaskTail;

import client.ClientInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import analytics.Analytics;

import analytics.AnalyticsEvent;

public class PullMsgManager {
    private final String shownTimeKey = "push_msg_has_shown_time";
    private final String shownIdsKey = "push_msg_has_shown_ids";
    private final String historyKey = "pull_msg_history";
    /**
     * Guards shownHistory, which loadHistory, isInHistory and addToHistory can reach from
     * different threads.
     */
    private final Object lock = new Object();
    private PullTaskHead pullHelper;

    private List<String> shownHistory;
    /**
     * The spaces are stripped wherever this is used, so the result is an eight-digit
     * year-month-day string.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd");

    private PullMsgManager() {
        Log.d("pull", "time:" + dateFormat.format(new Date()).replaceAll(" ", ""));
        initPullHelper();
    }

    /**
     * The holder class is initialised, and the manager built, only on the first getInstance call;
     * JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        static PullMsgManager INSTANCE = new PullMsgManager();
    }

    public static PullMsgManager getInstance() {
        return PullMsgManager.SingletonHolder.INSTANCE;
    }

    private boolean hasShownToday(Context context) {
        long lastShownTime = PrefUtils.getLong(context, shownTimeKey, 0);

        // A stored 0, the default, means nothing has been shown yet.
        if (lastShownTime == 0L) {
            return false;
        }

        // Counts as today only when daysBetween reports zero days between the saved time and now.
        return DateUtils.daysBetween(new Date(lastShownTime), new Date()) == 0;
    }


    /**
     * Loads the persisted history only once per process; every later call returns at once because
     * the list is no longer null.
     */
    private void loadHistory(Context context) {
        synchronized (lock) {
            if (shownHistory != null) {
                return;
            }
            String hisStr = PrefUtils.getString(context, historyKey, "");
            if (TextUtils.isEmpty(hisStr)) {
                shownHistory = new ArrayList<>();
                return;
            }

            shownHistory = new ArrayList<>();
            String[] list = hisStr.split("#");
            for (String message : list) {
                shownHistory.add(message);
            }
        }
    }

    /**
     * Returns true if the current time falls inside any type-7 item's start-to-end range, both
     * ends inclusive; no such items means false.
     */
    public boolean isInActivePeriod() {
        List<PushItem> activePeriods = PushItemStore.getInstance().getItemsByType(7);
        if (activePeriods == null || activePeriods.size() == 0) {
            return false;
        }
        long nowTime = System.currentTimeMillis();

        for (PushItem period : activePeriods) {
            long startTime = TimeParser.parse(period.startTime);
            long endTime = TimeParser.parse(period.endTime);
            if (nowTime >= startTime && nowTime <= endTime) {
                return true;
            }
        }
        return false;
    }


    public boolean isInHistory(Context context, int msgId) {
        loadHistory(context);
        synchronized (lock) {
            for (String s : shownHistory) {
                if (s != null && s.equals(msgId + "")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports whether msgId is in the stored shown-id list, then rewrites the list to its last 20
     * entries if it is longer. With 23 entries, indices 3 to 22 are kept. The check runs before
     * the trim, so an id that is dropped still counts as shown on this call. An empty preference
     * splits into one empty entry, which never matches an id.
     */
    public boolean checkAndTrimShownIds(Context context, int msgId) {
        boolean shown = false;
        String shownIds = PrefUtils.getString(context, shownIdsKey, "");
        String[] list = shownIds.split("#");
        for (String str : list) {
            if (str.equals(msgId + "")) {
                shown = true;
                break;
            }
        }

        if (list.length > 20) {
            StringBuilder newBuilder = new StringBuilder();
            for (int idx = list.length - 20; idx < list.length; idx++) {
                if (idx == list.length - 20) {
                    newBuilder.append(list[idx]);
                } else {
                    newBuilder.append("#" + list[idx]);
                }
            }
            PrefUtils.putString(context, shownIdsKey, newBuilder.toString());
        }
        return shown;
    }

    /**
     * Runs from the constructor, so the three tasks get whatever context AppContextHolder holds
     * when the singleton is first created.
     */
    public void initPullHelper() {
        pullHelper = new PullTaskHead(AppContextHolder.getInstance().getContext(),
                new PullTaskMiddle(AppContextHolder.getInstance().getContext(),
                        new PullTaskTail(AppContextHolder.getInstance().getContext(), null)));
    }

    public void markShown(Context context, int msgId) {
        String ids = PrefUtils.getString(context, shownIdsKey, "");
        // Appends without checking for duplicates; trimming is left to checkAndTrimShownIds.
        ids = TextUtils.isEmpty(ids)? msgId + "" : (ids + "#" + msgId);
        PrefUtils.putString(context, shownIdsKey, ids);
        // The show event is reported only for ids already in the history list.
        if (isInHistory(context, msgId)) {
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
            builder.put("pubId", "" + msgId);
            Analytics.getInstance().reportEventWithParams("pull_msg_show", builder.build(), 2);
        }
    }

    public void saveShownTime(Context context) {
        PrefUtils.putLong(context, shownTimeKey, System.currentTimeMillis());
    }

    public void pullIfNeeded(final Context context) {
        // Only a weak reference is queued, so pending IO work does not keep the context alive; if
        // it has been collected, nothing happens.
        WorkMan.getInstance().obtain(new WeakReference<>(context))
                .submit(WorkMode.IO(), new WorkMan.WorkSubmitCallback<WeakReference<Context>>() {
                    @Override
                    public void done(WeakReference<Context> weakReference) {
                        Context dcontext = weakReference.get();
                        if (dcontext == null) {
                            return;
                        }
                        // Pulls only when nothing was shown today and the current time is outside
                        // every active period.
                        if (!hasShownToday(dcontext) && !PullMsgManager.this.isInActivePeriod()) {
                            pullHelper.execute();
                        }
                    }
                });
    }

    public void requestPullMsg(final PullCallback callback) {
        Analytics.getInstance().reportEvent("pull_msg_start_request", 2);

        Call<PullMsgData> call = RequestManager.getInstance().getApiService().pullMessages(
                dateFormat.format(new Date()).replaceAll(" ", ""),
                ClientInfo.getId(),
                "YOUR_APP_KEY",
                false
        );

        call.enqueue(new Callback<PullMsgData>() {
            @Override
            public void onFailure(Call<PullMsgData> call, Throwable t) {
                callback.onError(new Exception(t));
            }

            @Override
            public void onResponse(Call<PullMsgData> call,
                                   Response<PullMsgData> response) {
                if (response == null || response.body() == null) {
                    callback.onError(new Exception("no body"));
                    return;
                }

                PullMsgData body = response.body();
                // A nonzero error code or a missing payload both end the request with an error.
                if (body.errorCode != 0 || body.data == null) {
                    callback.onError(new Exception("no body.data or ErrorCode not zero"));
                    return;
                }

                // The payload must have been parsed as a List.
                if (body.data == null || !(body.data instanceof List)) {
                    callback.onError(new Exception("no body.data or ErrorCode not zero"));
                    return;
                }
                List msgs = (List) body.data;
                if (msgs.isEmpty()) {
                    callback.onError(new Exception("no body.data or ErrorCode not zero"));
                    return;
                }

                // Failures from saving are passed to the callback instead of being thrown out of
                // the response handler.
                try {
                    PulledMsgStore.getInstance().saveAll((List) body.data);
                    callback.success();
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    public void addToHistory(Context context, int msgId) {
        // Ids of zero or less are never recorded.
        if (msgId <= 0) {
            return;
        }
        loadHistory(context);
        StringBuilder builder = new StringBuilder();
        synchronized (lock) {
            shownHistory.add(msgId + "");
            int start = 0;
            // Only the 50 newest ids are persisted: with 51 entries, start is 1. The in-memory
            // list is not trimmed and keeps every id added during this process.
            if (shownHistory.size() > 50) {
                start = shownHistory.size() - 50;
            }

            for (int idx = start; idx < shownHistory.size(); idx++) {
                if (idx == start) {
                    builder.append(shownHistory.get(idx));
                } else {
                    builder.append("#" + shownHistory.get(idx));
                }
            }
        }
        // The string is built under the lock, and the preference write happens after the lock is
        // released.
        PrefUtils.putString(context, historyKey, builder.toString());
    }

    public interface PullCallback {
        void success();

        void onError(Exception e);
    }
}
