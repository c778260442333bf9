/*
 * Binds fun-panel models through a BasePresenter onto hand-built views and reads back what each
 * cell shows. loadedUrl assembles a GIF cell with the child ids its presenter looks up, binds a
 * LocalGif and lets the main looper run. It then returns the description of the Glide request left
 * on the image view, so the GIF test can tell which of the three URLs was chosen. The text-art
 * test binds two models in turn to one TextView through the same host.
 */
package synezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.SyneZoModel;
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter;
import com.bralerix.model.keyboard.LocalGif;
import com.bralerix.widget.RatioFrameLayout;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import talletor.DiyTalleTorDataItem;
import talletor.DiyTalleTorHeaderItem;
import talletor.FunTextItemHolder;

@RunWith(RobolectricTestRunner.class)
public class FunCellsTest {

    private final FunCategoryModel category = new FunCategoryModel("gif", 0, 2, "GIF");

    private String loadedUrl(LocalGif gif) {
        // The input-method service is created before the activity, so it exists by the time the
        // presenter binds.
        Robolectric.setupService(LatinIME.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioFrameLayout cell = new RatioFrameLayout(activity);
        AppCompatImageView image = new AppCompatImageView(activity);
        image.setId(com.alex.max.R.id.image_view);
        cell.addView(image);
        AppCompatTextView source = new AppCompatTextView(activity);
        source.setId(R.id.source);
        cell.addView(source);
        ProgressBar spinner = new ProgressBar(activity);
        spinner.setId(R.id.pw_spinner);
        cell.addView(spinner);
        activity.setContentView(cell);
        new BasePresenter(cell).add(new GifItemPresenter()).bind(new SyneZoModel(category, gif, 0));
        // Robolectric's main looper holds posted work until it is idled. This runs Glide's queued
        // load, so a request is attached to the image view before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A new target over the same view reads the request stored on that view. The request's
        // string form includes the model URL, which the test searches for.
        return String.valueOf(new DrawableImageViewTarget(image).getRequest());
    }

    @Test
    public void gifCellLoadsGifThenMp4ThenPreview() {
        LocalGif gif = new LocalGif();
        gif.gifUrl = "http://127.0.0.1/a.gif";
        gif.mp4Url = "http://127.0.0.1/a.mp4";
        gif.preViewUrl = "http://127.0.0.1/a.png";
        assertTrue(loadedUrl(gif).contains("a.gif"));
        // Priority is gif, then mp4, then preview. An empty gifUrl is skipped like a missing one,
        // and with mp4Url also null the preview image is loaded.
        gif.gifUrl = "";
        assertTrue(loadedUrl(gif).contains("a.mp4"));
        gif.mp4Url = null;
        assertTrue(loadedUrl(gif).contains("a.png"));
    }

    @Test
    public void textArtCellShowsItsTextOrTheDiyHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setId(R.id.text_view);
        BasePresenter host = new BasePresenter(text).add(new FunTextItemHolder());
        host.bind(new SyneZoModel(category, new DiyTalleTorDataItem(new DiyTalleTorContent("(>_<)")), 0));
        assertEquals("(>_<)", text.getText().toString());
        // Rebinding the same host with the header item replaces the content text with the fixed
        // header title.
        host.bind(new SyneZoModel(category, new DiyTalleTorHeaderItem(), 0));
        assertEquals("DIY Talletor", text.getText().toString());
    }
}
