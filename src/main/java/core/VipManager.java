package core;

/**
 * The user's VIP (subscription) state. Billing can't be had here, so the state stays unpaid.
 */
public class VipManager {

    private static final VipManager INSTANCE = new VipManager();

    private boolean vip;

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return vip;
    }

    /** Asks billing for the current state; without billing the user stays unpaid. */
    public void refresh() {
        vip = false;
    }

    public void release() {
        vip = false;
    }
}
