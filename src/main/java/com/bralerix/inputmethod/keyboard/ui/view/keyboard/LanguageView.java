/*
 * Shows the enabled languages in reverse order as a horizontal strip, three item widths per
 * screen, with one blank slot at each end. Drags are summed into scrollOffset, both from the
 * RecyclerView's own scrolling and from onTouchEvent. On release, the offset is rounded to a whole
 * number of items, and the language that many steps from the current one becomes the current
 * subtype. The view then notifies KeyboardActions, posts an event and closes the language board.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import board.BoardType;

import com.bralerix.application.AppContextHolder;
import com.bralerix.subtype.SubtypeData;
import com.bralerix.subtype.SubtypeManager;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import event.EventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.KeyboardActions;

public final class LanguageView extends RelativeLayout {

    /**
     * Holds the net horizontal pixels scrolled since the view was created. selectLanguage and
     * highlightCenter round it to item steps.
     */
    private int scrollOffset = 0;
    /**
     * A value of -1 means no position is recorded yet, so the next touch event only stores its x
     * position.
     */
    private int lastTouchX = -1;
    private RecyclerView recyclerView;
    private List<SubtypeData> languages;

    /**
     * A release on the list selects a language and closes the board, consuming the event. Every
     * other action returns false so the RecyclerView still scrolls.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            selectLanguage();
            KeyboardActions.closeBoard(BoardType.BOARD_LANGUAGE);
            return true;
        }
    };

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.language_switch_layout, this);
        languages = new ArrayList<>(SubtypeManager.getInstance().getEnabledSubtypes());
        Collections.reverse(languages);
        recyclerView = findViewById(R.id.language_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(touchListener);
        // The drags that the RecyclerView consumes count as well as those of onTouchEvent.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (view.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollOffset += dx;
                }
            }
        });
        // Starts with the middle slot in view. getLanguageAt places the current language there.
        recyclerView.scrollToPosition(getStartPos());
        setBackgroundResource(R.drawable.language_background);
    }

    private RecyclerView.Adapter<LanguageViewHolder> adapter = new RecyclerView.Adapter<LanguageViewHolder>() {

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return LanguageViewHolder.createHolder(viewGroup.getContext(), viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder languageHolder, int index) {
            // Position 0 and position size+1 are the blank end slots.
            if (index <= 0 || index > languages.size()) {
                languageHolder.languageText.setText("");
                return;
            }

            String name = getLanguageAt(index).getDisplayName();
            languageHolder.languageText.setText(name);
        }

        @Override
        public int getItemCount() {
            return languages.size() + 2;
        }
    };

    /**
     * Places the selected language at the middle position and wraps the others around it. With 5
     * languages the middle is 3; when the selection is 4, index 5 gives 6, which wraps to 1. When
     * the selection is 0, index 1 gives -2, which becomes 3. An index still out of range after one
     * wrap falls back to 0.
     */
    private SubtypeData getLanguageAt(int index) {
        int selected = getSelectPos();
        int actualIndex = (index - getMiddlePos()) + selected;
        final int size = languages.size();
        actualIndex = actualIndex >= 0 ? (actualIndex % size) : (actualIndex + size);
        actualIndex = actualIndex < 0 || actualIndex >= languages.size() ? 0 : actualIndex;
        return languages.get(actualIndex);
    }

    /**
     * Uses one third of the display width, so about three items fill the screen.
     */
    private static int getItemWidth() {
        DisplayMetrics metrics = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels / 3;
    }

    private static class LanguageViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView languageText;

        LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.language_text);
        }

        public static LanguageViewHolder createHolder(@NonNull Context context, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
            view.getLayoutParams().width = getItemWidth();
            return new LanguageViewHolder(view);
        }

    }

    /**
     * Rounds half away from zero. With items 360 px wide, an offset of 200 gives 1, -200 gives -1,
     * and 100 gives 0.
     */
    private void selectLanguage() {
        final int itemsToMove = (int) (scrollOffset > 0 ? ((((float) scrollOffset) / getItemWidth()) + 0.5) : (scrollOffset < 0
                ? ((((float) scrollOffset) / getItemWidth()) - 0.5) : 0));
        SubtypeData language = getLanguageAt(getMiddlePos() + itemsToMove);
        SubtypeManager.getInstance().setCurrentSubtype(language);
        KeyboardActions.onLanguageSelected(language);
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.FUNCTION_SWITCH_ENTRY));
    }

    private int getMiddlePos() {
        return getStartPos() + 1;
    }

    /**
     * Finds the index of the current subtype in the reversed list, or 0 when it is not found.
     */
    private int getSelectPos() {
        SubtypeData current = SubtypeManager.getInstance().getCurrentSubtype();
        for (int i = 0; i < languages.size(); i++) {
            if (current.equals(languages.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * With 5 languages, (int)(3.5+0.55)-2 gives 2. With 3 languages, (int)(2.5+0.55)-2 gives 1.
     */
    private int getStartPos() {
        return (int) ((languages.size() + 2) / 2.0 + 0.55) - 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Release or cancel selects and closes first, and then falls through with lastTouchX reset, so
     * that event only records its x position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastTouchX = -1;
            selectLanguage();
            KeyboardActions.closeBoard(BoardType.BOARD_LANGUAGE);
        }
        if (lastTouchX == -1) {
            lastTouchX = (int) event.getX();
            return super.onTouchEvent(event);
        }
        int dx = (int) (event.getX() - lastTouchX);

        // The finger movement is doubled and reversed. Moving 10 px right scrolls the list 20 px
        // left.
        dx = 2 * -dx;
        lastTouchX = (int) event.getX();
        // At either end of the list, no scroll is applied and the offset stays as it is.
        if (!recyclerView.canScrollHorizontally(dx)) {
            return super.onTouchEvent(event);
        }
        int before = recyclerView.computeHorizontalScrollOffset();
        recyclerView.scrollBy(dx, 0);
        // Adds only the distance the list actually moved, so a scroll cut short at an edge counts
        // only its real movement.
        scrollOffset += recyclerView.computeHorizontalScrollOffset() - before;
        highlightCenter();
        return super.onTouchEvent(event);
    }

    /**
     * Resets every visible label to 16 sp white, then enlarges and recolours the label that
     * selectLanguage would pick now, if that label is visible.
     */
    private void highlightCenter() {
        int itemsToMove = (int) (scrollOffset > 0 ? ((((float) scrollOffset) / getItemWidth()) + 0.5) : (scrollOffset < 0
                ? ((((float) scrollOffset) / getItemWidth()) - 0.5) : 0));
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            AppCompatTextView textView = layoutManager.findViewByPosition(i)
                    .findViewById(R.id.language_text);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.white));
        }
        View view = layoutManager.findViewByPosition(getMiddlePos() + itemsToMove);
        if (view == null) {
            return;
        }
        AppCompatTextView textView = view.findViewById(R.id.language_text);
        textView.setTextSize(18);
        textView.setTextColor(getResources().getColor(R.color.title_nav_action));
    }

}
