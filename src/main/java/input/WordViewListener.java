package input;

import candidate.CandidateList;

/** Told when the candidates for the typed word change, and when a new word may be added. */
public interface WordViewListener {
    void onSuggestionsChanged(CandidateList candidateList, boolean isPrediction);

    void onAddToDictionary(String userWord);
}
