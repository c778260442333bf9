package input;

import candidate.CandidateList;

/** What the suggestion strip reports: a picked candidate, or a new word to keep in the dictionary. */
public interface WordListener {
    void onWordSelected(int index, CandidateList.CandidateItem item);

    void onAddToDictionary(String word);
}
