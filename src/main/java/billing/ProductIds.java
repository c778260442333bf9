/*
 * The sets are final and shared, but their contents can change; they stay empty until something
 * adds ids. Code that fills them and code that reads them use the same instances. LinkedHashSet
 * keeps ids in the order they were first added.
 */
package billing;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The store product ids the billing screens offer, by kind; filled at startup by PurchaseConfig.
 */
public final class ProductIds {
    /**
     * A repeated add of the same id is ignored and keeps its first position.
     */
    public static final Set<String> adFreeSubscriptionIds = new LinkedHashSet<>();
    public static final Set<String> superVipSubscriptionIds = new LinkedHashSet<>();
    public static final Set<String> adFreeIdsByDuration = new LinkedHashSet<>();
    public static final Set<String> superVipIdsByDuration = new LinkedHashSet<>();
    public static final Set<String> superVipLifetimeIds = new LinkedHashSet<>();
    public static final Set<String> usVipLifetimeIds = new LinkedHashSet<>();
    public static final Set<String> themePurchaseIds = new LinkedHashSet<>();
    public static final Set<String> coinPurchaseIds = new LinkedHashSet<>();
    public static final Set<String> mojitokPurchaseIds = new LinkedHashSet<>();
    public static final Set<String> adFreeDefaultIds = new LinkedHashSet<>();
    public static final Set<String> superVipDefaultIds = new LinkedHashSet<>();

    /**
     * The class only holds the sets, so it is never instantiated.
     */
    private ProductIds() {
    }
}
