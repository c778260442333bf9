/*
 * Holds billing settings: a store id, an allowed-package list, and a method that fills the shared
 * ProductIds collections with the app's subscription, lifetime and one-off product ids.
 */
package com.bralerix.application;

import billing.ProductIds;

public final class PurchaseConfig {

    public static String storeId = "XE8QE5BW8LZM";

    public static void registerProductIds() {
        // The subscription lists are filled yearly first, while the ByDuration lists below are
        // filled monthly first.
        ProductIds.adFreeSubscriptionIds.add("adfree_yearly");
        ProductIds.adFreeSubscriptionIds.add("adfree_3m");
        ProductIds.adFreeSubscriptionIds.add("adfree_monthly");
        ProductIds.superVipSubscriptionIds.add("supervip_yearly");
        ProductIds.superVipSubscriptionIds.add("supervip_3months");
        ProductIds.superVipSubscriptionIds.add("supervip_monthly");
        ProductIds.adFreeIdsByDuration.add("adfree_monthly");
        ProductIds.adFreeIdsByDuration.add("adfree_3m");
        ProductIds.adFreeIdsByDuration.add("adfree_yearly");
        ProductIds.superVipIdsByDuration.add("supervip_monthly");
        ProductIds.superVipIdsByDuration.add("supervip_3months");
        ProductIds.superVipIdsByDuration.add("supervip_yearly");
        ProductIds.superVipLifetimeIds.add("supervip_lt");
        ProductIds.usVipLifetimeIds.add("usvip_lt");
        ProductIds.themePurchaseIds.add("buy_theme");
        ProductIds.coinPurchaseIds.add("buy_coins");
        ProductIds.mojitokPurchaseIds.add("mojitok_purchase");
        // The three-month plan of each tier is registered as its default.
        ProductIds.adFreeDefaultIds.add("adfree_3m");
        ProductIds.superVipDefaultIds.add("supervip_3months");

    }

    public static final String[] allowedPackages = new String[]{"com.kikatech.ime.theme"};
}
