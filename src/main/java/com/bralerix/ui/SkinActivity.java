package com.bralerix.ui;

/**
 * Base of the screens drawn over the user's keyboard theme; each sets its own status bar in
 * {@link #initStatusBar()}.
 */
public class SkinActivity extends BaseActivity {
}
