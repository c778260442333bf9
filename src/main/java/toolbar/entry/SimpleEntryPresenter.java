/*
 * Makes a toolbar button that switches the keyboard language. It is visible only while
 * LanguageHelper reports switching enabled, and that is checked again on each KEYBOARD_REFRESH
 * event. showEntry registers on the EventBus and unBind unregisters, so the two calls must come in
 * pairs.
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

import language.LanguageHelper;

public class SimpleEntryPresenter extends EntryPresenter {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch goes through the LocaleManager for the running LatinIME instance.
            LocaleManager.getInstance().switchLanguage(LatinIME.getInstance());
        }
    };

    /**
     * GONE rather than INVISIBLE, so a hidden entry also gives up its space in the toolbar.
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
        // Registration comes last, after the listener and visibility are set, so refresh events
        // only update an entry that is already wired.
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
