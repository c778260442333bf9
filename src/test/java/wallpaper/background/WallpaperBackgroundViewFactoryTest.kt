/*
 * Builds background views from WallpaperContent and checks which view class each kind of content
 * yields. Image content gives an ImageBackgroundView with a decoded drawable, and it reuses a view
 * passed back in. Parallax plus box elements give a GravityBackgroundView sized by the scale
 * argument, and empty content gives no view.
 */
package wallpaper.background

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.kk.parallax3d.model.Parallax
import com.kk.parallax3d.model.ParallaxElement
import com.kk.wallpaper.pack.WallpaperContent
import com.kk.wallpaper.pack.view.GravityBackgroundView
import com.kk.wallpaper.pack.view.ImageBackgroundView
import com.wallo.jbox2d.BoxElement
import com.wallo.jbox2d.BoxElements
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The live background view chosen for a wallpaper pack's content. */
@RunWith(RobolectricTestRunner::class)
class WallpaperBackgroundViewFactoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One PNG from StubServer's data files serves as the image, the parallax layer and the box
     * body.
     */
    private val file = StubServer.dataFile("themepacks/img/thumb.png")

    @Test
    fun eachContentGetsItsBackgroundView() {
        val image = WallpaperContent(imageUri = Uri.fromFile(file)).createBackgroundView(context, null, 1f) as ImageBackgroundView
        assertNotNull(image.drawable)
        // Passing the earlier view back with the same content returns that very instance rather
        // than a new view.
        assertSame(image, WallpaperContent(imageUri = Uri.fromFile(file)).createBackgroundView(context, image, 1f))

        // Without a gyroscope a parallax pack falls through to its bodies, drawn at the view scale.
        val content = WallpaperContent(parallax = Parallax(listOf(ParallaxElement(file.path))),
            boxElements = BoxElements(listOf(BoxElement(file.path))))
        val gravity = content.createBackgroundView(context, image, 2f) as GravityBackgroundView
        assertEquals(1, gravity.childCount)
        // Scale 2f doubles the body's size: the child's layout width is twice the decoded bitmap's
        // pixel width.
        assertEquals(2 * BitmapFactory.decodeFile(file.path).width, gravity.getChildAt(0).layoutParams.width)

        assertNull(WallpaperContent().createBackgroundView(context, null, 1f))
    }
}
