package utils;

/**
 * An offset is an int[2] holding x then y, as {@link android.view.View#getLocationInWindow} fills it.
 */
public final class Offsets {

    private Offsets() {
    }

    public static int[] create() {
        return new int[2];
    }

    public static void copy(int[] dst, int[] src) {
        dst[0] = src[0];
        dst[1] = src[1];
    }

    public static void set(int[] offset, int x, int y) {
        offset[0] = x;
        offset[1] = y;
    }

    public static int getX(int[] offset) {
        return offset[0];
    }

    public static int getY(int[] offset) {
        return offset[1];
    }
}
