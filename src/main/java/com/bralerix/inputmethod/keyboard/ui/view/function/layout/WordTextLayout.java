/*
 * Lays out a row of suggestion words in a horizontal container. It keeps a pool of word views and
 * dividers grown to maxCount, binds the candidates, reorders them so the preferred candidate sits
 * in the selected slot, styles each view and sizes it by weight. layoutWords is the entry point:
 * it calls bindWords, then adds each word and divider to the body and records the shown
 * candidates. Each word view carries two tags: a plain tag with its candidate index, set before
 * reordering, and candidate_position with its display slot, which the click handlers copy into
 * clickedPosition. setSelectedIndex and setFirstWeight take effect on the next layoutWords call.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.module.EmojiAppStyleManager;
import com.bralerix.modularization.Font;
import com.bralerix.widget.MeasureSensitiveTextView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import candidate.CandidateList;

import display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import theme.ThemeManager;

import suggestion.DrawableUtils;

public class WordTextLayout extends FunLayout {

    /**
     * Shared by every instance; bindWords applies one of them to the selected word when styleFlags
     * has the bold or italic bit.
     */
    private static final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private static final CharacterStyle underlineStyle = new UnderlineSpan();

    private Context context;
    /**
     * Index i of both pools is inflated together; bindWords reorders wordViews while dividerViews
     * keeps its order.
     */
    private List<TextView> wordViews = new ArrayList<>(3);
    private List<View> dividerViews = new ArrayList<>(3);
    /**
     * Fraction of the row width given to the selected slot; the other shown slots split the rest
     * evenly.
     */
    private float firstWeight;
    /**
     * Fraction read from the style attributes, default 1.0, passed to DrawableUtils.styleWordView
     * for every word.
     */
    private float ratio;
    /**
     * Slot that receives the preferred candidate and, when candidates are left over, the
     * more-suggestions hint.
     */
    private int selectedIndex = 0;
    private Drawable hintDrawable;
    private boolean hasMore = false;
    private int styleFlags;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the display slot set in bindWords, so clickedPosition reports where
            // the word sits in the row, not its candidate index.
            Object tag = view.getTag(R.id.candidate_position);
            if (tag instanceof Integer) {
                clickedPosition = (Integer) tag;
            }

            if (onWordClickListener != null) {
                onWordClickListener.onWordClick(layoutType);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (view.getTag(R.id.candidate_position) instanceof Integer) {
                clickedPosition = (Integer) view.getTag(R.id.candidate_position);
            }
            if (onWordLongClickListener != null) {
                onWordLongClickListener.onWordLongClick(layoutType);
            }

            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }
    };

    public WordTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.synovik.inputmethod.R.styleable.SuggestionStripView, defStyle, R.style.SuggestionStripView);

        // Missing attributes fall back to Typeface.NORMAL for the style bits and 1.0 for the
        // ratio.
        styleFlags = a.getInt(18, Typeface.NORMAL);
        ratio = DisplayUtils.getFraction(a, 0, 1.0F);
        a.recycle();

        float hintTextSize = context.getResources().getDimension(R.dimen.more_suggestions_hint_text_size);
        int autoCorrectPreviewColor = ThemeManager.getInstance().getThemeColor("colorAutoCorrect", 0);
        // Built once and reused by layoutWords for the selected slot whenever more candidates
        // exist than are shown.
        hintDrawable = DrawableUtils.createMoreSuggestionsHint(context.getResources(), hintTextSize, autoCorrectPreviewColor);
    }

    /**
     * Appends inflateCount word views and the same number of dividers, so both lists stay the same
     * length.
     */
    private void inflateViews(int inflateCount) {
        LayoutInflater inflater = LayoutInflater.from(context);

        int theme = ThemeManager.getInstance().getThemeType();
        // Theme type 2 selects the flat divider layout; any other type uses the standard divider.
        boolean isMatchMaterial = theme == 2;

        Typeface typeface = Typeface.DEFAULT;
        if (Font.isSupport()) {
            typeface = Font.getInstance().getFontType(context.getApplicationContext());
        }

        for (int i = 0; i < inflateCount; i++) {
            MeasureSensitiveTextView wordTV = (MeasureSensitiveTextView) inflater.inflate(
                    R.layout.suggestion_word, null);
            wordTV.setOnClickListener(clickListener);
            wordTV.setOnLongClickListener(longClickListener);
            wordTV.setTypeface(typeface);
            wordViews.add(wordTV);

            View divider = isMatchMaterial ?
                    inflater.inflate(R.layout.suggestion_divider_flat, null)
                    : inflater.inflate(R.layout.suggestion_divider, null);
            divider.setLayoutParams(DrawableUtils.createDividerLayoutParams(context));
            dividerViews.add(divider);
        }
    }

    /**
     * Grows the pools up to maxCount; they never shrink, so a smaller maxCount leaves spare views
     * unused.
     */
    private void ensureViewCount() {
        if (wordViews.size() < maxCount) {
            inflateViews(maxCount - wordViews.size());
        }
    }

    /**
     * The selected slot gets firstWeight; each other slot gets (1 - firstWeight) / (shownCount -
     * 1). Example: firstWeight 0.4 with three shown slots gives 0.4, 0.3 and 0.3.
     */
    private float getWeight(int index) {
        if (index == selectedIndex) {
            return firstWeight;
        } else {
            return (float)(1 - firstWeight) / (shownCount - 1);
        }
    }

    /**
     * Subtracts one divider width per gap, taking the first divider's measured width for all gaps,
     * then scales by the slot weight. Example: 1000 px, 2 px dividers, three slots leave 996 px,
     * so 398 px for a 0.4 slot and 298 px for each 0.3 slot. A single slot returns early, so
     * getWeight never divides by shownCount - 1 = 0.
     */
    private int computeWidth(int index, int widthPx) {
        int dividerWidth = dividerViews.get(0).getMeasuredWidth();
        widthPx -= dividerWidth * (shownCount - 1);

        if (shownCount == 1) {
            return widthPx;
        }

        return (int) (widthPx * getWeight(index));
    }

    private void bindWords(CandidateList candidates) {
        ensureViewCount();

        for (int i = 0; i < wordViews.size() && i < candidates.size(); i++) {
            wordViews.get(i).setText(null);
            wordViews.get(i).setText(candidates.getWord(i));
            wordViews.get(i).setOnClickListener(clickListener);
        }

        // The plain tag records each view's candidate index before any swap; the styling loop and
        // layoutWords read it to find which candidate a slot holds.
        for (int i = 0; i < wordViews.size(); i++) {
            wordViews.get(i).setTag(i);
        }

        boolean hasAutoCorrectionSearchWord = candidates.willAutoCorrect();
        // Candidate 1 is preferred when the list will auto-correct, otherwise candidate 0;
        // centerIndex is the other of the two.
        int autoCorrectionIndex = hasAutoCorrectionSearchWord ? 1 : 0;
        int centerIndex = autoCorrectionIndex ^ 1;

        int centerWordRawIndex = -1;

        // Move the preferred word into the selected slot and the other top word right beside it.
        if (selectedIndex < shownCount) {
            // Example without auto-correct, selectedIndex 1, three slots: the first swap gives
            // candidates [1, 0, 2], putting candidate 0 in the selected slot and candidate 1
            // beside it at slot 0. With auto-correct and selectedIndex 1, both swaps are no-ops.
            TextView tempTextView = wordViews.get(autoCorrectionIndex);
            TextView selectedTextView = wordViews.get(selectedIndex);
            wordViews.set(autoCorrectionIndex, selectedTextView);
            wordViews.set(selectedIndex, tempTextView);

            if (centerIndex >= 0) {
                // The neighbour is the slot left of the selected one, or the slot to its right
                // when the selected slot is first.
                if (selectedIndex - 1 >= 0) {
                    centerWordRawIndex = selectedIndex - 1;
                } else if (selectedIndex + 1 < shownCount) {
                    centerWordRawIndex = selectedIndex + 1;
                }
            }

            // If the other top word sat in the selected slot, the first swap moved it to
            // autoCorrectionIndex, so the second swap follows it there.
            centerIndex = (centerIndex == selectedIndex) ? autoCorrectionIndex : centerIndex;

            if (centerWordRawIndex > -1) {
                tempTextView = wordViews.get(centerIndex);
                selectedTextView = wordViews.get(centerWordRawIndex);
                wordViews.set(centerIndex, selectedTextView);
                wordViews.set(centerWordRawIndex, tempTextView);
            }

        }

        // candidate_position holds the display slot read by the click handlers; the divider after
        // a slot gets the same number.
        for (int i = 0; i < shownCount; i++) {
            wordViews.get(i).setTag(R.id.candidate_position, i);
            dividerViews.get(i).setTag(R.id.candidate_position, i);
        }

        boolean isEmojiFontStyle = EmojiAppStyleManager.getInstance().isEnabled();

        for (int i = 0; i < shownCount; i++) {
            int selectedViewIndex = (Integer) wordViews.get(i).getTag();
            // Given the reordering above, the selected slot holds candidate 1 only when the list
            // will auto-correct.
            if (i == selectedIndex && selectedViewIndex == 1) {
                Spannable styledText;
                CharSequence text = wordViews.get(i).getText();
                int length = text.length();

                DrawableUtils.styleWordView(wordViews.get(i), candidates,true, true, ratio);

                if (isEmojiFontStyle) {
                    float textSize = wordViews.get(i).getTextSize();
                    int color = wordViews.get(i).getCurrentTextColor();
                    styledText = EmojiAppStyleManager.getInstance().createStyledText(text.toString(), textSize, textSize, color);
                    wordViews.get(i).setText(styledText);
                } else {
                    styledText = new SpannableString(text);
                    // Bold takes precedence; the italic bit adds an underline span only when bold
                    // is unset.
                    if ((styleFlags & Typeface.BOLD) != 0) {
                        styledText.setSpan(boldStyle, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ((styleFlags & Typeface.ITALIC) != 0) {
                        styledText.setSpan(underlineStyle, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    wordViews.get(i).setText(styledText);
                }

                if (styledText != null) {
                    styledText.setSpan(new ForegroundColorSpan(wordViews.get(i).getCurrentTextColor()),
                            0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    wordViews.get(i).setText(styledText);
                }
            } else {
                // The candidate at autoCorrectionIndex gets the auto-correct flag, candidate 0
                // otherwise gets both flags false, and any other candidate only the first flag.
                // Example with auto-correct: candidate 0 takes the false, false call.
                if (selectedViewIndex == autoCorrectionIndex) {
                    DrawableUtils.styleWordView(wordViews.get(i), candidates, hasAutoCorrectionSearchWord, true, ratio);
                } else if (selectedViewIndex == 0) {
                    DrawableUtils.styleWordView(wordViews.get(i), candidates, false, false, ratio);
                } else {
                    DrawableUtils.styleWordView(wordViews.get(i), candidates, true, false, ratio);
                }

                if (isEmojiFontStyle) {
                    String text = wordViews.get(i).getText().toString();
                    float textSize = wordViews.get(i).getTextSize();
                    int color = wordViews.get(i).getCurrentTextColor();
                    SpannableString styledText = EmojiAppStyleManager.getInstance().createStyledText(text, textSize, textSize, color);
                    wordViews.get(i).setText(styledText);
                }
            }
        }
    }

    @Override
    protected LayoutEntry layoutWords(LayoutEntry entry, LinearLayout body) {
        // At most maxCount words are shown; an empty candidate list marks the layout empty and
        // returns the entry unchanged.
        shownCount = Math.min(entry.candidates.size(), maxCount);
        if (shownCount <= 0) {
            hasContent = false;
            return entry;
        }
        hasContent = true;

        bindWords(entry.candidates);

        hasMore = entry.candidates.size() > shownCount;

        for (int i = 0; i < shownCount; i++) {
            int width = computeWidth(i, layoutWidth);
            TextView word = wordViews.get(i);
            // Text is fitted to the slot width minus the compound paddings; the selected slot also
            // makes room for the hint drawable when candidates are left over.
            int textWidth = width - wordViews.get(i).getCompoundPaddingLeft()
                    - wordViews.get(i).getCompoundPaddingRight();

            if (i == selectedIndex && hasMore) {
                DrawableUtils.fitTextWithHint(wordViews.get(i), hintDrawable, textWidth);
            } else {
                DrawableUtils.fitTextWithHint(wordViews.get(i), null, textWidth);
            }

            body.addView(word);

            // A divider follows every word but the last, so n words use n - 1 dividers, as
            // computeWidth assumes.
            if (i != shownCount - 1) {
                ImageView divider = (ImageView) dividerViews.get(i);
                DrawableUtils.styleDivider(divider);
                body.addView(divider);
            }

            DrawableUtils.setLayoutWidth(word, width);
        }

        // shownItems follows display order, each slot's plain tag giving the candidate it holds.
        shownItems.clear();
        for (int i = 0; i < shownCount; i++) {
            int candidateIndex = (Integer) wordViews.get(i).getTag();
            shownItems.add(entry.candidates.getItem(candidateIndex));
        }

        List<CandidateList.CandidateItem> candidateDatasetList = new ArrayList<>();

        // The returned entry copies the first entry.count candidates, bounded by the list size,
        // keeping the original list's flags.
        for (int i = 0; i < entry.candidates.size() && i < entry.count; i++) {
            CandidateList.CandidateItem item = entry.candidates.getItem(i);
            candidateDatasetList.add(item);
        }

        CandidateList dataset = new CandidateList(candidateDatasetList,
                entry.candidates.typedWordValid, entry.candidates.willAutoCorrect(), entry.candidates.isObsolete,
                entry.candidates.isPrediction, entry.candidates.inputStyle, entry.candidates.sequenceNumber);
        return new LayoutEntry(dataset, dataset.size());
    }

    @Override
    public void onCountChanged(int newCount) {
        super.onCountChanged(newCount);
        // Inflates the extra views as soon as the count grows.
        ensureViewCount();
    }

    /**
     * Returns null when the last layout showed no words; otherwise the shown texts in display
     * order, with an empty string for a view with no text.
     */
    public Vector<String> getTextValues() {
        if (!hasContent) {
            return null;
        }

        Vector<String> values = new Vector<>(shownCount);

        for (int i = 0; i < shownCount; i++) {
            CharSequence text = wordViews.get(i).getText();
            if (text != null) {
                values.add(text.toString());
            } else {
                values.add("");
            }
        }

        return values;
    }

    /**
     * Stored without a range check and used by getWeight as a fraction of the row.
     */
    public void setFirstWeight(float weight) {
        firstWeight = weight;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Negative values become 0; a value at or past shownCount makes bindWords skip reordering.
        this.selectedIndex = selectedIndex >= 0 ? selectedIndex : 0;
    }

}
