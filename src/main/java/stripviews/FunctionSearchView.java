package stripviews;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EventMessage;

/** The search box of the strip: its back button leaves search. */
public class FunctionSearchView extends LinearLayout {
    public FunctionSearchView(Context context) {
        super(context);
        TextView back = new TextView(context);
        back.setId(R.id.search_back);
        back.setText("\u2190");
        back.setOnClickListener(v -> EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLOSE_SEARCH)));
        addView(back);
        TextView hint = new TextView(context);
        hint.setText(R.string.search_hint);
        addView(hint);
    }
}
