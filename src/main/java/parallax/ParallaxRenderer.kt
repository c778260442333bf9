/*
 * Draws a stack of bitmap layers as textured quads with OpenGL ES 2.0, shifting each layer's
 * orthographic projection by the current tilt times that layer's own factor. Callers pass bitmaps
 * to setElements from any thread; that only marks textures dirty, and the next onDrawFrame on the
 * GL thread deletes old textures and uploads new ones. Both element lists are locked whenever they
 * are read or changed. onSurfaceCreated must run before drawing so the program, locations and
 * vertex bindings exist, and onSurfaceChanged sets the scales the projection uses.
 */
package parallax

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix

import app.gl.VertexBuffer

import com.kk.parallax3d.model.BitmapElement
import com.kk.parallax3d.model.TextureElement

import glutils.GlUtils

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import utils.ColorUtils
import utils.MathUtils

class ParallaxRenderer : GLSurfaceView.Renderer {

    /**
     * Set by setElements and onSurfaceCreated and cleared on the GL thread; volatile so a write
     * from another thread is seen by the render thread.
     */
    @Volatile
    private var texturesDirty: Boolean = false

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var aspectRatio: Float = 0f
    /**
     * Full range of view movement per axis, derived in onSurfaceChanged so a fully tilted view
     * reaches the quad's edge and never goes past it.
     */
    private var scaleX = 0f
    private var scaleY = 0f
    private var tiltX = 0f
    private var tiltY = 0f
    private var programId = 0
    private var positionAttrib = 0
    private var textureUnitUniform = 0
    private var texCoordAttrib = 0
    private var matrixUniform = 0

    private var bgColor = floatArrayOf(0f, 0f, 0f)

    /**
     * Four vertices of four floats each (x, y, u, v), spanning ±1.3, larger than the view.
     */
    private val quad = VertexBuffer(quadVertices)
    private val mvpMatrix = FloatArray(16)
    private val bitmapElements = mutableListOf<BitmapElement>()
    private val textureElements = mutableListOf<TextureElement>()

    fun release() {
        recycleBitmaps()
        GLES20.glDeleteProgram(programId)
        deleteTextures()
    }

    /**
     * The clamp keeps each product in [-1, 1], so the shift is at most half the scale; at
     * 1080x1920 (ratio 0.5625, scaleX 1.475) the right edge peaks at 0.5625 + 0.7375 = 1.3, the
     * quad's edge.
     */
    private fun updateProjection(tx: Float, ty: Float) {
        // X tilt is negated and Y tilt is not, so the two axes react with opposite sign to a
        // positive ratio.
        val scaleXTx = scaleX * MathUtils.clamp(-tiltX * tx, -1f, 1f)
        val scaleYTy = scaleY * MathUtils.clamp(tiltY * ty, -1f, 1f)

        val left: Float
        val right: Float
        val bottom: Float
        val top: Float

        // Portrait keeps a height of 2 and a width of 2*aspectRatio; landscape keeps a width of 2
        // and a height of 2/aspectRatio, so the shorter side always spans 2 units.
        if (viewWidth < viewHeight) {
            val z = 2f
            val t = 1f
            top = t + scaleYTy / z
            right = aspectRatio + scaleXTx / z
            left = scaleXTx - right
            bottom = top - z
        } else {
            val z = 2f
            val t = 1f
            right = t + scaleXTx / z
            top = scaleYTy / z + t / aspectRatio
            left = right - z
            bottom = scaleYTy / z - t / aspectRatio
        }
        Matrix.orthoM(mvpMatrix, 0, left, right, bottom, top, -1f, 1f)
    }

    /**
     * Lock order is textures then bitmaps; no other method here holds both locks.
     */
    private fun uploadTextures() {
        synchronized(textureElements) {
            synchronized(bitmapElements) {
                bitmapElements.forEach {
                    val bitmap = it.bitmap
                    // Bitmaps already recycled, for example after release, are skipped, so there
                    // can be fewer textures than elements.
                    if (!bitmap.isRecycled) {
                        textureElements.add(
                            TextureElement(
                                texture = GlUtils.loadTexture(bitmap),
                                tx = it.tx,
                                ty = it.ty
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * GL calls need this renderer's context current, which holds when onDrawFrame calls it.
     */
    private fun deleteTextures() {
        synchronized(textureElements) {
            textureElements.forEach {
                GLES20.glDeleteTextures(1, intArrayOf(it.texture), 0)
            }
            textureElements.clear()
        }
    }

    private fun recycleBitmaps() {
        synchronized(bitmapElements) {
            bitmapElements.forEach {
                it.bitmap.recycle()
            }
            bitmapElements.clear()
        }
    }

    // ---------------
    // 公共 API
    // ---------------

    fun setTilt(xRatio: Float, yRatio: Float) {
        tiltX = xRatio
        tiltY = yRatio
    }

    fun resetTilt() {
        tiltX = 0f
        tiltY = 0f
    }

    /**
     * bgColor is applied only in onSurfaceCreated, so a change takes effect when the surface is
     * next created.
     */
    fun setBackgroundColor(bgColor: String) {
        this.bgColor = ColorUtils.parseColor(bgColor)
    }

    /**
     * Only copies the list and flags it; textures are built later on the render thread, where GL
     * calls are valid.
     */
    fun setElements(elements: List<BitmapElement>) {
        synchronized(bitmapElements) {
            bitmapElements.clear()
            bitmapElements.addAll(elements)
        }
        texturesDirty = true
    }

    // ---------------
    // Render
    // ---------------

    override fun onDrawFrame(gl10: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The flag is cleared before rebuilding, so a setElements call that lands during the
        // rebuild sets it again and causes another rebuild next frame.
        if (texturesDirty) {
            // render in GL thread
            texturesDirty = false
            deleteTextures()
            uploadTextures()
        }
        synchronized(textureElements) {
            textureElements.forEach {
                val handle = it.texture
                // 0 is never a texture name GL hands out, so such entries are not drawn.
                if (handle == 0) return@forEach
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle)
                GLES20.glUniform1i(textureUnitUniform, 0)
                // Each layer gets its own matrix from its tx and ty, so a layer with a larger
                // factor shifts further for the same tilt.
                updateProjection(it.tx, it.ty)
                GLES20.glUniformMatrix4fv(matrixUniform, 1, false, mvpMatrix, 0)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            }
        }
    }

    // ---------------
    // Surface
    // ---------------

    override fun onSurfaceChanged(gl10: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        viewWidth = width
        viewHeight = height
        // Example 1080x1920: ratio 0.5625, scaleX = 2*(1.3 - 0.5625) = 1.475 and scaleY just under
        // 0.6; landscape swaps the roles using 1/ratio.
        val ratio = width.toFloat() / height
        aspectRatio = ratio
        if (width < height) {
            scaleX = 2 * (TEXTURE_SCALE - ratio)
            scaleY = 0.5999999f
        } else {
            scaleX = 0.5999999f
            scaleY = 2 * (TEXTURE_SCALE - 1f / ratio)
        }
    }

    override fun onSurfaceCreated(gl10: GL10, eGLConfig: EGLConfig) {
        // ONE with ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend, so later layers cover
        // earlier ones where opaque.
        GLES20.glClearColor(bgColor[0], bgColor[1], bgColor[2], 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        programId = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        GLES20.glUseProgram(programId)

        positionAttrib = GLES20.glGetAttribLocation(programId, "a_Position")
        matrixUniform = GLES20.glGetUniformLocation(programId, "u_PositionMatrix")
        textureUnitUniform = GLES20.glGetUniformLocation(programId, "u_TextureUnit")
        texCoordAttrib = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates")

        // Stride 16 is the byte size of one vertex, four floats: x, y, then u, v.
        quad.bindAttribute(0, positionAttrib, 2, 16)
        quad.bindAttribute(2, texCoordAttrib, 2, 16)
        // Textures from an earlier context are not valid in a new one, so the flag forces a
        // re-upload from the bitmaps on the next frame.
        texturesDirty = true
    }

    companion object {
        /**
         * Half-size of the drawn quad; scaleX and scaleY are sized so the view's edges reach
         * exactly this value at full tilt.
         */
        private const val TEXTURE_SCALE = 1.3f

        private const val VERTEX_SHADER =
            "attribute vec4 a_Position;uniform mat4 u_PositionMatrix;attribute vec2 a_TextureCoordinates;varying vec2 v_TextureCoordinates;void main() {    gl_Position = u_PositionMatrix * a_Position;    v_TextureCoordinates = a_TextureCoordinates;}"

        private const val FRAGMENT_SHADER =
            "precision mediump float;uniform sampler2D u_TextureUnit;varying vec2 v_TextureCoordinates;void main() {    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);    if(gl_FragColor.a == 0.0) {        discard;    }}"

        /**
         * v is 1 at the bottom row, so bitmap rows, stored top-down, appear upright.
         */
        private val quadVertices = floatArrayOf(
            -TEXTURE_SCALE, -TEXTURE_SCALE, 0f, 1f,
            TEXTURE_SCALE, -TEXTURE_SCALE, 1f, 1f,
            -TEXTURE_SCALE, TEXTURE_SCALE, 0f, 0f,
            TEXTURE_SCALE, TEXTURE_SCALE, 1f, 0f
        )
    }
}
