/*
 * Holds one process-wide record of device and keyboard-run state. The keyboard service fills it
 * through setters and reads it back through getters. init fills the orientation and memory mode
 * from a context. Every other value is stored exactly as passed, with no checks and nothing
 * derived from it.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the keyboard service knows of the device and its own run: orientation, whether the
 * device is a low-memory one, the keyboard window's state and the times of its last starts.
 */
public class DeviceStateManager {

    /** A device with little memory: heavy keyboard backgrounds are left out. */
    public static final int MODE_LOW_RAM = 2;
    public static final int MODE_NORMAL = 1;

    private static final DeviceStateManager INSTANCE = new DeviceStateManager();

    private int orientation;
    /**
     * Stays MODE_NORMAL until init runs, so getMode called before init reports a normal device.
     */
    private int mode = MODE_NORMAL;
    /**
     * The timing fields hold whatever the caller passes; nothing here measures or compares them.
     */
    private long createTime;
    private long inputViewCreateStart;
    private long startInputTime;
    private long lastStartInputTime;
    private String localeName = "";
    private boolean windowShown;

    public static DeviceStateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If there is no ActivityManager, the device counts as normal rather than low-memory.
        mode = am != null && am.isLowRamDevice() ? MODE_LOW_RAM : MODE_NORMAL;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Replaces the orientation read in init, for example after a configuration change; the value
     * is not checked.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getMode() {
        return mode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getInputViewCreateStart() {
        return inputViewCreateStart;
    }

    public void setInputViewCreateStart(long inputViewCreateStart) {
        this.inputViewCreateStart = inputViewCreateStart;
    }

    public long getStartInputTime() {
        return startInputTime;
    }

    public void setStartInputTime(long startInputTime) {
        this.startInputTime = startInputTime;
    }

    public void setLastStartInputTime(long lastStartInputTime) {
        this.lastStartInputTime = lastStartInputTime;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public void setWindowShown(boolean windowShown) {
        this.windowShown = windowShown;
    }
}
