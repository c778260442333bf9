package com.android.inputmethod.latin.suggestions;

import android.content.Context;

import com.bralerix.inputmethod.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.List;

import candidate.CandidateList;

/** The candidates of the more-suggestions panel, laid out in rows of a set number of columns. */
public class MoreSuggestions {

    public interface Listener {
        void onItemSelected(int index, CandidateList.CandidateItem candidateItem);

        void onDismissed();
    }

    final List<List<CandidateList.CandidateItem>> rows = new ArrayList<>();
    final int rowHeight;

    MoreSuggestions(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public static class Builder {
        private final MoreSuggestionsView view;
        private MoreSuggestions suggestions;

        public Builder(Context context, MoreSuggestionsView view) {
            this.view = view;
        }

        /**
         * Lays out the candidates from fromIndex in rows of columns, as many rows as fit in
         * maxHeight with the parent keyboard's row height.
         */
        public void layout(CandidateList candidates, int fromIndex, int maxWidth, int maxHeight, int columns,
                           Keyboard parentKeyboard) {
            int rowHeight = parentKeyboard.getKeys().get(0).getHeight();
            suggestions = new MoreSuggestions(rowHeight);
            int maxRows = Math.max(1, maxHeight / Math.max(1, rowHeight));
            List<CandidateList.CandidateItem> row = null;
            for (int i = fromIndex; i < candidates.size(); i++) {
                if (row == null || row.size() == columns) {
                    if (suggestions.rows.size() == maxRows) {
                        break;
                    }
                    row = new ArrayList<>();
                    suggestions.rows.add(row);
                }
                row.add(candidates.getItem(i));
            }
        }

        public MoreSuggestions build() {
            return suggestions;
        }
    }
}
