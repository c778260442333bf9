package synezo;

import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;

/**
 * A presenter of one fun-panel cell: bound with the cell's SyneZoModel.
 */
public abstract class SyneZoBase extends BasePresenter {

    @Override
    public void bind(Object data) {
        bindData((SyneZoModel) data);
    }

    protected void bindData(SyneZoModel model) {
        bindItem(model);
    }

    protected void bindItem(SyneZoModel item) {
    }
}
