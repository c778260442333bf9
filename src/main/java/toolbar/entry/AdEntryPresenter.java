/*
 * Shows a toolbar ad entry from the current theme's ad info, and opens the ad's URL on click.
 * showEntry must run first: it stores the theme that the click listener reads later, puts in the
 * theme's ad image and wires the listener. The click opens a browser when the ad has no package
 * name, and otherwise opens an in-app web page.
 */
package toolbar.entry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.ui.WebPageActivity;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import browser.BrowserUtils;

import model.PackTheme;

import theme.ThemeManager;

import util.system.LoginChecker;

/**
 * Entry ad presenter
 */
public class AdEntryPresenter extends EntryPresenter {

    private PackTheme model;

    /**
     * The ad info is read from the stored theme at click time, not when the entry is shown.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = model.getAdInfo().url;
            // An ad with an empty or null URL makes the click do nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String packageName = model.getAdInfo().packageName;
            if (TextUtils.isEmpty(packageName)) {
                BrowserUtils.openUrl(v.getContext(), url);
            } else {
                String source = "kb_toolbar";
                // The in-app page gets the URL after LoginChecker.appendParam, plus the package
                // name and a fixed "kb_toolbar" source.
                Intent intent = WebPageActivity.newIntent(v.getContext(), LoginChecker.appendParam(url, "what"), packageName, source);
                v.getContext().startActivity(intent);
            }
        }
    };

    @Override
    public void showEntry(EntryModel entryModel) {
        // The current theme must be a PackTheme, or this cast throws.
        model = (PackTheme) ThemeManager.getInstance().getCurrentTheme();
        Drawable adImage = model.getAdInfo().getDrawable("keyboard_toolbar_ad_image");
        // With no drawable under that name, the layout's default image stays.
        if (adImage != null) {
            aQuery.find(R.id.entry_image_button).setImageDrawable(adImage);
        }
        aQuery.setOnClickListener(adClickListener);
    }

}
