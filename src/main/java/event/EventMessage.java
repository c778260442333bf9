/*
 * Carries one EventBus message: its type plus an untyped payload. Receivers tell messages apart by
 * type and cast data to the shape that type carries. Feedback is one such payload: a key code, a
 * sound and whether to vibrate.
 */
package event;

/**
 * A message posted on the EventBus: its type and an optional payload.
 */
public class EventMessage {

    public enum EventType {
        FEATURE_WORLD_CUP_CHANGE,
        FLOATING_EMOJI_ACTION_UP,
        FUNCTION_ANIM_OPTION,
        FUNCTION_CLEAN_NOTICE,
        FUNCTION_CLOSE_SEARCH,
        FUNCTION_HIDE_MORE_SUGGESTION,
        FUNCTION_REQUEST_WORDVIEW_LAYOUT,
        FUNCTION_SWITCH_ENTRY,
        FUNCTION_SWITCH_SEARCH,
        FUNCTION_SWITCH_STICKER,
        FUN_BOTTOM_CHECK_SELECT,
        FUN_EMOJI_VIEW_HIDE,
        FUN_EMOJI_VIEW_SHOW,
        FUN_MENU_GAME_ENTRY_UPDATE,
        FUN_UNREAD_STICKERS_COUNT_UPDATE,
        FUN_UPDATE_TOP_SWITCH_ICON,
        FUN_WORD_VIEW_SHOW,
        HASHTAG_RES_CHANGED,
        KEYBOARD_ACTIVED,
        KEYBOARD_BACK_FROM_SYMBOL,
        KEYBOARD_CODE_FEEDBACK,
        KEYBOARD_EXIT_THEME_TRY,
        KEYBOARD_HIDE_PANEL,
        KEYBOARD_REFRESH,
        KEYBOARD_SHOW_HIDE_SEARCH,
        KEYBOARD_SHOW_PANEL,
        KEYBOARD_SWITCH_TO_SYMBOL,
        KEYBOARD_WINDOW_HIDE,
        KEYBOARD_WINDOW_SHOW,
        LOGIN_GUIDE_FINISH,
        OTHER_FONT_CHANGED,
        REFRESH_FONT,
        REFRESH_MENU,
        UPDATE_DOWNLOAD_RETDOT_VISIBILITY
    }

    /** The key feedback a panel asks for: its code, its sound and whether it vibrates. */
    public static class Feedback {
        public final int code;
        public final int sound;
        public final boolean vibrate;

        public Feedback(int code, int sound, boolean vibrate) {
            this.code = code;
            this.sound = sound;
            this.vibrate = vibrate;
        }
    }

    /**
     * Public and not final, so a receiver can change the type or data of a message that other
     * receivers also get.
     */
    public EventType type;
    /**
     * Left null by the one-argument constructor, so a receiver must check the type before casting
     * or using it.
     */
    public Object data;

    public EventMessage(EventType type) {
        this.type = type;
    }

    public EventMessage(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
