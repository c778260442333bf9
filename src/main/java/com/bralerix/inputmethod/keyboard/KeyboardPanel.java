package com.bralerix.inputmethod.keyboard;

/** A panel that opens over the keyboard (the more suggestions); its listener hears it open and close. */
public interface KeyboardPanel {

    interface PanelListener {
        void onShowPanel(KeyboardPanel panel);

        void onHidePanel(KeyboardPanel panel);

        void onPanelClosed(KeyboardPanel panel);
    }

    boolean isShowingPanel();

    void dismissPanel();
}
