package com.evbera.faceapp.filters.videoeditor.common.scan;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * The camera's picture as a texture: the camera writes into getSurface(), and each drawFrame takes
 * the newest camera image and draws it upright into a 2D texture of the size set by setSize, which
 * getTexture returns.
 */
public class GLVideoRenderer {
    /**
     * aTexCoord is a vec4 so that the 4x4 SurfaceTexture matrix can apply to it; only xy is used.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    /**
     * Camera frames arrive as an external OES texture, which needs this extension and this sampler
     * type.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    private final float[] textureMatrix = new float[16];
    private int program;
    private int cameraTexture;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /** {framebuffer, texture} of the upright picture. */
    private int[] frameBuffer;
    private int width;
    private int height;

    /**
     * Makes the camera texture with its SurfaceTexture and Surface; frames are reported on this
     * thread's looper. On a new GL context the picture texture is made again at the last size.
     */
    public void initShader() {
        program = GLRenderer.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        cameraTexture = textures[0];
        // External textures take no mipmaps, so only filtering and clamping are set.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLRenderer.setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // The SurfaceTexture is tied to this GL context, so updateTexImage must run on the thread
        // where that context is current.
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surface = new Surface(surfaceTexture);
        if (width > 0 && height > 0) frameBuffer = GLRenderer.createFrameBuffer(width, height);
    }

    public Surface getSurface() {
        return surface;
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        surfaceTexture.setOnFrameAvailableListener(listener);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLRenderer.deleteFrameBuffer(frameBuffer);
        frameBuffer = GLRenderer.createFrameBuffer(width, height);
    }

    public void drawFrame() {
        // Latches the newest camera frame; any older frames queued since the last call are
        // skipped.
        surfaceTexture.updateTexImage();
        // The matrix belongs to the frame just latched. It orients and crops the camera image,
        // which is what turns the picture upright.
        surfaceTexture.getTransformMatrix(textureMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // The program must be in use before its uniform is set; drawQuad selects it again.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0);
        GLRenderer.drawQuad(program, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTexture() {
        return frameBuffer[1];
    }

    /**
     * The GL objects go first, while the context is current. Then the Surface goes, before the
     * SurfaceTexture it wraps.
     */
    public void release() {
        GLRenderer.deleteFrameBuffer(frameBuffer);
        frameBuffer = null;
        GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
        GLES20.glDeleteProgram(program);
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
    }
}
