/*
 * Base fragment that logs page start and page end analytics as the fragment becomes visible or
 * hidden, and releases the work it tracks when it is destroyed. setUserVisibleHint records the
 * hint and, for fragments whose getPageName is non-empty, logs page start or page end and calls
 * onFragmentVisibilityChanged. onStart and onStop repeat that start or end while hasVisibleToUser
 * is set, so leaving and returning to the screen is also logged. Retrofit calls and Rx disposables
 * registered through addRequest and addDisposable are cancelled in onDestroy. A main-looper
 * handler and one dialog are also held here.
 */
package com.bralerix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import retrofit2.Call;

import config.DebugConfig;

public abstract class BaseFragment extends VisibleHintFragment {

    /**
     * Created in onCreate and null before it; postDelay and removeCallback check for null.
     */
    private Handler mHandler;
    /**
     * Both lists are set to null after cancellation, and addRequest or addDisposable creates a new
     * list if needed.
     */
    private List<Call> mRequestList;
    private List<Disposable> mDisposables;
    private Dialog mDialog;
    /**
     * Uses getClass(), so debug logs show the concrete subclass name.
     */
    private final String TAG = getClass().getSimpleName();

    private boolean mIsVisible = false;
    /**
     * Set only for a named page that received a true hint, so page end is logged only after a page
     * start.
     */
    private boolean hasVisibleToUser = false;

    /**
     * Hook for subclasses to add parameters to the page-end event; hide calls it before
     * logPageEnd.
     */
    protected AnalyticsEvent.AnalyticsEventBuilder buildExtraTracker(AnalyticsEvent.AnalyticsEventBuilder builder) {
        return builder;
    }

    /**
     * Disposes every entry, then clears and nulls the list; an empty list is left as it is.
     */
    private void cancelDisposables() {
        if (mDisposables != null && mDisposables.size() > 0) {
            for (Disposable disposable : mDisposables) {
                disposable.dispose();
            }
            mDisposables.clear();
            mDisposables = null;
        }
    }

    protected void cancelRequests() {
        if (mRequestList != null && mRequestList.size() > 0) {
            for (Call call : mRequestList) {
                // Only calls that were executed and not yet cancelled get cancel(); null and
                // unexecuted entries are just dropped with the list.
                if (call != null && call.isExecuted() && !call.isCanceled()) {
                    call.cancel();
                }
            }
            mRequestList.clear();
            mRequestList = null;
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dialog dismissed elsewhere is
        // forgotten.
        mDialog = null;
    }

    public String getPageName() {
        // Returning null makes setUserVisibleHint stop before any analytics, so hasVisibleToUser
        // stays false for subclasses that do not override this.
        return null;
    }

    private void hide() {
        // Referrer is the host BaseActivity's page name, or the host's simple class name for other
        // activities.
        String refer = getActivity() instanceof BaseActivity
                ? ((BaseActivity) getActivity()).getPageName() : getActivity().getClass().getSimpleName();
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.create();
        buildExtraTracker(builder);
        AnalyticsEvent.logPageEnd(getContext(), refer, getPageName(), builder);
    }

    public boolean isVisibleToUser() {
        return mIsVisible;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Delivers onFragmentVisible for a true hint that arrived while getContext() was null,
        // which setUserVisibleHint had to skip.
        if (mIsVisible) {
            onFragmentVisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Handler is bound to the host activity's main looper, so posted runnables run on the UI
        // thread.
        mHandler = new Handler(getActivity().getMainLooper());
        mRequestList = new ArrayList<>();
        mDisposables = new ArrayList<>();
        super.onCreate(savedInstanceState);
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onCreate: ");
        }
    }

    @Override
    public void onDestroy() {
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onDestroy: ");
        }
        // Tracked disposables and requests are cancelled before super.onDestroy.
        cancelDisposables();
        cancelRequests();
        super.onDestroy();
    }

    protected void onFragmentVisibilityChanged(boolean visible) {}

    protected void onFragmentVisible() { }

    @Override
    public void onStart() {
        super.onStart();
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onStart: ");
        }
        // A restart while visible logs a fresh page start to pair with the page end logged in
        // onStop.
        if (hasVisibleToUser) {
            AnalyticsEvent.logPageStart(getPageName());
            onFragmentVisibilityChanged(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onStop: ");
        }
        // hasVisibleToUser is left true here so the next onStart logs page start again.
        if (hasVisibleToUser) {
            hide();
            onFragmentVisibilityChanged(false);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onUserVisibleChanged: isVisibleToUser: " + visible);
        }
    }

    /**
     * Posts the runnable on the fragment's handler.
     *
     * @return false if the handler has not been created yet
     */
    public boolean postDelay(Runnable r, long delay) {
        if (mHandler == null) {
            return false;
        }
        mHandler.postDelayed(r, delay);
        return true;
    }

    public void removeCallback(Runnable r) {
        if (mHandler == null) {
            return;
        }
        // A null runnable is ignored.
        if (r == null) {
            return;
        }
        mHandler.removeCallbacks(r);
    }

    protected void addDisposable(Disposable disposable) {
        // Null disposables are ignored; others stay tracked until onDestroy.
        if (disposable == null) {
            return;
        }
        if (mDisposables == null) {
            mDisposables = new ArrayList<>();
        }
        mDisposables.add(disposable);
    }

    protected void addRequest(Call call) {
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        // Null calls are accepted; cancelRequests skips them.
        mRequestList.add(call);
    }

    public void setEditing(boolean editing) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        }
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // onFragmentVisible runs on each true hint once a context exists, including for
            // unnamed pages.
            if (getContext() != null) {
                onFragmentVisible();
            }
        }
        // Unnamed pages stop here: no analytics and no onFragmentVisibilityChanged.
        if (TextUtils.isEmpty(getPageName())) {
            return;
        }
        // Page end fires only on a visible-to-hidden change with a context; repeated false hints
        // do nothing.
        if (getContext() != null && !isVisibleToUser && hasVisibleToUser) {
            hasVisibleToUser = false;
            hide();
            onFragmentVisibilityChanged(false);
        } else if (isVisibleToUser) {
            hasVisibleToUser = true;
            AnalyticsEvent.logPageStart(getPageName());
            onFragmentVisibilityChanged(true);
        }
    }

    public void showDialog(Dialog dialog) {
        // The previous dialog is dismissed first, so only one dialog is tracked; dialog must be
        // non-null because show() is called on it directly.
        dismissDialog();
        mDialog = dialog;
        mDialog.show();
    }
}
