package custom;

/**
 * A theme that gives its own colours (a custom theme).
 */
public interface ThemeColorProvider {
    int getAccentColor();
}
