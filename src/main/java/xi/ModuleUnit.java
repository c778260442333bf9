package xi;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.Map;

import board.BoardType;
import yi.UiModule;

/**
 * One layer of the keyboard window: shows one module at a time in its container. Modules are
 * made from the class that their BoardType names, once, and kept.
 */
public class ModuleUnit {

    private final ViewGroup container;
    private final BoardType defaultType;
    private final Map<BoardType, UiModule> modules = new EnumMap<>(BoardType.class);
    private BoardType currentType;

    public ModuleUnit(ViewGroup container, BoardType defaultType) {
        this.container = container;
        this.defaultType = defaultType;
    }

    public UiModule getModule() {
        return currentType == null ? null : modules.get(currentType);
    }

    public BoardType getCurrentType() {
        return currentType;
    }

    /** The module of that type, made on first use; null when no class shows that type. */
    public UiModule getModule(BoardType type) {
        UiModule module = modules.get(type);
        if (module == null && type.moduleName() != null) {
            try {
                module = (UiModule) Class.forName(type.moduleName()).getDeclaredConstructor().newInstance();
                modules.put(type, module);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w("ModuleUnit", "no module for " + type + ": " + e);
            }
        }
        return module;
    }

    public void open(BoardType type) {
        if (show(type)) {
            getModule().onShow();
        }
    }

    private boolean show(BoardType type) {
        UiModule module = getModule(type);
        if (module == null) {
            return false;
        }
        close();
        View view = module.getView(container.getContext(), container);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        currentType = type;
        return true;
    }

    /**
     * Puts the layer's default module in place (the caller tells it that it shows), or closes the
     * layer when it has none.
     */
    public void resetToDefault() {
        if (defaultType == null) {
            close();
        } else if (currentType != defaultType) {
            show(defaultType);
        }
    }

    public void close() {
        UiModule module = getModule();
        if (module != null) {
            module.onHide();
        }
        container.removeAllViews();
        currentType = null;
    }
}
