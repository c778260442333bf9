/*
 * Builds dialogs from a layout resource. The builder collects the layout, style, cancelability,
 * title, message and click listeners keyed by view id. build creates the dialog, sets the layout
 * and binds all of these. The layout must contain views with ids title and message and every id
 * given to setButton, because build looks each one up and uses it directly.
 */
package com.android.inputmethod.latin.setup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * A dialog made from a layout: its title and message views (ids title, message) get the built
 * texts and the buttons named by id get their listeners.
 */
public class CustomDialog extends Dialog {

    /**
     * Package-private, so code outside this package gets dialogs only through the builder.
     */
    CustomDialog(Context context, int style) {
        super(context, style);
    }

    public static class CustomDialogBuilder {
        private final Context context;
        /**
         * Keyed by view id: setting the same id twice keeps only the last listener.
         */
        private final android.util.SparseArray<View.OnClickListener> buttons = new android.util.SparseArray<>();
        private boolean cancelable = true;
        private int layout;
        /**
         * Stays 0 unless setStyle is called, and Dialog then uses the context's default dialog
         * theme.
         */
        private int style;
        private CharSequence title;
        private CharSequence message;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialogBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public CustomDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public CustomDialogBuilder setButton(int id, View.OnClickListener listener) {
            buttons.put(id, listener);
            return this;
        }

        public CustomDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, style);
            // Must come before the findViewById calls below, which search this layout.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            for (int i = 0; i < buttons.size(); i++) {
                dialog.findViewById(buttons.keyAt(i)).setOnClickListener(buttons.valueAt(i));
            }
            return dialog;
        }
    }
}
