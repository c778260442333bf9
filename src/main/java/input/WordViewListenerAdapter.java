package input;

import candidate.CandidateList;

/** A {@link WordViewListener} that ignores both calls, for listeners that want one of them. */
public class WordViewListenerAdapter implements WordViewListener {
    @Override
    public void onSuggestionsChanged(CandidateList candidateList, boolean isPrediction) {
    }

    @Override
    public void onAddToDictionary(String userWord) {
    }
}
