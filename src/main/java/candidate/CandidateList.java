package candidate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import input.Dictionary;

/**
 * The list of candidate words shown in the suggestion strip: the typed word first, then the
 * dictionary's words. {@link #CORRECTED} is the shared list that stands for a word the keyboard
 * has just auto-corrected.
 */
public class CandidateList {

    public static final CandidateList EMPTY = new CandidateList(Collections.emptyList(), false, false, false, false, 0, 0);
    public static final CandidateList CORRECTED = new CandidateList(Collections.emptyList(), false, true, false, false, 0, 0);

    /** One candidate: its word, its score and the dictionary it came from (null for the typed word). */
    public static class CandidateItem {
        public final String word;
        public final int score;
        public final Dictionary sourceDict;

        public CandidateItem(String word, int score, Dictionary sourceDict) {
            this.word = word;
            this.score = score;
            this.sourceDict = sourceDict;
        }
    }

    private final List<CandidateItem> items;
    public final List<CandidateItem> rawList;
    public final boolean typedWordValid;
    private final boolean autoCorrect;
    public final boolean isObsolete;
    public final boolean isPrediction;
    public final int inputStyle;
    public final int sequenceNumber;

    public CandidateList(List<CandidateItem> items, boolean typedWordValid, boolean willAutoCorrect,
                         boolean isObsolete, boolean isPrediction, int inputStyle, int sequenceNumber) {
        this(items, items, typedWordValid, willAutoCorrect, isObsolete, isPrediction, inputStyle, sequenceNumber);
    }

    /** A list filtered from another: {@code rawList} keeps the candidates before filtering. */
    public CandidateList(List<CandidateItem> items, List<CandidateItem> rawList, boolean typedWordValid,
                         boolean willAutoCorrect, boolean isObsolete, int inputStyle, int sequenceNumber) {
        this(items, rawList, typedWordValid, willAutoCorrect, isObsolete, false, inputStyle, sequenceNumber);
    }

    private CandidateList(List<CandidateItem> items, List<CandidateItem> rawList, boolean typedWordValid,
                          boolean willAutoCorrect, boolean isObsolete, boolean isPrediction, int inputStyle,
                          int sequenceNumber) {
        this.items = new ArrayList<>(items);
        this.rawList = rawList;
        this.typedWordValid = typedWordValid;
        this.autoCorrect = willAutoCorrect;
        this.isObsolete = isObsolete;
        this.isPrediction = isPrediction;
        this.inputStyle = inputStyle;
        this.sequenceNumber = sequenceNumber;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public CandidateItem getItem(int index) {
        return items.get(index);
    }

    public String getWord(int index) {
        return items.get(index).word;
    }

    public boolean isTypedWordValid() {
        return typedWordValid;
    }

    public boolean willAutoCorrect() {
        return autoCorrect;
    }
}
