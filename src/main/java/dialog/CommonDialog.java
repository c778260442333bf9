package dialog;

import android.content.Context;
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

    CommonDialog(DialogBuilder builder) {
        super(builder.context);
        View content = builder.customView != null ? builder.customView : createContentView(builder);
        if (content != null && builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            scrollView.addView(content);
            content = scrollView;
        }
        if (content != null) {
            setContentView(content);
        }
    }

    /** The content text over its buttons; null when the builder set neither. */
    private View createContentView(DialogBuilder builder) {
        if (builder.content == 0 && builder.positiveText == 0 && builder.negativeText == 0) {
            return null;
        }
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (builder.content != 0) {
            TextView text = new TextView(builder.context);
            text.setText(builder.content);
            layout.addView(text);
        }
        addButton(layout, builder.positiveText, builder.onPositive, DialogButton.POSITIVE);
        addButton(layout, builder.negativeText, builder.onNegative, DialogButton.NEGATIVE);
        return layout;
    }

    /** A tap runs the button's callback, then closes the dialog. */
    private void addButton(LinearLayout layout, int text, final DialogCallback callback, final DialogButton which) {
        if (text == 0) {
            return;
        }
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(CommonDialog.this, which);
                }
                dismiss();
            }
        });
        layout.addView(button);
    }

    public interface DialogCallback {
        void onClick(CommonDialog dialog, DialogButton which);
    }

    public static class DialogBuilder {
        private final Context context;
        private View customView;
        private boolean wrapInScrollView;
        private int content;
        private int positiveText;
        private int negativeText;
        private DialogCallback onPositive;
        private DialogCallback onNegative;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCustomView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public DialogBuilder setContent(int content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(int negativeText) {
            this.negativeText = negativeText;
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

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
