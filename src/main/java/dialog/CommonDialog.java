/*
 * Builds an AppCompatDialog from a DialogBuilder's settings. The constructor gets a view from
 * createContentView, may wrap it in a ScrollView, and sets it as the content. Buttons are added
 * below the content in a vertical LinearLayout, and each tap runs its DialogCallback, then
 * dismisses. The builder's setters store values and return the builder for chaining. The
 * layout-resource setCustomView is the exception: it inflates at once.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's dialog, built with {@link DialogBuilder}.
 */
public class CommonDialog extends AppCompatDialog {

    /**
     * Lets callers reach widgets inside the custom view after build; null when no custom view was
     * set.
     */
    private final View customView;

    CommonDialog(DialogBuilder builder) {
        super(builder.context);
        customView = builder.customView;
        View content = createContentView(builder);
        // The whole content is wrapped, buttons included, so the buttons scroll along with a long
        // custom view.
        if (content != null && builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            scrollView.addView(content);
            content = scrollView;
        }
        // With no custom view, no content text and no buttons, createContentView returns null and
        // the dialog gets no content view.
        if (content != null) {
            setContentView(content);
        }
        // Fires after a button's callback, since each button runs its callback and then dismisses.
        setOnDismissListener(builder.onDismiss);
    }

    /** The view set with {@link DialogBuilder#setCustomView}, or null. */
    public View getCustomView() {
        return customView;
    }

    /** The custom view or the content text, over its buttons; null when the builder set none. */
    private View createContentView(DialogBuilder builder) {
        // With no button text, a custom view is returned bare, without padding or layout. Content
        // text without buttons still goes through the padded layout below.
        if (builder.positiveText == null && builder.negativeText == null
                && (builder.customView != null || builder.content == 0)) {
            return builder.customView;
        }
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, applied on all four sides; at density 2.0 this is 32 px.
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // A custom view takes the place of the content text, so when both are set the text is not
        // shown.
        if (builder.customView != null) {
            layout.addView(builder.customView);
        } else if (builder.content != 0) {
            TextView text = new TextView(builder.context);
            text.setText(builder.content);
            layout.addView(text);
        }
        Button positive = addButton(layout, builder.positiveText, builder.onPositive, DialogButton.POSITIVE);
        // A colour of 0 counts as unset and leaves the button's default text colour.
        if (positive != null && builder.positiveColor != 0) {
            positive.setTextColor(builder.positiveColor);
        }
        // Views are appended in order, so the negative button sits below the positive one.
        addButton(layout, builder.negativeText, builder.onNegative, DialogButton.NEGATIVE);
        return layout;
    }

    /** A tap runs the button's callback, then closes the dialog. */
    private Button addButton(LinearLayout layout, CharSequence text, final DialogCallback callback, final DialogButton which) {
        // Null text means no such button; the caller checks for the null return before styling it.
        if (text == null) {
            return null;
        }
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes either way once it returns.
                if (callback != null) {
                    callback.onClick(CommonDialog.this, which);
                }
                dismiss();
            }
        });
        layout.addView(button);
        return button;
    }

    public interface DialogCallback {
        void onClick(CommonDialog dialog, DialogButton which);
    }

    public static class DialogBuilder {
        private final Context context;
        private View customView;
        private boolean wrapInScrollView;
        /**
         * A string resource id; 0 means no content text.
         */
        private int content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private DialogCallback onPositive;
        private DialogCallback onNegative;
        private DialogInterface.OnDismissListener onDismiss;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCustomView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public DialogBuilder setCustomView(int layoutRes, boolean wrapInScrollView) {
            // Inflates immediately with no parent, so the root view's layout_ attributes are not
            // applied.
            return setCustomView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public DialogBuilder setContent(int content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositiveText(int positiveText) {
            // Resolves the resource to text now, using the builder's context.
            return setPositiveText(context.getText(positiveText));
        }

        public DialogBuilder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public DialogBuilder setNegativeText(int negativeText) {
            this.negativeText = context.getText(negativeText);
            return this;
        }

        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
            this.onDismiss = onDismiss;
            return this;
        }

        public DialogBuilder setOnPositive(DialogCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public DialogBuilder setOnNegative(DialogCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        /**
         * Each call makes a new dialog from the settings as they stand.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
