package sound;

/**
 * The key sounds a sound pack holds, each in its own file.
 */
public enum SoundType {
    Key_Normal("normal.ogg"),
    Key_Enter("enter.ogg"),
    Key_Del("delete.ogg"),
    Key_Space("space.ogg");

    public final String fileName;

    SoundType(String fileName) {
        this.fileName = fileName;
    }
}
