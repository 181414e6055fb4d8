package com.evbera.faceapp.filters.videoeditor.recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import com.evbera.faceapp.filters.videoeditor.content.scan.RecordableSurfaceView;

/**
 * A MediaRecorder (video source SURFACE) that records views: while recording, each frame draws the
 * surface view's last frame and the recorded view over it into the recorder's input surface,
 * scaled so the recorded view fills the video. Frames are drawn on the main thread, where views
 * are drawn, at the video frame rate.
 */
public class ViewRecorder extends MediaRecorder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private View recordedView;
    private RecordableSurfaceView surfaceView;
    private int frameRate = 30;
    private boolean drawing = false;

    /**
     * view is drawn on top of surfaceView's frame; both are placed as they are on screen.
     */
    public void setRecordedView(View view, RecordableSurfaceView surfaceView) {
        this.recordedView = view;
        this.surfaceView = surfaceView;
    }

    @Override
    public void setVideoFrameRate(int rate) throws IllegalStateException {
        super.setVideoFrameRate(rate);
        // Kept only after the recorder accepted the rate, so a rejected rate is never used for
        // drawing.
        frameRate = rate;
    }

    @Override
    public void start() throws IllegalStateException {
        // The recorder starts first so its surface exists; if start throws, no frame is drawn.
        super.start();
        synchronized (lock) {
            drawing = true;
        }
        mainHandler.post(drawFrame);
    }

    @Override
    public void stop() throws IllegalStateException {
        // Drawing stops before the recorder does, so nothing is posted to a stopped surface.
        stopDrawing();
        super.stop();
    }

    @Override
    public void reset() {
        stopDrawing();
        super.reset();
    }

    @Override
    public void release() {
        stopDrawing();
        super.release();
    }

    /**
     * Stop, reset or release may come from another thread; the lock makes a frame in progress
     * finish before the recorder's surface goes.
     */
    private void stopDrawing() {
        synchronized (lock) {
            drawing = false;
            mainHandler.removeCallbacks(drawFrame);
        }
    }

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (!drawing) return;
                // The rate must be positive. Taken before drawing so drawing time doesn't stretch
                // the period; 30 fps gives 33 ms.
                long next = SystemClock.uptimeMillis() + 1000 / frameRate;
                Surface surface = getSurface();
                Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
                try {
                    drawViews(canvas);
                } finally {
                    // Posted even when drawing throws, so the surface is never left locked.
                    surface.unlockCanvasAndPost(canvas);
                }
                mainHandler.postAtTime(this, next);
            }
        }
    };

    private void drawViews(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        // A zero-size view would make the scale below divide by zero; the frame is then posted
        // black.
        if (recordedView == null || recordedView.getWidth() == 0 || recordedView.getHeight() == 0) return;
        int[] viewLocation = new int[2];
        recordedView.getLocationInWindow(viewLocation);
        canvas.save();
        // For example, a 360x640 view on a 720x1280 surface is drawn at scale 2.
        canvas.scale(canvas.getWidth() / (float) recordedView.getWidth(),
                canvas.getHeight() / (float) recordedView.getHeight());
        Bitmap frame = surfaceView == null ? null : surfaceView.getBitmap();
        if (frame != null) {
            int[] surfaceLocation = new int[2];
            surfaceView.getLocationInWindow(surfaceLocation);
            // The surface view's bitmap is placed relative to the recorded view, as on screen.
            canvas.drawBitmap(frame, surfaceLocation[0] - viewLocation[0],
                    surfaceLocation[1] - viewLocation[1], null);
        }
        recordedView.draw(canvas);
        canvas.restore();
    }
}
