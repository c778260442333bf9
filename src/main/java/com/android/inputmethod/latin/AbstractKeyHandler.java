/*
 * Sorts keyboard key codes and dispatches those that need more than ordinary text handling.
 * isSpecialKey selects negative codes. handleSpecialKey sends some of them to the action handler
 * from FunLayoutSizes and reports whether the code was consumed.
 */
package com.android.inputmethod.latin;

import action.ActionHandler;
import event.InputEvent;
import input.InputManager;
import layout.FunLayoutSizes;

public abstract class AbstractKeyHandler {
    protected boolean isSpecialKey(int code) {
        // Negative codes other than delete
        return code < 0 && code != -5;
    }

    /**
     * Returns true when the code is consumed here and false for any unlisted code, so the caller
     * can treat it as ordinary input. Codes -1 and -7 are consumed with no action.
     */
    protected boolean handleSpecialKey(int code) {
        switch (code) {
            case -26: {
                ActionHandler handler = FunLayoutSizes.getActionHandler();
                if (handler != null) {
                    handler.onNumber();
                }
                return true;
            }
            case -25: {
                ActionHandler handler = FunLayoutSizes.getActionHandler();
                if (handler != null) {
                    handler.onNumberGrid();
                }
                return true;
            }
            case -17:
            case -16:
            case -15:
            case -14:
                // Codes -17 through -14 and -11 are wrapped in an InputEvent that carries only the
                // code, and it is passed on together with the current input state.
                FunLayoutSizes.getActionHandler().onCodeInput(InputEvent.create(code, 0, null,
                        -1, -1, false), null, InputManager.getInstance().getCurrentState());
                return true;
            case -11:
                FunLayoutSizes.getActionHandler().onCodeInput(InputEvent.create(code, 0, null,
                        -1, -1, false), null, InputManager.getInstance().getCurrentState());
                return true;
            case -1:
                return true;
            case -7:
                return true;
        }
        return false;
    }
}
