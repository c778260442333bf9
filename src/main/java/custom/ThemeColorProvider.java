package custom;

import com.bralerix.inputmethod.keyboard.Key;

/**
 * A theme that gives its own colours (a custom theme).
 */
public interface ThemeColorProvider {
    int getAccentColor();

    /** 2 when the keys take their opacity from {@link #getKeyAlpha(Key)}; any other value keeps them opaque. */
    int getAlphaMode();

    /** Opacity of a key, 0-255, in alpha mode 2. */
    int getKeyAlpha(Key key);
}
