package candidate;

/**
 * The list of candidate words shown in the suggestion strip. {@link #CORRECTED} is the shared
 * list that stands for a word the keyboard has just auto-corrected.
 */
public class CandidateList {

    public static final CandidateList CORRECTED = new CandidateList();
}
