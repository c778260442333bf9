/*
 * Robolectric tests of the app's main screen and the screens it opens, run against a stub server
 * started once for the class. They cover the home's cool-font tab and its categories, and the
 * activate banner, which depends on the keyboard state set through ImeState. They also cover a DIY
 * button controlled by a remote-config preference, the voucher badge, the recommend page, the
 * error and retry while the server is down, going back into the me tab, keeping the chosen tab
 * across recreation and deleting an added font. Network replies arrive on another thread, so await
 * alternates short sleeps with idling the main looper. find locates views by type where the tests
 * have no id for them.
 */
package com.bralerix.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.android.inputmethod.latin.setup.ImeState;
import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.LanguageChooserActivity;
import com.bralerix.zallerio.ZalleRioManager;
import com.bralerix.zallerio.model.ZalleRioResouce;
import com.quaberia.diy.zallerio.DiyZalleRioActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests; the server-down test stops it and restarts it in a finally
        // block, so the later tests can still reach it.
        StubServer.start();
    }

    /** Runs the main looper until the condition holds, as replies come from the HTTP client's thread. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; if the condition still does not hold
        // after that, the assert fails with no message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theCoolFontBoardOpensTheFontsHomeOnItsSubTabWithTheServersCategories() throws Exception {
        // With the keyboard neither enabled nor selected, the activate banner becomes visible
        // later in this test.
        ImeState.set(app, false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0, 1)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs come from the server, so the count is awaited rather than checked right away.
        await(() -> tabs.getTabCount() == 3);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        await(() -> pager.getCurrentItem() == 1);
        assertEquals("ZalleRio", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabLayoutContainer).getVisibility());
        // ViewPager2's only child is its internal RecyclerView. The item view at position 1 wraps
        // the page, whose first child is the list of categories; two rows are expected from the
        // server.
        RecyclerView page = (RecyclerView) ((android.view.ViewGroup) ((RecyclerView) pager.getChildAt(0))
                .getLayoutManager().findViewByPosition(1)).getChildAt(0);
        await(() -> page.getChildCount() == 2);
        assertEquals("Ⓒⓞⓞⓛ Ⓕⓞⓝⓣⓢ", ((TextView) page.getChildAt(0)).getText().toString());

        // the keyboard is not enabled: the banner shows and opens the setup
        View activate = activity.findViewById(R.id.flActivate2);
        assertEquals(View.VISIBLE, activate.getVisibility());
        // The banner click starts the keyboard setup activity.
        activate.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupKeyboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDiyButtonShowsOnTheZalleRioPageOnlyWhileItsSwitchIsOn() throws Exception {
        // The remote-config switch is written straight into its preferences file before the
        // activity starts; commit makes the write synchronous.
        app.getSharedPreferences("remote_config", 0).edit().putString("diy_zallerio", "1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0, 1)).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        View diy = activity.findViewById(R.id.fbDiyZalleRio);
        // The button appears only once the pager is on page 1.
        await(() -> pager.getCurrentItem() == 1 && diy.getVisibility() == View.VISIBLE);
        pager.setCurrentItem(0, false);
        // Leaving page 1 hides the button. After the switch is turned off, returning to page 1
        // keeps it hidden, so the switch's current value counts, not the value at start-up.
        assertEquals(View.GONE, diy.getVisibility());

        app.getSharedPreferences("remote_config", 0).edit().putString("diy_zallerio", "0").commit();
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, diy.getVisibility());
    }

    @Test
    public void theDiyButtonOpensTheDiyCoolFontScreen() throws Exception {
        app.getSharedPreferences("remote_config", 0).edit().putString("diy_zallerio", "1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0, 1)).setup().get();
        View diy = activity.findViewById(R.id.fbDiyZalleRio);
        // isShown also requires every ancestor to be visible, not just the button.
        await(diy::isShown);
        diy.performClick();
        assertEquals(DiyZalleRioActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheKeyboardEnabledThereIsNoActivateBanner() {
        ImeState.set(app, true, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0)).setup().get();
        // With our keyboard enabled and selected, the banner is already gone after setup, without
        // waiting on the server.
        assertEquals(View.GONE, activity.findViewById(R.id.flActivate2).getVisibility());
    }

    @Test
    public void theHomeBadgeAndTheVoucherScreenShowTheVouchersHeld() {
        // Three vouchers are stored before launch; the badge shows the bare count, and the voucher
        // screen formats the same number into its text.
        kd.GsonHelper.INSTANCE.putInt("voucher_amount", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0)).setup().get();
        TextView badge = activity.findViewById(R.id.tvVoucher);
        assertEquals("3", badge.getText().toString());
        badge.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        android.app.Activity vouchers = Robolectric.buildActivity(
                com.bralerix.app.main.voucher.VoucherActivity.class, next).setup().get();
        // The first child of the voucher screen's content root is the text that is checked.
        TextView shown = (TextView) ((android.view.ViewGroup) vouchers.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.voucher_energy, 3), shown.getText().toString());
    }

    @Test
    public void theRecommendButtonListsTheServersPicksAndEachRowOpensItsPage() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 0)).setup().get();
        home.findViewById(R.id.fbRecommend).performClick();
        android.app.Activity page = Robolectric.buildActivity(com.bralerix.recommend.RecommendActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView keyboards = page.findViewById(R.id.rv_recommend_keyboards);
        RecyclerView buzzwords = page.findViewById(R.id.rv_recommend_buzzwords);
        RecyclerView packs = page.findViewById(R.id.rv_recommend_theme_packs);
        RecyclerView fonts = page.findViewById(R.id.rv_recommend_fonts);
        // The row counts come from the stub server's data: 10 keyboards, 3 buzzwords, 11 theme
        // packs and 4 fonts.
        await(() -> keyboards.getAdapter().getItemCount() == 10 && buzzwords.getAdapter().getItemCount() == 3
                && packs.getAdapter().getItemCount() == 11 && fonts.getAdapter().getItemCount() == 4);
        // Lays out the page over a tall 1080×8000 area so the rows' first view holders exist.
        // measure takes measure specs, and plain sizes carry no mode bits, so both dimensions read
        // as UNSPECIFIED.
        page.findViewById(android.R.id.content).measure(1080, 8000);
        page.findViewById(android.R.id.content).layout(0, 0, 1080, 8000);
        // Each row opens its own detail screen; the class names are compared as strings.
        keyboards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagePreview).performClick();
        assertEquals("com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((RecyclerView) page.findViewById(R.id.rv_recommend_highlights)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.bralerix.app.ui.ins.details.HighlightDetailsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.bralerix.app.detail.theme.ThemePackPreviewActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the keyboards' next page comes at the end of their row
        keyboards.scrollBy(20000, 0);
        // The count rises from 10 to 14, so the server's next page holds four more keyboards.
        await(() -> keyboards.getAdapter().getItemCount() == 14);
    }

    @Test
    public void withoutTheServerTheHomeShowsTheErrorAndATapRetries() throws Exception {
        // Stopped before the activity starts, so the activity's first request fails.
        StubServer.stop();
        // connections kept alive from the earlier requests would wait for the stopped server
        RequestManager.getInstance().getHttpClient().connectionPool().evictAll();
        MainActivity activity;
        // The finally block restarts the server even when the error never shows, so the later
        // tests keep working.
        try {
            activity = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.newIntent(app, 0)).setup().get();
            // find returns the first TextView found depth-first inside the status container, or
            // the container itself if it is a TextView.
            View error = find(activity.findViewById(R.id.pageStatus), TextView.class);
            await(error::isShown);
        } finally {
            StubServer.start();
        }
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The failed load built no tabs.
        assertEquals(0, tabs.getTabCount());
        // Tapping the error text retries; with the server back, three tabs arrive and the status
        // container is hidden.
        find(activity.findViewById(R.id.pageStatus), TextView.class).performClick();
        await(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.pageStatus).getVisibility());
    }

    @Test
    public void backFromTheLanguagesOfTheMePageReturnsToTheMeTab() {
        LanguageChooserActivity languages = Robolectric.buildActivity(LanguageChooserActivity.class,
                LanguageChooserActivity.newIntent(app).putExtra("back_to_me_page", true)).setup().get();
        languages.onBackPressed();
        Intent back = shadowOf(languages).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Fragments are tagged by tab index, with tab4 for the me page. findViewWithTag(4)
        // compares tags using equals against the boxed Integer 4.
        View me = activity.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        assertTrue(me.isShown());
        assertEquals(app.getString(R.string.user_questionnaire),
                ((TextView) me.findViewById(R.id.tv_questionnaire)).getText().toString());
        assertTrue(activity.findViewById(R.id.navigation).findViewWithTag(4).isSelected());
    }

    @Test
    public void aRecreatedScreenKeepsTheTabTheUserChose() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 4)).setup();
        controller.get().findViewById(R.id.navigation).findViewWithTag(1).performClick();
        MainActivity recreated = controller.recreate().get();
        assertTrue(recreated.getSupportFragmentManager().findFragmentByTag("tab4").isHidden());
        assertTrue(recreated.findViewById(R.id.navigation).findViewWithTag(1).isSelected());
    }

    @Test
    public void theMePageListsTheAddedCoolFontsAndDeletesOne() throws Exception {
        // One added font appears in the list's second row. The first row remains after the
        // deletion and opens the DIY screen.
        ZalleRioManager.getInstance().addResource(new ZalleRioResouce("bold", "𝐁𝐨𝐥𝐝", true, true));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.newIntent(app, 4)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mine_tabs);
        assertEquals("Cool fonts", tabs.getTabAt(2).getText().toString());
        ((ViewPager2) activity.findViewById(R.id.mine_pager)).setCurrentItem(2, false);
        // The list view exists only after the page has been created, which is why it is checked
        // for null before the cast.
        await(() -> activity.findViewById(R.id.rvFontList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvFontList)).getChildCount() == 2);
        RecyclerView fonts = activity.findViewById(R.id.rvFontList);
        assertEquals("𝐁𝐨𝐥𝐝", ((TextView) fonts.getChildAt(1).findViewById(R.id.tv_mine_title)).getText().toString());
        fonts.getChildAt(1).findViewById(R.id.btn_mine_delete).performClick();
        await(() -> fonts.getChildCount() == 1);
        // Deleting the row also removes the font from the manager's list of added fonts.
        assertTrue(ZalleRioManager.getInstance().getAddedCoolFonts().isEmpty());

        fonts.getChildAt(0).performClick();
        assertEquals(DiyZalleRioActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first view of the given type, including the root itself,
     * or null when nothing matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
