/*
 * Makes a toolbar button that switches the keyboard language and records the click in FunSettings.
 * Clicks are dropped in the same locked state the clipboard entry checks. Visibility follows
 * LanguageHelper.isSwitchEnabled and is checked again on each KEYBOARD_REFRESH event. showEntry
 * registers on the EventBus and unBind unregisters, so the two calls must come in pairs.
 */
package toolbar.entry;

import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.LocaleManager;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;

import settings.FunSettings;

import language.LanguageHelper;

import launch.FunLaunchExtras;

import helper.ViewUtils;

public class TrackedEntryPresenter extends EntryPresenter {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click returns only when all three hold: locked, unlocking not allowed, and the
            // launch extras off.
            if (ViewUtils.isLocked() && !ViewUtils.isUnlockAllowed() && !FunLaunchExtras.INSTANCE.isEnabled()) {
                return;
            }
            // The click is recorded before the language switch, and only when the lock gate lets
            // it through.
            FunSettings.getInstance().onEntryClicked(6);
            LocaleManager.getInstance().switchLanguage(LatinIME.getInstance());
        }
    };

    /**
     * GONE removes the entry from the toolbar layout while switching is disabled.
     */
    private void updateVisibility() {
        if (LanguageHelper.isSwitchEnabled()) {
            aQuery.setVisibility(View.VISIBLE);
        } else {
            aQuery.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEntry(EntryModel model) {
        aQuery.setOnClickListener(clickListener);
        updateVisibility();
        // Registration comes last, so a refresh event only reaches an entry whose listener and
        // visibility are already set.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        if (eventMessage.type == EventMessage.EventType.KEYBOARD_REFRESH) {
            updateVisibility();
        }
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

}
