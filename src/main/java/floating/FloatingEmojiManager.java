package floating;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.emoji.floatingemoji.FloatingEmojiLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import emoji.EmojiItem;
import event.EventMessage;
import layout.FunLayoutSizes;
import util.system.PrefUtils;
import com.bralerix.application.AppContextHolder;

/**
 * The emoji combo: while an emoji without skin tones is held down it is typed again every
 * 200 ms, each one floating up over the keyboard with an "x N" counter, up to 99. Lifting the
 * finger (FLOATING_EMOJI_ACTION_UP) ends it.
 */
public class FloatingEmojiManager {

    public interface Callback {
        void onClick(EmojiItem item);
    }

    private static final long REPEAT_MS = 200;
    private static final int MAX_COUNT = 99;
    private static FloatingEmojiManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FloatingEmojiLayout layout;
    private boolean showing;
    private boolean pending;
    private int count;
    private Runnable repeat;

    public static synchronized FloatingEmojiManager getInstance() {
        if (instance == null) {
            instance = new FloatingEmojiManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /** On unless the user turned the combo off. */
    public boolean isEnabled() {
        return PrefUtils.getBoolean(AppContextHolder.getInstance().getContext(), "pref_floating_emoji", true);
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCount() {
        return count;
    }

    /** While the last counter animation runs, a new combo waits. */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void show(View key, EmojiItem item, Callback callback) {
        if (showing || pending) {
            return;
        }
        ViewGroup container = FunLayoutSizes.getKeyboardContainer();
        if (container == null) {
            return;
        }
        if (layout == null || layout.getParent() != container) {
            layout = new FloatingEmojiLayout(key.getContext(), null, 0);
            // Laid out only once it shows an emoji.
            layout.setVisibility(View.GONE);
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        count = 0;
        repeat = new Runnable() {
            @Override
            public void run() {
                count++;
                callback.onClick(item);
                layout.showFloatingEmoji(key);
                if (count >= MAX_COUNT) {
                    pending = true;
                    dismiss(false, true);
                } else {
                    handler.postDelayed(this, REPEAT_MS);
                }
            }
        };
        repeat.run();
    }

    /** Ends the combo; the counter stays up for its finishing animation when asked. */
    public void dismiss(boolean animate, boolean keepCounter) {
        handler.removeCallbacks(repeat);
        showing = false;
        if (layout != null && !keepCounter) {
            layout.hideFloatingEmoji();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.type == EventMessage.EventType.FLOATING_EMOJI_ACTION_UP && showing) {
            dismiss(false, false);
        }
    }
}
