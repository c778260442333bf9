package input;

/**
 * The words typed before the current one, oldest first.
 */
public class WordSequence {

    private final String[] words;

    public WordSequence(String... words) {
        this.words = words;
    }

    public int size() {
        return words.length;
    }

    public String get(int i) {
        return words[i];
    }
}
