/*
 * Base for toolbar entry presenters: bind casts the bound object to EntryModel and hands it to
 * showEntry.
 */
package toolbar.entry;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

public abstract class EntryPresenter extends BasePresenter {

    @Override
    public void bind(Object o) {
        showEntry((EntryModel) o);
    }

    @Override
    protected void unBind() {

    }

    public abstract void showEntry(EntryModel entryModel);

}
