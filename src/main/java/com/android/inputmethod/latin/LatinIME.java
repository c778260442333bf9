/*
 * Runs the keyboard as an Android input method service. Each platform lifecycle callback goes
 * through a private dispatch method to a fixed list of three modules: the root input controller,
 * emoji and candidates. Many singleton managers are called around those dispatches. A static
 * initializer picks a text engine when the class loads. onCreate then sets up context,
 * preferences, device state, locale and theme before the modules are created, and
 * onCreateInputView returns the root module's view. Per-field work happens in onStartInput and
 * onStartInputView, touch limits in onComputeInsets, and persistence and visibility broadcasts in
 * the window hidden and shown callbacks.
 */
package com.android.inputmethod.latin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Region;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.kika.modulesystem.workman.WorkMan;
import com.kika.modulesystem.workman.WorkMode;
import com.bralerix.app.main.mine.rate.RateGuide;
import com.bralerix.application.AppContextHolder;
import com.bralerix.application.ModuleInitializer;
import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.InputRootView;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.subtype.SubtypeStore;
import com.bralerix.ui.PrivacyHelper;

import ai.OverlayManager;
import al.ResourceReleaser;
import analytics.AnalyticsEvent;
import prefs.PreferenceManager;
import ei.CandidateModule;
import device.DeviceStateManager;
import ei.EmojiModule;
import ei.ImeEnvironment;
import ei.StartupHelper;
import stats.FunTaskQueue;
import input.InputManager;
import input.TextConnection;
import gi.InputStats;
import display.DisplayUtils;
import localeutil.LocaleUtils;
import hi.BoardController;
import gesture.GestureHandler;
import event.EventMessage;
import ml.KeyboardHideHelper;
import permission.PermissionUtils;
import popup.PopupManager;
import floating.StatusBarUtils;
import util.system.PrefUtils;
import settings.SearchHistoryStore;
import ok.WindowShowTracker;
import service.ServiceLocator;
import service.ServiceType;
import settings.FunSettings;
import keyboard.DeviceSupport;
import theme.KeyboardConfig;
import sj.PromptGuard;
import theme.ThemeManager;
import t.CacheStore;
import prefs.AppPreferences;
import config.DebugConfig;
import vh.ServiceTracker;
import layout.FunLayoutSizes;
import w.DictionaryDecay;
import wi.ImeModule;
import controller.InputController;
import board.BoardType;
import xi.ModuleUnit;
import config.ExperimentFlags;
import y.LocaleLoadCallback;
import yi.UiModule;
import helper.ImeSessionManager;
import manager.StickerGroupSync;
import yj.SyncScheduler;
import inputboard.InputModule;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LatinIME extends InputMethodService {
    private static final String TAG = "LatinIME";
    /**
     * Holds the most recently constructed service; the constructor overwrites it. Static code such
     * as getInstance, updateFullscreenMode and onStartInputView reads it instead of this.
     */
    private static LatinIME instance;
    /**
     * Receives every dispatch call in list order. registerModules fills it during onCreate, so a
     * dispatch that runs before then reaches no module.
     */
    private final List<ImeModule> modules = new LinkedList<>();
    /**
     * Owns the root view that onCreateInputView returns. onComputeInsets, the back key, clicks and
     * updateFullscreenMode all use it, and it is registered first, so it hears each callback
     * before the other modules.
     */
    private final InputController rootModule = new InputController();
    private final EmojiModule emojiModule = new EmojiModule();
    private final CandidateModule candidateModule = new CandidateModule();
    private StartupHelper startupHelper;
    private LatinInputMethodImpl inputMethodImpl;
    /**
     * Set to true either by LatinInputMethodImpl.attachToken or when checkWindowToken finds a
     * token on the dialog window. Nothing resets it to false.
     */
    private boolean windowTokenSet = false;
    /**
     * viewRect, touchableRegion and floatModeRect are scratch objects for onComputeInsets. They
     * are created on the first floating pass that has a touch bar and reused on later passes.
     */
    private Rect viewRect;
    private Region touchableRegion;
    private Rect floatModeRect;

    /**
     * Set by setPendingText and committed once at the next onStartInput, then cleared. A null or
     * empty value commits nothing.
     */
    private String pendingText;

    public LatinIME() {
        super();
        // An earlier instance that is still referenced is asked to stop itself before this one
        // takes its place in instance.
        if (instance != null) {
            instance.stopSelf();
        }
        ServiceTracker.track(this);
        instance = this;
    }

    /**
     * Each dispatch method below forwards one callback to every module in the order
     * registerModules set.
     */
    private void dispatchConfigurationChanged(Configuration newConfig) {
        for (ImeModule module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    private void dispatchCreate() {
        for (ImeModule module : modules) {
            module.onCreate();
        }
    }

    /**
     * Passes the application context, not the service, to modules. It is called only from
     * onCreateInputView, which then returns the root module's view.
     */
    private void dispatchAttachContext() {
        Context appContext = getApplicationContext();
        for (ImeModule module : modules) {
            module.onCreateInputView(appContext);
        }
    }

    private void dispatchDestroy() {
        for (ImeModule module : modules) {
            module.onDestroy();
        }
    }

    private void dispatchFinishInput() {
        for (ImeModule module : modules) {
            module.onFinishInput();
        }
    }

    private void dispatchFinishInputView(boolean finishingInput) {
        for (ImeModule module : modules) {
            module.onFinishInputView(finishingInput);
        }
    }

    private void dispatchSetInputView(View view) {
        for (ImeModule module : modules) {
            module.onSetInputView(view);
        }
    }

    private void dispatchStartInput(EditorInfo editorInfo, boolean restarting) {
        for (ImeModule module : modules) {
            module.onStartInput(editorInfo, restarting);
        }
    }

    private void dispatchStartInputView(EditorInfo editorInfo, boolean restarting) {
        for (ImeModule module : modules) {
            module.onStartInputView(editorInfo, restarting);
        }
    }

    private void dispatchUnbindInput() {
        for (ImeModule module : modules) {
            module.onUnbindInput();
        }
    }

    /**
     * Called only while the input view is shown, so modules receive no selection updates while the
     * keyboard is hidden.
     */
    private void dispatchUpdateSelection(int oldSelStart, int oldSelEnd,
                                         int newSelStart, int newSelEnd,
                                         int candidatesStart, int candidatesEnd) {
        for (ImeModule module : modules) {
            module.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        }
    }

    private void dispatchWindowHidden() {
        for (ImeModule module : modules) {
            module.onWindowHidden();
        }
    }

    private void dispatchWindowShown() {
        for (ImeModule module : modules) {
            module.onWindowShown();
        }
    }

    /**
     * Returns null before any construction. onDestroy does not clear the field, so it can return a
     * destroyed service.
     */
    public static LatinIME getInstance() {
        return instance;
    }

    static {
        // Runs once when the class loads, before any service exists. The selection therefore takes
        // its context from AppContextHolder rather than from a service.
        selectImeBackend();
    }

    // The remote "force" switch selects the fallback backend unless the build disables it.
    private static void selectImeBackend() {
        // The preference is stored as a string. Only the exact value "1" forces the fallback; the
        // default "0" and any other value fall through.
        if (!DebugConfig.DISABLE_REMOTE_SWITCH
                && "1".equals(AppPreferences.getInstance().getString("switch_to_google_force", "0"))) {
            ExperimentFlags.setupFallbackEngine(AppContextHolder.getInstance().getContext());
            return;
        }
        // Without the force switch, an available engine is set up as primary or secondary
        // according to its enabled flag, and otherwise the fallback is used. Example: available
        // but primary disabled leads to setupSecondaryEngine.
        if (SearchHistoryStore.isEngineAvailable()) {
            if (SearchHistoryStore.isPrimaryEngineEnabled()) {
                ExperimentFlags.setupPrimaryEngine(AppContextHolder.getInstance().getContext());
            } else {
                ExperimentFlags.setupSecondaryEngine(AppContextHolder.getInstance().getContext());
            }
        } else {
            ExperimentFlags.setupFallbackEngine(AppContextHolder.getInstance().getContext());
        }
    }

    private void registerModules() {
        // Clearing first means a repeated call cannot add a module twice. The add order below
        // fixes the order of every dispatch.
        modules.clear();
        modules.add(rootModule);
        modules.add(emojiModule);
        modules.add(this.candidateModule);
    }

    /**
     * Only a positive result is cached. A missing dialog, window or token returns false without
     * storing anything, so the next call looks again.
     */
    private boolean checkWindowToken() {
        if (windowTokenSet) {
            return true;
        }
        Dialog dialog = getWindow();
        if (dialog != null
                && dialog.getWindow() != null
                && dialog.getWindow().getAttributes().token != null) {
            windowTokenSet = true;
        }
        return windowTokenSet;
    }

    @Override
    public Resources getResources() {
        // Returns null instead of calling super while no base context is attached. Callers here,
        // such as the fullscreen check and DisplayUtils.getScreenWidth in onComputeInsets, would
        // receive that null.
        if (getBaseContext() == null) {
            return null;
        }
        return super.getResources();
    }

   /**
    * Calls initialize on every registered module. Before registerModules has run the list is empty
    * and nothing happens.
    */
   public void dispatchInitialize() {
        for (ImeModule module : modules) {
            module.initialize();
        }
    }

    /**
     * Limits the touchable area to the keyboard and, in floating mode, cuts out the input view
     * except for the float-mode touch bar.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        // super fills the default insets first. The early returns below keep those defaults
        // whenever a layout piece or the root view is missing.
        super.onComputeInsets(outInsets);
        View bottomContainer = FunLayoutSizes.getBottomContainer();
        RelativeLayout bodyContainer = FunLayoutSizes.getBodyContainer();
        View inputView = FunLayoutSizes.getInputView();
        if (bottomContainer == null || bodyContainer == null || inputView == null) {
            return;
        }
        InputRootView rootView = rootModule.getInputRootView();
        if (rootView == null) {
            return;
        }
        boolean floating = PreferenceManager.getInstance().isFloating();
        int parentHeight = rootView.getHeight();
        int suggestionHeight = bottomContainer.getHeight();
        // A bottom container at least as tall as the root is replaced by the fixed maximum height.
        // Example: root 900 and container 900 means getMaxHeight() is used for the calculation
        // below.
        if (suggestionHeight >= parentHeight) {
            suggestionHeight = FunLayoutSizes.getMaxHeight();
        }
        // top is the keyboard's upper edge within the root view. It is used for the docked touch
        // band and the docked top insets. Example: root 1000, top offset 20, bottom offset 30 and
        // suggestion height 600 give 1000 - 20 - 30 - 600 = 350.
        int top = parentHeight - FunLayoutSizes.getTopOffset() - FunLayoutSizes.getBottomOffset() - suggestionHeight;
        // Touch limits apply only while the bottom container is shown. Otherwise touchableInsets
        // keeps super's value and only the top insets at the end change.
        if (bottomContainer.isShown()) {
            outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
            if (floating) {
                KeyboardView kbv = FunLayoutSizes.getKeyboardView();
                boolean isSplitting =
                        kbv != null && kbv.isSplitting();
                int kbvTop = bottomContainer.getTop();
                // In split layout the touchable band starts at the root's top rather than at the
                // container's top.
                if (isSplitting) {
                    kbvTop = 0;
                }
                int touchMoveHeight = PreferenceManager.getInstance().getTouchBarHeight();
                // The rectangle is the container's bounds extended downward by the touch bar
                // height, which keeps the strip below the floating keyboard touchable.
                outInsets.touchableRegion.set(
                        bottomContainer.getLeft(), kbvTop,
                        bottomContainer.getRight(),
                        bottomContainer.getBottom() + touchMoveHeight);
                View touchBarContainer = rootView.getFloatModeTouchBar();
                if (touchBarContainer != null) {
                    if (floatModeRect == null) {
                        floatModeRect = new Rect();
                    }
                    if (touchableRegion == null) {
                        touchableRegion = new Region();
                    }
                    if (viewRect == null) {
                        viewRect = new Rect();
                    }
                    // Both rectangles are taken in global coordinates. Removing the touch bar from
                    // the input view's rectangle, then subtracting that result from the touchable
                    // region, removes the input view area except the touch bar.
                    touchBarContainer.getGlobalVisibleRect(this.floatModeRect);
                    inputView.getGlobalVisibleRect(viewRect);
                    this.touchableRegion.set(viewRect);
                    this.touchableRegion.op(floatModeRect, Region.Op.DIFFERENCE);
                    outInsets.touchableRegion.op(touchableRegion, Region.Op.DIFFERENCE);
                }
            } else {
                KeyboardView kbv = FunLayoutSizes.getKeyboardView();
                boolean isSplitting = kbv != null && kbv.isSplitting();
                // In docked mode, the full screen width from kbvTop (0 when split) down to the
                // root's bottom edge is touchable.
                int kbvTop = isSplitting ? 0 : top;
                int screenWidth = DisplayUtils.getScreenWidth(getResources());
                outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
                outInsets.touchableRegion.set(0, kbvTop, screenWidth, parentHeight);
                Rect touchCorrectionRect = FunLayoutSizes.getTouchCorrectionRect();
                // A non-empty touch-correction rectangle is joined to the region, along with
                // 1-pixel strips that link it to the keyboard band.
                if (touchCorrectionRect.height() > 0) {
                    int boxMaxTop = touchCorrectionRect.bottom;
                    if (boxMaxTop < kbvTop) {
                        // This is a vertical strip at the right screen edge, from the rectangle's
                        // bottom down to kbvTop. Example: screen width 1080, rectangle bottom 200
                        // and kbvTop 350 add (1079, 200, 1080, 350).
                        outInsets.touchableRegion.op(screenWidth - 1,
                                boxMaxTop, screenWidth,
                                kbvTop, Region.Op.UNION);
                    }

                    int boxMax = touchCorrectionRect.right;
                    // This is a horizontal strip along the rectangle's bottom row, from its right
                    // side to the screen edge. Example: right 500 and bottom 200 add (500, 199,
                    // 1080, 200).
                    if (boxMax < screenWidth) {
                        outInsets.touchableRegion.op(boxMax,
                                touchCorrectionRect.bottom - 1,
                                screenWidth,
                                touchCorrectionRect.bottom,
                                Region.Op.UNION);
                    }
                    outInsets.touchableRegion.op(touchCorrectionRect, Region.Op.UNION);
                }
            }
        }

        // Floating mode reports the status bar height as both content and visible top. Docked mode
        // reports the keyboard's upper edge computed above.
        if (floating) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            outInsets.contentTopInsets = statusBarHeight;
            outInsets.visibleTopInsets = statusBarHeight;
        } else {
            outInsets.contentTopInsets = top;
            outInsets.visibleTopInsets = top;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        DeviceStateManager deviceStateManager = DeviceStateManager.getInstance();
        // The stored orientation is compared before it is updated at the end. The current board is
        // left and overlays are dismissed only on an actual orientation change.
        if (deviceStateManager.getOrientation() != conf.orientation) {
            if (isInputViewShown()) {
                BoardController board = FunLayoutSizes.getCurrentBoard();
                if (board != null) {
                    board.leaveCurrentModule();
                }
            }
            OverlayManager.dismissAll();
        }

        dispatchConfigurationChanged(conf);
        PopupManager.getInstance().dismiss();
        // The new orientation is stored after modules are dispatched, so during the dispatch
        // DeviceStateManager still reports the old one.
        deviceStateManager.setOrientation(conf.orientation);
        super.onConfigurationChanged(conf);
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "()");
        }
    }

    @Override
    public void onCreate() {
        // Order matters. The application context and module system are set first, modules are
        // registered before dispatchCreate, and locale and theme are initialized before the locale
        // is loaded and the modules are created.
        super.onCreate();

        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onCreate()");
        }
        // The elapsed time from here until after dispatchCreate is recorded as the create
        // duration. It excludes super.onCreate and the StartupHelper start.
        long start = SystemClock.elapsedRealtime();
        AppContextHolder.getInstance().setContext(this.getApplicationContext());
        ModuleInitializer.init(getApplicationContext());

        registerModules();

        AppPreferences.getInstance().refresh();
        ImeEnvironment.getInstance().attach(this);
        DeviceStateManager.getInstance().init(this);
        DeviceStateManager.getInstance().setCreateTime(System.currentTimeMillis());
        // getInstance() returns the field the constructor set, which is this service unless
        // another instance was constructed in between.
        InputManager.getInstance().attach(getInstance());
        ExperimentFlags.init(getInstance());
        AudioHapticManager.getInstance().initVibrator();

        LocaleManager.init(this);
        ThemeManager.getInstance().init(this);
        Locale locale = LocaleManager.getInstance().getCurrentLocale();
        InputManager.getInstance().loadLocale(locale, new LocaleLoadCallback());
        dispatchCreate();
        long duration = SystemClock.elapsedRealtime() - start;
        FunTaskQueue.getInstance().recordCreateDuration((int) duration);
        // Created last and stopped in onDestroy, which calls stop without a null check and so
        // relies on onCreate having run.
        startupHelper = new StartupHelper();
        startupHelper.start(this);
    }

    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        // A new implementation is stored on each call, so getInputMethod returns the latest one
        // and its attachToken marks the window token.
        inputMethodImpl = new LatinInputMethodImpl();
        return inputMethodImpl;
    }

    @Override
    public View onCreateInputView() {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onCreateInputView()");
        }
        FunTaskQueue.getInstance().onCreateInputViewStart();
        long createInputViewStart = SystemClock.elapsedRealtime();
        // The start time is stored in DeviceStateManager and read back after dispatch to compute
        // the recorded duration.
        DeviceStateManager.getInstance().setInputViewCreateStart(createInputViewStart);

        dispatchAttachContext();
        long duration = SystemClock.elapsedRealtime() - DeviceStateManager.getInstance().getInputViewCreateStart();
        FunTaskQueue.getInstance().recordCreateInputViewDuration((int) duration);
        return rootModule.getInputRootView();
    }

    @Override
    public void onDestroy() {
        // Modules are torn down first. Clearing the stored locale name afterwards makes the next
        // onStartInputView treat the locale as changed.
        dispatchDestroy();
        startupHelper.stop();
        GestureHandler.getInstance().reset();
        DeviceStateManager.getInstance().setLocaleName("");
        super.onDestroy();

        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onDestroy()");
        }
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onEvaluateFullscreenMode()");
        }
        // The user setting wins: when fullscreen is disabled, nothing else is consulted.
        boolean notFullscreen = PreferenceManager.getInstance().isFullscreenDisabled();
        if (notFullscreen) {
            return false;
        }
        
        boolean isFullscreenMode = SearchHistoryStore.isFullscreenAllowed(getResources());
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // On API 31 exactly, a missing editor never goes fullscreen. On other versions a null
        // editor passes the imeOptions test below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S && editorInfo == null) {
            return false;
        }
        // Fullscreen needs all three: the platform's own decision, the resource-based allowance,
        // and an editor whose imeOptions lack the 268435456 bit.
        return super.onEvaluateFullscreenMode() && isFullscreenMode && (editorInfo == null || (editorInfo.imeOptions & 268435456) == 0);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onFinishInput()");
        }
        dispatchFinishInput();
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onFinishInputView()");
        }
        // Overlays are dismissed before modules hear that the view is finishing.
        OverlayManager.dismissAll();
        dispatchFinishInputView(finishingInput);
        FunTaskQueue.getInstance().onFinishInputView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onKeyUp() keyCode = " + keyCode);
        }
        // Back goes to the root module first and is consumed if it handles it. Otherwise, while
        // the keyboard is visible, the rate guide is told before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootModule.handleBack()) {
                return true;
            }
            if (isInputViewShown()) {
                RateGuide.INSTANCE.onBackPressed(this);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Refuses to show the input area until the window token has been attached.
     */
    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onShowInputRequested() flags = " + flags + " configChange = " + configChange);
        }
        // Returning false stops the window from showing for this request. A later request checks
        // again.
        if (!checkWindowToken()) {
            Log.e(TAG, "onShowInputRequested: Window token is not set yet.");
            return false;
        }
        return super.onShowInputRequested(flags, configChange);
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        // This start time is copied to lastStartInputTime in onStartInputView.
        DeviceStateManager.getInstance().setStartInputTime(System.currentTimeMillis());
        InputManager.getInstance().onStartInput(editorInfo, isFullscreenMode());
        dispatchStartInput(editorInfo, restarting);
        // Pending text is committed after modules have started on the new editor. It is then
        // cleared, so it goes into one field only.
        if (!TextUtils.isEmpty(pendingText)) {
            InputManager.getInstance().commitText(pendingText);
            pendingText = null;
        }
        PreferenceManager.getInstance().onStartInput(editorInfo, restarting);
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onStartInput() editorInfo: " + editorInfo + " restarting = " + restarting);
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onStartInputView() editorInfo: " + editorInfo + " restarting = " + restarting);
        }

        // Runs on every call, before the null-editor check below. The IO step yields true when no
        // privacy check is needed; otherwise it yields whether the "privacy_has_show" flag is
        // stored. The result is handled on the UI thread.
        WorkMan.getInstance().obtain(Void.class)
                .next(WorkMode.IO(), new WorkMan.WorkNextCallback<Boolean, Class<Void>>() {
                    @Override
                    public Boolean work(Class<Void> param) {
                        return PrivacyHelper.needsPrivacyCheck() ?
                                PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "privacy_has_show", false) : Boolean.TRUE;
                    }
                })
                .submit(WorkMode.UI(), new WorkMan.WorkSubmitCallback<Boolean>() {
                    private void showPromptIfNeeded() {
                        // Re-checked after the delay, since visibility, the shown board, the
                        // prompt guard or the gesture state can change in the meantime.
                        if (isInputViewShown() && FunLayoutSizes.isInputBoardShown()
                                && !PromptGuard.isBlocked(getApplicationContext())
                                && !GestureHandler.getInstance().isActive()) {
                            DeviceSupport.showPrompt(getApplicationContext());
                        }
                    }

                    @Override
                    public void done(Boolean result) {
                        // false leads to the policy board. true schedules the prompt check 600 ms
                        // later.
                        if (!result) {
                            FunLayoutSizes.showModule(BoardType.POPUP_POLICY);
                        } else {
                            AppContextHolder.getInstance().getHandler().postDelayed(() -> showPromptIfNeeded(), 600);
                        }
                    }
                });
        long startInputViewStart = SystemClock.elapsedRealtime();
        // Everything below needs an editor. A null editor still triggers the privacy work above.
        if (editorInfo == null) {
            return;
        }

        InputStats.getInstance().onStartInputView(editorInfo, restarting);
        FunSettings.getInstance().onStartInputView(editorInfo, restarting);
        FunTaskQueue.getInstance().onStartInputViewBegin();
        // On API 31 and later, restarting alone forces a rebuild. See refreshInputView for the
        // version rules.
        refreshInputView(restarting);
        ImeSessionManager.getInstance().onStartInputView(editorInfo, restarting);

        InputSessionRecorder.getInstance().onStartInputView();

        SearchHistoryStore searchHistoryService =
                (SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING);

        TextConnection textConnection = InputManager.getInstance().getTextConnection();
        // When the connection reports that the cursor moved, composing text is reset unless this
        // is a restart in the same editor, or the layout language is Chinese or Korean. Example:
        // not restarting, language en gives a reset; restarting in the same editor gives none.
        if (textConnection.isCursorMoved(editorInfo.initialSelStart, false)) {
            boolean passwordInput = !searchHistoryService.isSameEditor(editorInfo);
            if ((!restarting || passwordInput)
                    && !FunLayoutSizes.isCurrentLanguage("zh")
                    && !FunLayoutSizes.isCurrentLanguage(Locale.KOREAN.getLanguage())) {
                InputManager.getInstance().resetComposing();
            }
        }
        // The editor's initial selection is pushed after any reset, so the input manager starts
        // from the field's real cursor.
        InputManager.getInstance().updateSelection(editorInfo.initialSelStart, editorInfo.initialSelEnd);

        // A restart in the same editor only asks the current board to restart. Any other start
        // refreshes the subtype, clears the stored editor state and refreshes the input board's
        // keyboard.
        if (restarting && searchHistoryService.isSameEditor(editorInfo)) {
            BoardController board = FunLayoutSizes.getCurrentBoard();
            if (board != null) {
                board.onRestartInput();
            }
        } else {
            LocaleManager.getInstance().updateSubtype();
            searchHistoryService.clearEditorState();
            InputModule inputBoard = (InputModule) FunLayoutSizes.getModule(
                    BoardType.BOARD_INPUT);

            if (inputBoard != null) {
                inputBoard.refreshKeyboard(ImeEnvironment.getInstance().getKeyboardState(), true);
            }
        }
        Locale locale = LocaleManager.getInstance().getCurrentLocale();
        // This display name is used both for the session prompt and for detecting a locale change
        // below.
        String localeDisplayName = LocaleUtils.getDisplayName(LatinIME.getInstance().getResources(), locale);

        // The session prompt appears only on restarts, while sticker sync is not running and its
        // config is enabled.
        if (restarting && !StickerGroupSync.getInstance().isRunning()
                && ImeSessionManager.getInstance().getConfig().isEnabled()) {
            ImeSessionManager.getInstance().prepare();
            ImeSessionManager.getInstance().show(this, localeDisplayName);
        }

        updateFullscreenMode();

        DeviceStateManager.getInstance().setLastStartInputTime(DeviceStateManager.getInstance().getStartInputTime());
        // Modules hear the start only after the view, selection, board and fullscreen state are
        // settled.
        dispatchStartInputView(editorInfo, restarting);
        FunTaskQueue.getInstance().recordStartInputViewDuration(SystemClock.elapsedRealtime() - startInputViewStart);
        StickerGroupSync.getInstance().setKeyboardVisible(true);
        // Only a change in display name notifies the suggestion engine. Because onDestroy stores
        // an empty name, the first start after recreation normally notifies it.
        if (!DeviceStateManager.getInstance().getLocaleName().equals(localeDisplayName)) {
            DeviceStateManager.getInstance().setLocaleName(LocaleUtils.getDisplayName(LatinIME.getInstance().getResources(), locale));
            InputManager.getInstance().getSuggestionEngine().onLocaleChanged(locale);
        }

        KeyboardConfig config = ThemeManager.getInstance().getCurrentTheme();
        // With a camera-capable theme and the check enabled, any change in camera permission since
        // it was last saved is stored. The comparison therefore differs only once per change.
        if (config != null && config.supportsCamera() && DeviceSupport.isCameraCheckEnabled()) {
            Context context = getApplicationContext();
            boolean permissionGranted =
                    PermissionUtils.hasPermission(context, "android.permission.CAMERA");

            if (permissionGranted != DeviceSupport.getSavedCameraPermission(context)) {
                DeviceSupport.saveCameraPermission(context, permissionGranted);
                AnalyticsEvent.AnalyticsEventBuilder builder =
                        new AnalyticsEvent.AnalyticsEventBuilder();
                builder.put("n", String.valueOf(DeviceSupport.getPromptState(context)));
            }
        }
        PreferenceManager.getInstance().onStartInputView(editorInfo, restarting);
    }

    @Override
    public void onUnbindInput() {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onUnbindInput()");
        }
        dispatchUnbindInput();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onUpdateSelection() oldS: " + oldSelStart + " oldE: " + oldSelEnd + " newS: " + newSelStart + " newE: " + newSelEnd
                    + " composeS: " + candidatesStart + " composeE: " + candidatesEnd);
        }
        // While the keyboard is hidden, selection changes reach super but not the modules.
        if (isInputViewShown()) {
            dispatchUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        }
    }

    @Override
    public void onViewClicked(boolean focusChanged) {
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onViewClicked() focusChanged = " + focusChanged);
        }

        // A tap in the edited field first closes any open secondary layer.
        if (FunLayoutSizes.hasSecondaryModule()) {
            ModuleUnit secondaryModuleUnit = this.rootModule.getModuleUnit(UiModule.Layer.SECONDARY);
            if (secondaryModuleUnit != null) {
                secondaryModuleUnit.close();
            }
        }

        // Without a board unit or module there is nothing to reset, so the keyboard guide stays as
        // it is.
        ModuleUnit moduleUnit = this.rootModule.getModuleUnit(UiModule.Layer.BOARD);
        if (moduleUnit == null) {
            return;
        }
        UiModule module = moduleUnit.getModule();
        if (module == null) {
            return;
        }
        // clzName keeps the class from before the reset. The emoji check below still sees an emoji
        // board even after it was replaced by the default module.
        String clzName = module.getClass().getName();
        // Any board other than the input board is reset to its default module, and that module's
        // onShow is called.
        if (!clzName.equals(BoardType.BOARD_INPUT.moduleName())) {
            moduleUnit.resetToDefault();
            module = moduleUnit.getModule();
            if (module != null) {
                module.onShow();
            }
        }
        if (clzName.equals(BoardType.BOARD_EMOJI.moduleName())) {
            FunLayoutSizes.setKeyboardMode(-3);
        }
        // The keyboard guide is closed on every click that gets past the early returns.
        FunLayoutSizes.closeModule(BoardType.KEYBOARD_GUIDE);
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onWindowHidden()");
        }

        // Stats and settings are told first. Then the root module is reset and overlays dismissed,
        // before state is saved and resources are released.
        InputStats.getInstance().onWindowHidden();
        FunSettings.getInstance().onWindowHidden();
        rootModule.reset();
        OverlayManager.dismissAll();

        // The subtype store is written only when subtypes are marked dirty.
        if (SubtypeManager.isDirty()) {
            SubtypeStore.getInstance().save();
        }

        // Any Throwable from clearing the image memory cache is swallowed, so the rest of the hide
        // work still runs.
        try {
            Glide.get(AppContextHolder.getInstance().getContext()).clearMemory();
        } catch (Throwable ignored) {
        }

        CacheStore.getInstance(this).save();
        // The same intent goes to in-process receivers and as a system broadcast that only holders
        // of the named permission receive.
        Intent intent = new Intent();
        intent.setAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_HIDDEN");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        getApplicationContext().sendBroadcast(intent, "com.kikatech.zallerio.permission.INFO");
        EmojiAppStyleManager.getInstance().release();
        DeviceStateManager.getInstance().setWindowShown(false);
        PopupManager.getInstance().dismiss();
        KeyboardHideHelper.onKeyboardHidden(getApplicationContext());

        long currentTime = System.currentTimeMillis();
        // Dictionary decay runs at most about once per 60 minutes of wall-clock time. abs() also
        // triggers it when the stored time lies in the future. With the default 0, the first hide
        // always runs it. Example: last run at 10:00 and hidden at 10:30 means no decay.
        if (Math.abs(currentTime - PrefUtils.getLong(getApplicationContext(),
                "pref_dictionary_decay_time", 0L)) >= TimeUnit.MINUTES.toMillis(60L)) {
            DictionaryDecay.apply();
            PrefUtils.putLong(getApplicationContext(), "pref_dictionary_decay_time", currentTime);
        }
        AppPreferences.getInstance().refresh();

        StickerGroupSync.getInstance().onWindowHidden();
        ImeSessionManager.getInstance().onWindowHidden();
        GestureHandler.getInstance().reset();
        dispatchWindowHidden();

        StickerGroupSync.getInstance().setKeyboardVisible(false);
        SearchHistoryStore serviceSetting =
                (SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING);
        // The pending flag is cleared before the theme is applied, so the theme is applied once
        // per request.
        if (serviceSetting.hasPendingThemeApply()) {
            serviceSetting.setPendingThemeApply(false);
            ThemeManager.getInstance().applyPendingTheme(AppContextHolder.getInstance().getContext());
        }
        ResourceReleaser.getInstance().release();
        SyncScheduler.getInstance().flush();
        // Audio is released here; onWindowShown reloads the sound.
        AudioHapticManager.getInstance().release();

        // An open search is closed by posting an event on the default EventBus.
        if (FunSettings.getInstance().isSearchActive()) {
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLOSE_SEARCH));
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();

        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "onWindowShown()");
        }
        FunSettings.getInstance().onWindowShown();
        DeviceStateManager.getInstance().setWindowShown(true);
        // The sound setting and pack as they are now (onWindowHidden released an unused pool).
        AudioHapticManager.getInstance().reloadSound();
        WindowShowTracker.getInstance().onWindowShown();

        final AppPreferences prefs = AppPreferences.getInstance();

        // Each experiment flag is a string preference enabled only by "1". Language detection and
        // the hot dictionary default to "0" (off), and user operation enhancement to "1" (on).
        boolean detectionEnable = "1".equals(prefs.getString("languages_detection_es", "0"));
        ExperimentFlags.setLanguageDetectionEnabled(detectionEnable);

        boolean hotDictEnable = "1".equals(prefs.getString("using_hot_dict", "0"));
        ExperimentFlags.setHotDictEnabled(hotDictEnable);

        boolean userOperationEnhanceKika = "1".equals(prefs.getString(
                "user_operation_enhance_kika", "1"));
        ExperimentFlags.setUserOperationEnhanceEnabled(userOperationEnhanceKika);
        // Modules are told after the flags are set, so they read the current values.
        dispatchWindowShown();

        Intent intent = new Intent();
        intent.setAction("coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.KEYBOARD_SHOWN");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public InputMethod getInputMethod() {
        return inputMethodImpl;
    }

    public EmojiModule getEmojiModule() {
        return emojiModule;
    }

    public InputController getRootModule() {
        return rootModule;
    }

    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        dispatchSetInputView(view);
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "setInputView()");
        }
    }

    @Override
    public void updateFullscreenMode() {
        super.updateFullscreenMode();
        if (DebugConfig.LOG_ENABLED) {
            Log.i(TAG, "updateFullscreenMode()");
        }
        // super has already run when fullscreen is disabled; only the height adjustment is
        // skipped.
        if (PreferenceManager.getInstance().isFullscreenDisabled()) {
            return;
        }
        EditorInfo ei = LatinIME.getInstance().getCurrentInputEditorInfo();

        // Any non-zero imeOptions counts. In fullscreen, the root view's height is then pinned to
        // the maximum keyboard height.
        boolean hasImeOptEntryField = ei != null && ei.imeOptions != 0;
        
        if (isFullscreenMode() && hasImeOptEntryField) {
            // A missing root view, or layout params of another type, throws here and is ignored,
            // leaving the height unchanged.
            try {
                View inputView = rootModule.getInputRootView();
                FrameLayout.LayoutParams inputViewLayoutParams = (FrameLayout.LayoutParams) inputView.getLayoutParams();
                inputViewLayoutParams.height = FunLayoutSizes.getMaxHeight();
                inputView.setLayoutParams(inputViewLayoutParams);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds the view through onCreateInputView and setInputView, clearing the recreate flag
     * first. On API 31 and later, the flag or forceRefresh triggers a rebuild followed by a
     * keyboard refresh. Below 31 only the flag does, and no refresh follows. Example: API 30 with
     * forceRefresh true and the flag false does nothing.
     */
    public void refreshInputView(boolean forceRefresh) {
        SearchHistoryStore searchHistoryService =
                (SearchHistoryStore) ServiceLocator.get(ServiceType.SERVICE_SETTING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (searchHistoryService.needsInputViewRecreate() || forceRefresh) {
                searchHistoryService.setNeedsInputViewRecreate(false);
                setInputView(onCreateInputView());
                InputModule inputBoard = (InputModule) FunLayoutSizes.getModule(
                        BoardType.BOARD_INPUT);
                if (inputBoard != null) {
                    inputBoard.refreshKeyboard(ImeEnvironment.getInstance().getKeyboardState(), true);
                }
            }
        } else {
            if (searchHistoryService.needsInputViewRecreate()) {
                searchHistoryService.setNeedsInputViewRecreate(false);
                setInputView(onCreateInputView());
            }
        }
    }

    /**
     * Holds the text until the next onStartInput commits it. A second call before then replaces
     * it.
     */
    public void setPendingText(String text) {
        this.pendingText = text;
    }

    /**
     * The platform-facing implementation. It marks the window token as soon as one is attached, so
     * onShowInputRequested need not find it through the dialog.
     */
    private class LatinInputMethodImpl extends InputMethodImpl {

        @Override
        public void attachToken(IBinder token) {
            super.attachToken(token);
            windowTokenSet = true;
        }

        @Override
        public void bindInput(InputBinding binding) {
            // On API 31 and later, an IllegalStateException from binding is logged and swallowed
            // instead of propagating. The log states that binding is accepted only after
            // initialization.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    super.bindInput(binding);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "onBindInput can be called only after onInitialize()");
                }
            } else {
                super.bindInput(binding);
            }
        }
    }
}
