/*
 * Shows the sticker group detail board in an ImeSession and checks how its grid lays out and how
 * it previews a pressed sticker. The stub server is started first and serves the two sticker URLs,
 * and the group travels to the board inside the intent extras. The test clicks a sticker cell and
 * expects a popup, with the grid's vertical scrolling switched off while the popup is up. It then
 * sends a finger-up to the container and expects both to revert. Last, the back button returns to
 * the input board.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.latin.ImeSession;
import com.bralerix.model.Sticker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import board.BoardType;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import layout.FunLayoutSizes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerDetailModuleTest {

    @Test
    public void groupGridPreviewsAPressedStickerUntilTheFingerLifts() throws Exception {
        StubServer.start();
        // The sticker URLs are built from the server's base URL, so the server must be running
        // before this line.
        String files = StubServer.baseUrl() + "files/stickers/";
        // The session is created before showBoard, so the board appears inside this session's
        // input view, which is where every findViewById below searches.
        ImeSession session = new ImeSession(InputType.TYPE_CLASS_TEXT, 0);
        Sticker2.StickerGroup group = new Sticker2.StickerGroup();
        group.name = "Cats";
        group.stickers = new ArrayList<>(Arrays.asList(files + "cats_1.png", files + "cats_2.png"));
        FunLayoutSizes.showBoard(BoardType.BOARD_MOJITOK_GROUP_DETAIL,
                new Intent().putExtra("group", group).putExtra("contains", true));
        // Runs the main-looper work queued by showBoard, so the grid has its children before they
        // are counted.
        ImeSession.idle();

        RecyclerView grid = session.inputView.findViewById(R.id.rv_mojitok_detail);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three children are the group-name header at position 0 plus one cell for each of the two
        // stickers.
        assertEquals(3, grid.getChildCount());
        assertEquals("Cats", ((TextView) grid.getChildAt(0)).getText().toString());

        // Child 1 is the first sticker cell, just after the header, and getLatestPopupWindow
        // returns the popup that this click opened.
        grid.getChildAt(1).performClick();
        PopupWindow preview = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        assertFalse(grid.getLayoutManager().canScrollVertically());
        long now = SystemClock.uptimeMillis();
        // The finger-up at (10, 10) goes to the container rather than to the pressed cell, so
        // lifting the finger anywhere in the container ends the preview.
        session.inputView.findViewById(R.id.rcl_mojitok_detail_container)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(preview.isShowing());
        assertTrue(grid.getLayoutManager().canScrollVertically());

        session.inputView.findViewById(R.id.iv_mojitok_detail_back).performClick();
        assertTrue(FunLayoutSizes.isInputBoardShown());
    }
}
