package sender;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

/** Reports what a fun-panel content shows. */
public interface EventSender {
    void onCategoryShown(FunCategoryModel category);
}
