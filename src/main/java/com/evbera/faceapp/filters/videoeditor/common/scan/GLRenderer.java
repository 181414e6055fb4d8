package com.evbera.faceapp.filters.videoeditor.common.scan;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the current viewport of the current framebuffer (the screen), then
 * reads the view's widthView x heightView pixels back into bitmap, upright, for the recorder.
 * Also holds the GL helpers the other renderers share.
 */
public class GLRenderer {
    /**
     * Shared by the 2D renderers. It passes positions through unchanged and hands the texture
     * coordinate to the fragment shader.
     */
    static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /** A full-viewport quad as a triangle strip, and its texture coordinates (0,0 bottom left). */
    static final FloatBuffer QUAD = floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    static final FloatBuffer QUAD_TEXTURE = floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    /**
     * The recorder reads this field. It is replaced whenever widthView or heightView no longer
     * match it.
     */
    public Bitmap bitmap;
    public int widthView;
    public int heightView;

    private int program;
    private ByteBuffer pixels;
    private byte[] flipped;

    public void initShader() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Draws into whatever framebuffer and viewport are current, then copies them out; the caller
     * sets both up.
     */
    public void drawFrame(int textureId) {
        drawQuad(program, GLES20.GL_TEXTURE_2D, textureId);
        readPixels();
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    private void readPixels() {
        // A zero size, as before layout, skips the read and leaves bitmap as it was.
        if (widthView <= 0 || heightView <= 0) return;
        // One byte per RGBA channel makes 4 bytes a pixel, so a view 720 px wide has rows of 2880
        // bytes.
        int stride = widthView * 4;
        if (bitmap == null || bitmap.getWidth() != widthView || bitmap.getHeight() != heightView) {
            bitmap = Bitmap.createBitmap(widthView, heightView, Bitmap.Config.ARGB_8888);
            // The buffers are kept across frames, so only a change of size allocates.
            pixels = ByteBuffer.allocateDirect(stride * heightView).order(ByteOrder.nativeOrder());
            flipped = new byte[stride * heightView];
        }
        // The row loop leaves the position at the end, and glReadPixels writes from the current
        // position.
        pixels.rewind();
        GLES20.glReadPixels(0, 0, widthView, heightView, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // GL rows run bottom-up; the bitmap's run top-down.
        for (int row = 0; row < heightView; row++) {
            // GL row 0 is the bottom one; at height 4 it goes to bitmap row 3.
            pixels.position(row * stride);
            pixels.get(flipped, (heightView - 1 - row) * stride, stride);
        }
        // ARGB_8888 keeps its bytes in RGBA order in memory, so the GL bytes copy in as they are.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(flipped));
    }

    /**
     * Draws the quad with a 2D or external texture on unit 0. Every program must name its inputs
     * aPosition, aTexCoord and uTexture. The texture is unbound afterwards.
     */
    static void drawQuad(int program, int textureTarget, int textureId) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEXTURE);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(textureTarget, 0);
    }

    /**
     * Throws with the GL log when linking fails; a shader that fails to compile throws earlier
     * with its own log.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("GL program not linked: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("GL shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * A new texture of the given size with a framebuffer drawing into it: {framebuffer, texture}.
     */
    static int[] createFrameBuffer(int width, int height) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        int[] frameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Unbinds again, so later drawing goes to the screen unless a caller binds this
        // framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return new int[]{frameBuffer[0], texture[0]};
    }

    /**
     * Takes the pair from createFrameBuffer: index 0 is the framebuffer and index 1 the texture.
     * Null does nothing.
     */
    static void deleteFrameBuffer(int[] frameBuffer) {
        if (frameBuffer == null) return;
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, frameBuffer, 1);
    }

    /**
     * Clamping and no mipmaps let ES 2 sample textures whose sizes are not powers of two.
     */
    static void setTextureParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Direct and in native order, as glVertexAttribPointer needs. A float is 4 bytes, and the
     * position is reset to 0 for reading.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
