package app.gl

import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Copies data into direct native-order memory at 4 bytes per float, for example 12 floats take 48
 * bytes. dataOffset counts floats, while stride counts bytes.
 */
class VertexBuffer(vertexData: FloatArray) {

    // Buffer to store the vertices.
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertexData)

    /**
     * Binds this vertex buffer to a OpenGL generic vertex attribute.
     */
    fun bindAttribute(
        dataOffset: Int, attributeLocation: Int, componentCount: Int, stride: Int
    ) {
        // Move the buffer to the location you want to read from.
        (buffer as Buffer).position(dataOffset)

        // Point the generic attribute at attributeLocation to the buffer.
        // The vertex data will be interpreted as floats.
        GLES20.glVertexAttribPointer(
            attributeLocation, componentCount, GLES20.GL_FLOAT, false,
            stride, buffer
        )
        // Enable your attribute as it's disabled by default.
        GLES20.glEnableVertexAttribArray(attributeLocation)
    }

}
