package functype;

/** The text fun types as launch extras name them ("extra_kaomoji_type"). */
public enum FunTypeCode {
    KAOMOJI(1),
    QUOTE(2),
    TEXT_ART(3);

    private final int value;

    FunTypeCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
