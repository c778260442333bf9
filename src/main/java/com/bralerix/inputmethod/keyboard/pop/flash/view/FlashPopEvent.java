package com.bralerix.inputmethod.keyboard.pop.flash.view;

/** Posted on the EventBus when the user acts on the theme pop. */
public class FlashPopEvent {

    public enum Action {
        ClickFlash
    }

    public final Action action;

    public FlashPopEvent(Action action) {
        this.action = action;
    }
}
