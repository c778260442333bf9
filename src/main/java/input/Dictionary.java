package input;

/** A word source for the suggestions; {@link #mDictType} tells which one a candidate came from. */
public abstract class Dictionary {

    public final String mDictType;

    protected Dictionary(String dictType) {
        mDictType = dictType;
    }

    public abstract boolean isValidWord(String word);
}
