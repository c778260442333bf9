/*
 * Manages the strip above the keys, which shows one of several child views at a time: the entry
 * row, word suggestions, search, email, number or sticker view. Each child is created lazily on
 * first request, added with its own layout params and left INVISIBLE. The show methods then hide
 * the others, make the chosen child visible, bring it to the front where needed and resize the
 * strip through updateStripHeight. Switching is driven by word-suggestion and clipboard callbacks
 * and by EventBus messages, all registered only while the view is attached. The search-mode flag
 * in FunSettings is shared state: showSearch sets it, and the entry, email and number paths clear
 * it and force a height update.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.model.Sticker2;
import com.bralerix.model.app.ClipBoardItem;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import input.InputManager;
import input.WordViewListener;
import input.WordViewListenerAdapter;

import candidate.CandidateList;

import stripviews.FloatFbView;
import stripviews.FunctionEmailView;
import stripviews.FunctionNumsView;
import stripviews.FunctionSearchView;
import stripviews.StickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.PreferenceManager;

import event.EventMessage;

import settings.FunSettings;

import theme.ThemeManager;

import util.system.DensityUtils;
import util.system.DeviceUtils;

import entries.EntryViews;
import layout.FunLayoutSizes;

import board.BoardType;

import managers.ClipboardManager;
import helper.ImeSessionManager;
import helper.ViewUtils;

public final class FunctionStripView extends RelativeLayout {

    private DefaultEntryView funEntryView;
    private FunTopEntryView topEntryView;
    private FunctionWordView wordView;
    private FunctionSearchView searchView;
    private FunctionEmailView emailView;
    private StickerView stickerView;
    private FunctionNumsView numsView;
    private FloatFbView floatFbView;
    /**
     * Whether the large height is applied; updateStripHeight compares against it to skip redundant
     * resizes.
     */
    private boolean stripLarge = false;

    /**
     * Empty suggestions return the strip to the entry row, except in search mode, where the word
     * view keeps showing search results. Non-empty suggestions switch views only when the word
     * view is INVISIBLE, so a visible word view is updated in place without another hideAllViews
     * pass.
     */
    private final WordViewListener wordListener = new WordViewListenerAdapter() {
        @Override
        public void onSuggestionsChanged(CandidateList candidateList, boolean isPrediction) {
            getWordView().setSuggestions(candidateList, isPrediction);
            if (candidateList.isEmpty()) {
                if (!FunSettings.getInstance().isSearchMode()) {
                    showDefault();
                }
            } else {
                if (getWordView().getVisibility() == INVISIBLE) {
                    showWordView();
                }
            }
        }

        @Override
        public void onAddToDictionary(final String userWord) {
            showWordView();
            getWordView().showAddToDictionaryHint(userWord);
        }
    };

    /**
     * Items are ignored while PreferenceManager reports suppression. Otherwise only a non-null,
     * valid item is passed on, and only when the clipboard feature is enabled.
     */
    private final ClipboardManager.ClipboardListener clipboardListener = new ClipboardManager.ClipboardListener() {
        @Override
        public void onClipboardItem(ClipBoardItem item) {
            if (PreferenceManager.getInstance().isSuppressed()) {
                return;
            }
            if (ClipboardManager.getInstance().isEnabled() && item != null && item.isValid()) {
                sendClipboardContent(item.getContent());
            }
        }
    };

    /**
     * Uses the suggestionStripViewStyle theme attribute as the default style.
     */
    public FunctionStripView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    public FunctionStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(ThemeManager.getInstance().getThemeDrawable("suggestionStripBackground"));
        // The search view is created before showDefault builds the entry view, so it exists as
        // soon as the strip does.
        getSearchView();
        showDefault();
    }

    private void setStripLarge(boolean large) {
        updateStripHeight(large, false);
    }

    /**
     * Uses the large dimension resource or FunLayoutSizes.getStripHeight, then derives the strip
     * container's height from that value and refreshes the entry strip height. forceUpdate
     * reapplies the height even when the large flag is unchanged, which the search transitions
     * rely on.
     */
    private void updateStripHeight(boolean large, boolean forceUpdate) {
        if (stripLarge != large || forceUpdate) {
            stripLarge = large;
            int stripHeight;
            if (stripLarge) {
                stripHeight = getContext().getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height_large);
            } else {
                stripHeight = FunLayoutSizes.getStripHeight();
            }
            // Without layout params the height is not applied, yet stripLarge is still updated. A
            // later call with the same value and no force therefore skips the resize.
            ViewGroup.LayoutParams stripParams = getLayoutParams();
            if (stripParams != null) {
                stripParams.height = stripHeight;
                setLayoutParams(stripParams);
            }

            View keyboardContainer = FunLayoutSizes.getStripView();
            if (keyboardContainer != null) {
                LayoutParams childParams = (LayoutParams) keyboardContainer.getLayoutParams();
                if (childParams != null) {
                    childParams.height = FunLayoutSizes.getStripViewHeight(stripHeight);
                    keyboardContainer.setLayoutParams(childParams);
                    // Runs only when the strip container and its params exist.
                    updateEntryHeight();
                }
            }
        }
    }

    /**
     * Undoes showSearch without animation: it removes the mask from the input root view, hides the
     * search view and restarts the input session with the current editor info. The search-mode
     * flag is left to the caller; showEntry clears it right after.
     */
    private void resetSearch() {
        LatinIME.getInstance().getRootModule().getInputRootView().setBackground(null);
        getSearchView().setVisibility(GONE);
        ImeSessionManager.getInstance().getSession().restartSession(LatinIME.getInstance().getCurrentInputEditorInfo());
        getWordView().setEntries(EntryViews.getWordEntries());
    }

    /**
     * Animated exit from search. The flag is cleared and the normal height forced first. The word
     * view then slides right by a screen width while the entry view slides in from the left,
     * growing from half scale. The final state and showDefault come only after the entry animation
     * ends or is cancelled.
     */
    private void closeSearch() {
        LatinIME.getInstance().getRootModule().getInputRootView().setBackground(null);
        FunSettings.getInstance().setSearchMode(false);

        updateStripHeight(false, true);
        final FunctionSearchView searchView = getSearchView();
        searchView.setVisibility(GONE);
        ImeSessionManager.getInstance().getSession().restartSession(LatinIME.getInstance().getCurrentInputEditorInfo());
        searchView.setAlpha(0f);

        final FunctionWordView wordView = getWordView();
        View funEntryView = this.funEntryView;
        wordView.setEntries(EntryViews.getWordEntries());
        wordView.setVisibility(VISIBLE);
        wordView.setTranslationX(0);
        wordView.animate().translationX(DeviceUtils.getScreenWidth(getContext())).setDuration(300).start();
        // Keyframes 1, 0, 0 over 300 ms make the word view fully transparent by the 150 ms
        // midpoint, and it stays transparent while it keeps sliding.
        final ObjectAnimator wordAnimator = ObjectAnimator.ofFloat(wordView, "alpha", 1f, 0f, 0f);
        wordAnimator.setDuration(300);
        wordAnimator.start();

        if (funEntryView != null) {
            funEntryView.setVisibility(VISIBLE);
            funEntryView.setTranslationX(-DeviceUtils.getScreenWidth(getContext()));
            funEntryView.setScaleX(0.5f);
            funEntryView.setScaleY(0.5f);
            funEntryView.setAlpha(0f);
            funEntryView.animate()
                    .translationX(0).alpha(1f)
                    .scaleX(1f).scaleY(1f)
                    .setDuration(300).setListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // none
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Posted so the reset and showDefault run on a later main-loop turn,
                            // after the animator callback has returned.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the animation transforms so the entry view is at rest
                                    // when showDefault shows it again.
                                    FunctionStripView.this.funEntryView.setTranslationX(0);
                                    FunctionStripView.this.funEntryView.setScaleX(1f);
                                    FunctionStripView.this.funEntryView.setScaleY(1f);
                                    FunctionStripView.this.funEntryView.setAlpha(1f);
                                    wordView.setVisibility(INVISIBLE);
                                    wordView.setTranslationX(0f);
                                    wordView.setAlpha(1f);
                                    searchView.setAlpha(1f);
                                    showDefault();
                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    FunctionStripView.this.funEntryView.setTranslationX(0);
                                    FunctionStripView.this.funEntryView.setScaleX(1f);
                                    FunctionStripView.this.funEntryView.setScaleY(1f);
                                    FunctionStripView.this.funEntryView.setAlpha(1f);
                                    wordView.setVisibility(INVISIBLE);
                                    wordView.setTranslationX(0f);
                                    wordView.setAlpha(1f);
                                    searchView.setAlpha(1f);
                                    showDefault();
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            // none
                        }
                    }).start();
        } else {
            // The top entry modes have no default entry view, so the animations are cancelled and
            // the final state is applied at once.
            wordView.animate().cancel();
            wordAnimator.cancel();
            wordView.setVisibility(INVISIBLE);
            wordView.setTranslationX(0f);
            wordView.setAlpha(1f);
            searchView.setAlpha(1f);
            showDefault();
        }
    }

    /**
     * Every call resets the shown sticker and reloads the sticker list, even when the view already
     * exists.
     */
    private StickerView getStickerView(Sticker2 sticker) {
        if (stickerView == null) {
            stickerView = new StickerView(getContext());
            addView(stickerView, createStripParams());
            stickerView.setVisibility(INVISIBLE);
        }
        stickerView.setSticker(sticker);
        stickerView.setStickers(EntryViews.getStickerModels());
        return stickerView;
    }

    private FunctionEmailView getEmailView() {
        if (emailView == null) {
            emailView = new FunctionEmailView(getContext());
            addView(emailView, createStripParams());
            emailView.setVisibility(INVISIBLE);
        }
        return emailView;
    }

    private FloatFbView getFloatViewFB() {
        if (floatFbView == null) {
            floatFbView = new FloatFbView(getContext());
            addView(floatFbView, createFloatParams());
            floatFbView.setVisibility(INVISIBLE);
        } else {
            // 这个view需要保持在最前
            View lastChild = this.getChildAt(getChildCount() - 1);
            if (lastChild != floatFbView) {
                removeView(floatFbView);
                addView(floatFbView, createFloatParams());
                floatFbView.setVisibility(INVISIBLE);
            }
        }
        return floatFbView;
    }

    private int getFunEntryMode() {
        return FunSettings.getInstance().getEntryMode();
    }

    private FunctionNumsView getNumsView() {
        if (numsView == null) {
            numsView = new FunctionNumsView(getContext());
            addView(numsView, createStripParams());
            numsView.setVisibility(INVISIBLE);
        }
        return numsView;
    }

    public FunctionSearchView getSearchView() {
        if (searchView == null) {
            searchView = new FunctionSearchView(getContext());
            addView(searchView, createSearchParams());
            searchView.setVisibility(INVISIBLE);
        }
        return searchView;
    }

    /**
     * The InputManager word listener is attached once, when the view is created.
     */
    private FunctionWordView getWordView() {
        if (wordView == null) {
            wordView = new FunctionWordView(getContext());
            wordView.setWordListener(InputManager.getInstance().getWordListener());
            addView(wordView, createStripParams());
            wordView.setVisibility(INVISIBLE);
        }
        return wordView;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden children keep their layout. Only the children
     * listed here change; the top entry row and the floating view keep their visibility.
     */
    private void hideAllViews() {
        if (wordView != null) {
            wordView.setVisibility(INVISIBLE);
        }
        if (searchView != null) {
            searchView.setVisibility(INVISIBLE);
        }
        if (emailView != null) {
            emailView.setVisibility(INVISIBLE);
        }
        if (funEntryView != null) {
            funEntryView.setVisibility(INVISIBLE);
        }
        if (numsView != null) {
            numsView.setVisibility(INVISIBLE);
        }
        if (stickerView != null) {
            stickerView.setVisibility(INVISIBLE);
        }
    }

    private boolean isOwnFontEnabled(){
        return FunLayoutSizes.isEnabledFor(BoardType.BOARD_OWN_FONT_EXTRA);
    }

    /**
     * getLocalVisibleRect gives the visible part in the view's own coordinates, so a top of 0
     * means the top edge is not clipped. If the top 20 px are clipped, top is 20 and this returns
     * false.
     */
    public static boolean isViewAtTop(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    /**
     * Bottom-aligned, full width, at the standard strip height; used for the word, email, number,
     * sticker and default entry views.
     */
    private LayoutParams createStripParams() {
        final int stripHeight = getContext().getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stripHeight);
        params.addRule(ALIGN_PARENT_BOTTOM);
        return params;
    }

    private LayoutParams createFloatParams() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 5.0f);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        return params;
    }

    /**
     * Top-aligned with its own height, so the search view sits above the bottom-aligned word view
     * while both are shown in search mode.
     */
    private LayoutParams createSearchParams() {
        final int stripHeight = getContext().getResources().getDimensionPixelSize(R.dimen.strip_search_view_height);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stripHeight);
        params.addRule(ALIGN_PARENT_TOP);
        return params;
    }

    /**
     * Top-aligned, unlike the strip params; used only for the top entry row.
     */
    private LayoutParams createEntryParams() {
        final int stripHeight = getContext().getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stripHeight);
        params.addRule(ALIGN_PARENT_TOP);
        return params;
    }

    private void updateEntryHeight() {
        View parent = FunLayoutSizes.getEntryStrip();
        if(parent == null ){
            return;
        }
        LayoutParams childParams = (LayoutParams) parent.getLayoutParams();
        if (childParams != null) {
            childParams.height = FunLayoutSizes.getEntryStripHeight();
            parent.setLayoutParams(childParams);
        }
    }

    /**
     * Modes 1, 2 and 3 use the top entry row, and any other mode uses the default entry view. The
     * view of the other style is removed, so at most one exists. Entries are loaded only when a
     * view is created, and only the default view starts INVISIBLE.
     */
    public EntryView getEntryView() {
        int funEntryMode = getFunEntryMode();
        if (funEntryMode == 1 || funEntryMode == 2 || funEntryMode == 3) {
            if (funEntryView != null) {
                removeView(funEntryView);
                funEntryView = null;
            }
            if (topEntryView == null) {
                topEntryView = new FunTopEntryView(getContext());
                topEntryView.setEntries(EntryViews.getEntryModels());
                addView(topEntryView, createEntryParams());
            }
            return topEntryView;
        } else {
            if (topEntryView != null) {
                removeView(topEntryView);
                topEntryView = null;
            }
            if (funEntryView == null) {
                funEntryView = new DefaultEntryView(getContext());
                addView(funEntryView, createStripParams());
                funEntryView.setVisibility(INVISIBLE);
                funEntryView.setEntries(EntryViews.getEntryModels());
            }
            return funEntryView;
        }
    }

    public DefaultEntryView getFunEntryView() {
        return funEntryView;
    }

    /**
     * Calling this creates the search view if it does not exist yet.
     */
    public boolean isSearchShowing() {
        return getSearchView().getVisibility() == VISIBLE;
    }

    public void showDefault() {

        showEntry();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        InputManager.getInstance().addWordViewListener(wordListener);
        ClipboardManager.getInstance().addListener(clipboardListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InputManager.getInstance().removeWordViewListener(wordListener);
        ClipboardManager.getInstance().removeListener(clipboardListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * While more suggestions are showing, default interception applies. Otherwise a visible
     * floating view decides whether to take the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (wordView != null && wordView.isMoreSuggestionsShowing()) {
            return super.onInterceptTouchEvent(event);
        } else if (floatFbView != null && floatFbView.getVisibility() == VISIBLE) {
            return floatFbView.interceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Refresh and back-from-symbol events
     * prefer the number board, then the email board. The entry row is restored only when all of
     * these hold: the clipboard feature is off, no sticker is showing at the top unclipped, the
     * editor is not the named suggested-word search field, and the event is a refresh rather than
     * a return from symbols.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        final EventMessage.EventType type = event.type;

        if (type == EventMessage.EventType.FUNCTION_SWITCH_ENTRY) {
            showDefault();
        } else if (type == EventMessage.EventType.FUNCTION_SWITCH_SEARCH) {
            showSearch();
        } else if (type == EventMessage.EventType.FUNCTION_CLOSE_SEARCH) {
            closeSearch();
        } else if (type == EventMessage.EventType.KEYBOARD_REFRESH
                || type == EventMessage.EventType.KEYBOARD_BACK_FROM_SYMBOL) {
            if (FunLayoutSizes.isNumberBoard()) {
                showNums();
            } else if (FunLayoutSizes.isEmailBoard()) {
                showEmail();
            } else if (!ClipboardManager.getInstance().isEnabled()
                    && (stickerView == null || !isViewAtTop(stickerView) || !stickerView.isStickerShowing())
                    && !(event.data instanceof EditorInfo && "com.bralerix.widget.SuggestedWordSearchEditText".equals(((EditorInfo) event.data).fieldName))
                    && type != EventMessage.EventType.KEYBOARD_BACK_FROM_SYMBOL) {
                showDefault();
                InputManager.getInstance().refreshSuggestions();
            }
        } else if (type == EventMessage.EventType.FUNCTION_SWITCH_STICKER) {
            showSticker((Sticker2) event.data);
        } else if (type == EventMessage.EventType.FUNCTION_CLEAN_NOTICE) {
            if (stickerView != null && isViewAtTop(stickerView)) {
                showDefault();
            }
        } else if (type == EventMessage.EventType.KEYBOARD_SWITCH_TO_SYMBOL) {
            // On the number board, switching to symbols hides the strip's children and shows none.
            if (FunLayoutSizes.isNumberBoard()) {
                hideAllViews();
            }
        } else if (type == EventMessage.EventType.FUN_MENU_GAME_ENTRY_UPDATE
                || type == EventMessage.EventType.FEATURE_WORLD_CUP_CHANGE
                || type == EventMessage.EventType.FUN_UNREAD_STICKERS_COUNT_UPDATE) {
            // These updates rebuild the entry row through showEntry, which also leaves search
            // mode.
            showEntry();
        } else if(type == EventMessage.EventType.FUNCTION_REQUEST_WORDVIEW_LAYOUT){
            InputManager.getInstance().refreshSuggestions();
        }
    }

    /**
     * The search flag is cleared and the height forced only if search mode was on. Otherwise
     * updateStripHeight acts only when the strip was large.
     */
    public void showEmail() {
        hideAllViews();
        View view = getEmailView();
        bringChildToFront(view);
        view.setVisibility(VISIBLE);
        boolean wasInSearchMode = FunSettings.getInstance().isSearchMode();
        if(wasInSearchMode){
            FunSettings.getInstance().setSearchMode(false);
        }
        updateStripHeight(false, wasInSearchMode);
    }

    /**
     * Shows the entry row for the current mode and leaves search mode. When cached suggestions
     * exist and the language is not zh, it also loads them into the word view; the word view
     * itself is not set visible here.
     */
    public void showEntry() {
        hideAllViews();
        EntryView view = getEntryView();
        view.setVisibility(VISIBLE);

        if(topEntryView != null) {
            bringChildToFront(topEntryView);
        } else if(funEntryView != null){
            bringChildToFront(funEntryView);
        }
        // Setting the flag to true first makes the next call see a change, since true differs from
        // false. The normal height is therefore always reapplied, with or without search mode.
        stripLarge = true;
        updateStripHeight(false, FunSettings.getInstance().isSearchMode());

        // Read before the flag is cleared, so resetSearch runs only when search mode was on.
        boolean wasInSearchMode = FunSettings.getInstance().isSearchMode();
        if (wasInSearchMode) {
            resetSearch();
        }
        FunSettings.getInstance().setSearchMode(false);

        if (FunSettings.getInstance().hasSuggestions() && !FunLayoutSizes.isLanguage("zh")) {
            CandidateList candidateList = FunSettings.getInstance().getCandidateList(FunLayoutSizes.getCurrentLocale());
            FunctionWordView v = getWordView();
            v.setEntries(EntryViews.getWordEntries());
            v.setSuggestionsInternal(candidateList, false, true);
        }
    }

    public void showNums() {
        hideAllViews();
        View v = getNumsView();
        bringChildToFront(v);
        v.setVisibility(VISIBLE);
        boolean wasInSearchMode = FunSettings.getInstance().isSearchMode();
        if(wasInSearchMode){
            FunSettings.getInstance().setSearchMode(false);
        }
        updateStripHeight(false, wasInSearchMode);
    }

    /**
     * Returns without action when the clipboard is unavailable. An existing clipboard extra is
     * removed first, even when no new one is launched because the own-font extra is enabled.
     * Otherwise the content is passed under key_extra_content.
     */
    public void sendClipboardContent(String content) {
        if (!FunLayoutSizes.isClipboardAvailable()) {
            return;
        }
        final BoardType type = BoardType.EXTRA_CLIPBOARD;
        if (FunLayoutSizes.hasExtra(type)) {
            FunLayoutSizes.removeExtra(type);
        }

        if(!isOwnFontEnabled()) {
            Intent intent = new Intent();
            intent.putExtra("key_extra_content", content);
            FunLayoutSizes.launchExtra(type, intent);
        }
    }

    /**
     * Masks the input root view, sets the search flag before the forced height update and shows
     * the search view at the top. The word view slides in from the right. Meanwhile the default
     * entry view, when present, slides left, shrinks to half scale and fades; its transforms are
     * reset on end or cancel so a later showDefault finds it at rest.
     */
    public void showSearch() {
        LatinIME.getInstance().getRootModule().getInputRootView().setBackgroundColor(getResources().getColor(R.color.fun_search_view_non_search_part_mask));
        hideAllViews();
        FunSettings.getInstance().setSearchMode(true);
        final FunctionSearchView searchView = getSearchView();
        bringChildToFront(searchView);
        searchView.setVisibility(View.VISIBLE);
        updateStripHeight(false, true);

        final FunctionWordView wordView = getWordView();
        wordView.setEntries(EntryViews.getWordEntries());
        // Posted so the search candidates are applied on a later main-loop turn, after the entries
        // set above.
        post(new Runnable() {
            @Override
            public void run() {
                getWordView().setSuggestions(FunSettings.getInstance().getSearchCandidate(), false);
            }
        });
        wordView.setVisibility(VISIBLE);
        wordView.setTranslationX(DeviceUtils.getScreenWidth(getContext()));
        wordView.animate().translationX(0).setDuration(300).start();
        // Keyframes 0, 0, 1 keep the word view transparent for the first 150 ms of its 300 ms
        // slide, then fade it in.
        final ObjectAnimator wordAnimator = ObjectAnimator.ofFloat(wordView, "alpha", 0f, 0f, 1f);
        wordAnimator.setDuration(300);
        wordAnimator.start();

        if (funEntryView != null) {
            funEntryView.setVisibility(VISIBLE);
            funEntryView.animate()
                    .translationX(-DeviceUtils.getScreenWidth(getContext())).alpha(0f)
                    .scaleX(0.5f).scaleY(0.5f)
                    .setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // none
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    funEntryView.setVisibility(View.INVISIBLE);
                    funEntryView.setTranslationX(0);
                    funEntryView.setScaleX(1f);
                    funEntryView.setScaleY(1f);
                    funEntryView.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    funEntryView.setVisibility(View.INVISIBLE);
                    funEntryView.setTranslationX(0);
                    funEntryView.setScaleX(1f);
                    funEntryView.setScaleY(1f);
                    funEntryView.setAlpha(1f);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // none
                }
            }).start();
        }
    }

    public void showSticker(Sticker2 sticker) {
        hideAllViews();
        final View stickerView = getStickerView(sticker);
        bringChildToFront(stickerView);
        stickerView.setVisibility(VISIBLE);
        // Resizes only if the strip was large.
        setStripLarge(false);
    }

    /**
     * Does nothing while ViewUtils.isLocked() is true. Word entries are loaded only when the view
     * has none. Every listed child is then hidden before the word view shows at normal height.
     */
    public void showWordView() {
        if(ViewUtils.isLocked()){
            return;
        }
        final FunctionWordView wordView = getWordView();
        if (wordView.hasNoEntries()) {
            wordView.setEntries(EntryViews.getWordEntries());
        }
        hideAllViews();
        wordView.setVisibility(VISIBLE);
        setStripLarge(false);
    }

    /** Hides the candidates: the entry row shows again. */
    public void hide() {
        showDefault();
    }
}
