package model;

/**
 * Parts of a theme pack's own configuration.
 */
public class ThemeConfig {

    /** One image of a gravity theme that rolls with the device's tilt. */
    public static class GravityItem {
        public String imageName;
        /** Round items bounce off the edges as circles. */
        public boolean circle;
        /** How strongly the item follows the tilt. */
        public float density;
    }
}
