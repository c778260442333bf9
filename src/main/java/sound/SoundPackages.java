package sound;

/**
 * Tells key-sound pack apps from other packages by their package name.
 */
public final class SoundPackages {

    private SoundPackages() {
    }

    public static boolean isSoundPackage(String packageName) {
        return packageName.startsWith("com.ikeyboard.sound");
    }
}
