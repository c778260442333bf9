/*
 * Names the four navigation tabs: Store, Content, Vip and User.
 */
package com.bralerix.ikeyboarduirestruct;

public enum NavigationTab {
    Store,
    Content,
    Vip,
    User
}
