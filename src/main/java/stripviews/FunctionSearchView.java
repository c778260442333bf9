package stripviews;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.view.function.model.FunctionSearchModel;

import org.greenrobot.eventbus.EventBus;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import event.EventMessage;
import input.InputManager;

/**
 * The search box of the strip: the keys type the query into it, enter sends it (typed into the
 * editor with the editor's action, and kept in the search history); its back button leaves search.
 */
public class FunctionSearchView extends LinearLayout {

    private final TextView query;
    private final FunctionSearchModel model = new FunctionSearchModel();

    public FunctionSearchView(Context context) {
        super(context);
        TextView back = new TextView(context);
        back.setId(R.id.search_back);
        back.setText("\u2190");
        back.setOnClickListener(v -> {
            model.reportClickBack(v.getContext());
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLOSE_SEARCH));
        });
        addView(back);
        query = new TextView(context);
        query.setHint(R.string.search_hint);
        addView(query);
    }

    public void setQuery(String text) {
        query.setText(text);
    }

    /** A key typed while the search box shows: true when it went into the query. */
    public boolean onKey(int code) {
        String text = query.getText().toString();
        if (code == InputManager.CODE_DELETE) {
            query.setText(text.isEmpty() ? text : text.substring(0, text.offsetByCodePoints(text.length(), -1)));
        } else if (code == InputManager.CODE_ENTER) {
            send(text);
        } else if (code >= 0) {
            query.append(new String(Character.toChars(code)));
        } else {
            return false;
        }
        return true;
    }

    private void send(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        model.reportClickSearch(getContext());
        model.reportSearchContent(true, text, getContext());
        model.saveUserHistory(text);
        query.setText("");
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_CLOSE_SEARCH));
        InputManager.getInstance().commitText(text);
        InputManager.getInstance().onCodeInput(InputManager.CODE_ENTER);
    }
}
