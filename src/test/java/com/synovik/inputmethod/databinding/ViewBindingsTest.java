/*
 * Inflates several generated view bindings with a real activity's inflater. Each check uses
 * assertSame to confirm that a bound field is the very view that sits in the expected place,
 * mostly as a direct child of the root. In the download binding the back image sits under the
 * title bar. For the purchase binding, bind on an already inflated root must give a binding with
 * that same root.
 */
package com.synovik.inputmethod.databinding;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void eachBindingFindsItsViewsInItsLayout() {
        // A set-up activity gives an inflater that carries the activity's theme, so themed layouts
        // inflate.
        LayoutInflater inflater = Robolectric.buildActivity(Activity.class).setup().get().getLayoutInflater();
        ActivityMineBinding mine = ActivityMineBinding.inflate(inflater);
        assertSame(mine.getRoot(), mine.content.getParent());
        ActivityMineDownloadBinding download = ActivityMineDownloadBinding.inflate(inflater);
        // The back image sits inside the title bar, not directly under the root.
        assertSame(download.flTitleBar, download.imgToolbarBack.getParent());
        assertSame(download.getRoot(), download.contentContainer.getParent());
        FragmentMineKeyboardBinding keyboard = FragmentMineKeyboardBinding.inflate(inflater);
        assertSame(keyboard.getRoot(), keyboard.rvKeyboardList.getParent());
        ActivityMojitokSinglePurchaseBinding purchase = ActivityMojitokSinglePurchaseBinding.inflate(inflater);
        // bind looks up views by id in an existing tree; getting the same root back shows that its
        // lookups succeeded.
        assertSame(purchase.getRoot(), ActivityMojitokSinglePurchaseBinding.bind(purchase.getRoot()).getRoot());
        FragmentMineFontBinding font = FragmentMineFontBinding.inflate(inflater);
        assertSame(font.getRoot(), font.tvEmpty.getParent());
        FragmentMineWallpaperBinding wallpaper = FragmentMineWallpaperBinding.inflate(inflater);
        assertSame(wallpaper.getRoot(), wallpaper.statusPage.getParent());
        FragmentMixResourceListBinding mix = FragmentMixResourceListBinding.inflate(inflater);
        assertSame(mix.getRoot(), mix.statusPage.getParent());
    }
}
