package common;

import core.VipManager;

/**
 * Whether the paid features are open to the user: only with a subscription.
 */
public class ProStatus {

    public static boolean isAvailable() {
        return VipManager.getInstance().isVip();
    }
}
