package suggest;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested words of one lookup, in order, never more than its capacity.
 */
public class SuggestionBuffer {

    private final int capacity;
    private final List<String> words = new ArrayList<>();

    public SuggestionBuffer(int capacity) {
        this.capacity = capacity;
    }

    /** Adds the other buffer's words after this one's, as far as the capacity allows. */
    public void append(SuggestionBuffer other) {
        for (String word : other.words) {
            if (words.size() >= capacity) {
                return;
            }
            words.add(word);
        }
    }
}
