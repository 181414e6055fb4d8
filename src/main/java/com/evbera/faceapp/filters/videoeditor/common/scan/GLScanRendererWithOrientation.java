package com.evbera.faceapp.filters.videoeditor.common.scan;

import android.opengl.GLES20;

/**
 * The time-warp picture. Each drawFrame draws the live frame only beyond the scan position (below
 * it for VERTICAL, right of it for HORIZONTAL); what lies before it keeps the frame that was live
 * when the scan line passed, so it stays frozen. The position is a fraction of the picture, 0 at
 * the top (left) edge and 1 at the bottom (right) edge; a position lower than the last one starts
 * a new picture from the whole live frame.
 */
public class GLScanRendererWithOrientation {
    private final int orientation;
    private int program;
    /** {framebuffer, texture} holding the picture. */
    private int[] frameBuffer;
    private int width;
    private int height;
    /**
     * MAX_VALUE makes the first drawFrame after creation or a resize copy the whole live frame.
     */
    private float lastPosition = Float.MAX_VALUE;

    public GLScanRendererWithOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void initShader() {
        program = GLRenderer.createProgram(GLRenderer.VERTEX_SHADER, GLRenderer.FRAGMENT_SHADER);
        // On a new GL context the picture is made again at the last size, empty.
        if (width > 0 && height > 0) frameBuffer = GLRenderer.createFrameBuffer(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLRenderer.deleteFrameBuffer(frameBuffer);
        frameBuffer = GLRenderer.createFrameBuffer(width, height);
        // A resize discards the picture, so the next frame starts over.
        lastPosition = Float.MAX_VALUE;
    }

    /**
     * Draws the live texture (same size as this picture) beyond position.
     */
    public void drawFrame(int liveTexture, float position) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        // A position at or past the last one adds live frame only beyond the line. A lower one
        // draws everywhere and starts again.
        if (position >= lastPosition) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // Texture rows run bottom-up, so "below the line" is the rows under (1 - position).
            if (orientation == Camera2SurfaceView.HORIZONTAL) {
                // With width 1000 and position 0.25, columns 0-249 stay frozen and 250 onward are
                // redrawn.
                int x = (int) (width * position);
                GLES20.glScissor(x, 0, width - x, height);
            } else {
                // With height 1000 and position 0.25, rows 0-749 counted from the bottom are
                // redrawn: the lower three quarters.
                GLES20.glScissor(0, 0, width, (int) (height * (1 - position)));
            }
        }
        GLRenderer.drawQuad(program, GLES20.GL_TEXTURE_2D, liveTexture);
        // Scissoring is turned off in every case, so later drawing is not clipped.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        lastPosition = position;
    }

    public int getTexture() {
        return frameBuffer[1];
    }

    public void release() {
        GLRenderer.deleteFrameBuffer(frameBuffer);
        frameBuffer = null;
        GLES20.glDeleteProgram(program);
    }
}
