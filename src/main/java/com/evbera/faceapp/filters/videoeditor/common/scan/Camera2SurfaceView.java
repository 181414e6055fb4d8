/*
 * Shows a Camera2 preview on a SurfaceView through OpenGL ES, can run a timed scan across the
 * frame, and can record the view to an MP4 file. The camera streams into videoRenderer's surface.
 * Each frame callback is posted to cameraHandler, which draws the frame, may pass it through
 * scanRenderer at the current scan position, and then has mRenderer draw the result into the
 * viewport rect and swap buffers. The surface callbacks set the order of setup: surfaceCreated
 * builds EGL and the shaders, surfaceChanged picks the preview size and viewport, and the camera
 * opens once both have run. Recording follows prepareRecord, startRecord, stopRecord and is
 * skipped entirely in photo mode.
 */
package com.evbera.faceapp.filters.videoeditor.common.scan;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.MutableLiveData;

import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences;
import com.evbera.faceapp.filters.videoeditor.common.result.MediaSaver;
import com.evbera.faceapp.filters.videoeditor.content.scan.RecordableSurfaceView;
import com.evbera.faceapp.filters.videoeditor.recorder.ViewRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every GL call runs on cameraThread, so the EGL context made current there in surfaceCreated is
 * the one all renderers use.
 */
public class Camera2SurfaceView extends RecordableSurfaceView {
    private final EGLUtils mEglUtils = new EGLUtils();
    private final GLVideoRenderer videoRenderer = new GLVideoRenderer();
    /**
     * Final pass that draws either the camera texture or the scan texture to the screen; its
     * bitmap field is what getBitmap returns.
     */
    private final GLRenderer mRenderer = new GLRenderer();
    private GLScanRendererWithOrientation scanRenderer;
    /**
     * Viewport computed in surfaceChanged and applied before every final draw.
     */
    private final Rect rect = new Rect();
    /**
     * Posted false on each scanning frame and true once when a scan completes.
     */
    private final MutableLiveData<Boolean> scanIsFinish = new MutableLiveData<>();

    private int previewWidth;
    private int previewHeight;

    /**
     * Static, so every instance posts to the same LiveData; set false when a camera opens or is
     * closed.
     */
    public static final MutableLiveData<Boolean> changeCamera = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> onError = new MutableLiveData<>();
    /**
     * Used twice: subtracted from the surface height to get the viewport height, and as the
     * divisor scale in getInfelicity.
     */
    private static final int FRONTAL_CAM_SCREEN_EXIT_BORDER = 450;

    /**
     * Orientation values handed to GLScanRendererWithOrientation.
     */
    public static int HORIZONTAL = 1;
    public static int VERTICAL = 0;

    /**
     * -1 means surfaceChanged has not run yet; surfaceCreated and surfaceChanged test it to decide
     * which of them opens the camera.
     */
    private int screenWidth = -1;
    private int screenHeight;
    /**
     * One preview pixel in normalized units (1 / preview dimension), the base step of the scan per
     * frame.
     */
    private float pixelHeight;
    private float pixelWidth;


    /**
     * Normalized scan position: 0 to 1 while scanning, set to 3 once finished.
     */
    private float scanHeight;
    private float scanWidth;

    private ImageView scanLine = null;
    private boolean isScan = false;
    private ScanType scanType = ScanType.TOP_TO_BOTTOM;
    private boolean isNeedToRefreshView = false;
    private boolean wasScanning = false;
    /**
     * Set by initCamera from the camera number and used only to choose the speed factor in
     * getStableSpeed.
     */
    private boolean cameraIsFront = true;

    /**
     * cameraThread runs EGL setup, every frame draw and the teardown; cameraHandler is its queue.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    /**
     * Runs camera device and capture session callbacks, on a thread separate from the GL thread.
     */
    private Handler mHandler;
    /**
     * Static and shared by all instances; called on the GL thread when a scan completes.
     */
    public static CallBackFinish callBackFinish = null;

    /**
     * JPEG output sizes of the chosen camera; stays null if initCamera fails, which makes
     * surfaceChanged return early.
     */
    private Size[] mSizes;
    private CameraDevice mCameraDevice;
    private CameraManager mCameraManager;
    private String mCameraId;
    private CameraCaptureSession mCameraCaptureSession;

    private boolean mRecording = false;
    private ViewRecorder mViewRecorder = null;

    private int cameraId = 1;

    private int orientation = VERTICAL;
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    private AppPreferences userSession = new AppPreferences(getContext());

    /**
     * The argument selects the camera; orientation stays VERTICAL.
     */
    public Camera2SurfaceView(Context context, int cameraId) {
        super(context);
        Log.d("tagDataCam", "init 2 Camera2SurfaceView " + cameraId);
        scanRenderer = new GLScanRendererWithOrientation(VERTICAL);
        startRender(context, cameraId);
    }

    public Camera2SurfaceView(Context context, int cameraId, int orientation) {
        super(context);
        Log.d("tagDataCam", "init 1 Camera2SurfaceView " + cameraId);
        this.cameraId = cameraId;
        this.orientation = orientation;
        scanRenderer = new GLScanRendererWithOrientation(orientation);
        startRender(context, cameraId);
    }

    /**
     * Inflation constructor: always opens camera number 1, which initCamera treats as
     * front-facing.
     */
    public Camera2SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("tagDataCam", "init 3 Camera2SurfaceView " + cameraId);
        scanRenderer = new GLScanRendererWithOrientation(VERTICAL);
        startRender(context, 1);
    }

    public boolean isScanVideo() {
        return isScan;
    }

    public void setScanVideo(boolean isScan) {
        this.isScan = isScan;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setScanLine(ImageView scanLine) {
        this.scanLine = scanLine;
    }


    public MutableLiveData<Boolean> getScanIsFinish() {
        return scanIsFinish;
    }

    public boolean isNeedToRefreshView() {
        return isNeedToRefreshView;
    }

    public void setNeedToRefreshView(boolean needToRefreshView) {
        isNeedToRefreshView = needToRefreshView;
    }

    /**
     * Returns whatever mRenderer currently holds in its bitmap field; when that is filled is
     * decided inside GLRenderer.
     */
    public Bitmap getBitmap() {
        return mRenderer.bitmap;
    }


    /**
     * Builds and prepares a recorder for the given view. In photo mode nothing is created. A cache
     * directory that cannot be created aborts preparation, though the output file goes to the
     * media folder instead.
     */
    public void prepareRecord(View view) {
        Log.d("TIME_WARP_SCAN", "prepareRecord");
        if (userSession.getScanTypeIsPhoto()) {
            return;
        }
        try {
            File dir = getContext().getExternalCacheDir();
            if (dir != null) {
                dir.mkdirs();
                if (!dir.exists()) {
                    return;
                }
            }

            // Setters run in the order MediaRecorder requires: sources, then output format, then
            // encoders, rate and size, then output file and prepare.
            mViewRecorder = new ViewRecorder();
            mViewRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mViewRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mViewRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mViewRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mViewRecorder.setVideoFrameRate(20);
            mViewRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mViewRecorder.setVideoSize(720, 1280);
            mViewRecorder.setVideoEncodingBitRate(2000000);
            // File name is folder + current millis + the warp code + ".mp4"; the path is saved in
            // preferences so other screens can find the file.
            String path = MediaSaver.Companion.getDOWNLOAD_MEDIA_FOLDER_VIDEO() + System.currentTimeMillis() + MediaSaver.Companion.getCODE_WARP() + ".mp4";
            userSession.setFilePath(path);
            mViewRecorder.setOutputFile(path);
            mViewRecorder.setOnErrorListener(mOnErrorListener);
            mViewRecorder.setRecordedView(view, this);
            mViewRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * mRecording blocks a second start. Any failure, including a recorder that prepareRecord never
     * created, is swallowed and leaves mRecording false.
     */
    public void startRecord() {
        if (userSession.getScanTypeIsPhoto()) {
            return;
        }
        if (mRecording) return;
        try {
            mViewRecorder.start();
            mRecording = true;
        } catch (Exception e) {

        }
    }

    /**
     * Stop, reset and release run in that order; mRecording is cleared even when one of them
     * throws.
     */
    public void stopRecord() {
        if (userSession.getScanTypeIsPhoto()) {
            return;
        }
        try {
            mViewRecorder.stop();
            mViewRecorder.reset();
            mViewRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecording = false;
    }

    /**
     * On a recorder error the recorder is reset and released; mRecording is left as it was.
     */
    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                Log.d("TIME_WARP_SCAN", "OnErrorListener");
                mViewRecorder.reset();
                mViewRecorder.release();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Creates and starts the GL thread before asking for its looper, initializes the camera, then
     * registers the surface callbacks that drive the render loop.
     */
    private void startRender(Context context, int cameraId) {
        Log.d("TIME_WARP_SCAN", "startRender");
        Log.d("tagDataCam", "startRender " + cameraId);
        switch (cameraId) {
            case 0:
                cameraThread = new HandlerThread("Camera0Thread");
                break;
            case 1:
                cameraThread = new HandlerThread("Camera1Thread");
                break;
        }

        // Start a background thread for managing Camera preview frames.
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        initCamera(cameraId);

        this.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                Log.d("TIME_WARP_SCAN", "surfaceCreated");
                // Posting to cameraHandler makes the EGL context current on the GL thread, where
                // every later draw and release also runs.
                cameraHandler.post(() -> {
                    mEglUtils.initEGL(getHolder().getSurface());

                    // Alpha blending stays on for every pass until surfaceDestroyed disables it.
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                    mRenderer.initShader();
                    // View size is captured once, when the surface is created.
                    mRenderer.widthView = getWidth();
                    mRenderer.heightView = getHeight();
                    videoRenderer.initShader();
                    scanRenderer.initShader();
                    // Frame callbacks are re-posted to cameraHandler because GL calls are only
                    // valid on the thread holding the EGL context.
                    videoRenderer.setOnFrameAvailableListener(surfaceTexture -> {
                        cameraHandler.post(() -> {
                            if (isNeedToRefreshView) {
                                isNeedToRefreshView = false;
                            }
                            // Until a capture session is configured, frames are ignored and
                            // nothing is drawn.
                            if (mCameraCaptureSession == null) {
                                return;
                            }
                            videoRenderer.drawFrame();
                            // Defaults to the raw camera texture; replaced by the scan texture
                            // while a scan is running or has finished.
                            int rendererId = videoRenderer.getTexture();
                            if (isScan) {
                                if (scanType == ScanType.TOP_TO_BOTTOM) {
                                    // wasScanning holds the previous frame's isScan, so the first
                                    // frame of a scan restarts near the edge instead of continuing
                                    // from an old value.
                                    if (!wasScanning) {
                                        scanHeight = 0.001f;
                                    } else {
                                        // Per-frame step = pixelHeight × scan speed × factor. With
                                        // a 1080-pixel preview height, speed 1 and the front
                                        // camera (factor 1.5), the step is about 0.00139, so
                                        // reaching 1 takes about 720 frames.
                                        scanHeight += pixelHeight * userSession.getScanSpeed() * getStableSpeed();
                                    }
                                    if (scanHeight < 2) {
                                        if (scanHeight >= 1) {
                                            // 3 marks the scan as finished. It fails the < 2 test
                                            // on later frames, so drawing stops, the last scan
                                            // texture stays on screen and the finish callback
                                            // fires only once. A new scan starts only after some
                                            // frame sees isScan false, which clears wasScanning and
                                            // resets the position.
                                            scanHeight = 3;
                                            if (callBackFinish != null) {
                                                callBackFinish.finishScan();
                                            }
                                            scanIsFinish.postValue(true);
                                            // Returning here skips the clear, draw and swap for
                                            // this frame, and leaves wasScanning unchanged.
                                            return;
                                        }

                                        scanRenderer.drawFrame(videoRenderer.getTexture(), scanHeight);
                                    }

                                    rendererId = scanRenderer.getTexture();
                                    if (scanLine != null) {
                                        // Line position in surface pixels: at scanHeight 0.5 on a
                                        // 2000-pixel surface the line sits at y = 1000.
                                        float y = scanHeight * screenHeight;
                                        // Posted to the ImageView because view properties must be
                                        // changed on the UI thread.
                                        scanLine.post(() -> scanLine.setTranslationY(y));
                                    }
                                    // Posted on every scanning frame, so observers receive false
                                    // repeatedly until the finishing frame posts true.
                                    scanIsFinish.postValue(false);
                                } else if (scanType == ScanType.LEFT_TO_RIGHT) {
                                    if (!wasScanning) {
                                        scanWidth = 0.001f;
                                    } else {
                                        scanWidth += pixelWidth * userSession.getScanSpeed() * getStableSpeed();
                                    }
                                    // x adds a correction to the linear position. With width 1080:
                                    // (int)(1080 × 0.9) = 972, and 972 / (1080 / 450) = 405, so x
                                    // = scanWidth × 1485. The line reaches the right edge at
                                    // scanWidth ≈ 0.727, before scanWidth reaches 1.
                                    float x = scanWidth * screenWidth + getInfelicity(scanWidth * (int) (screenWidth * 0.9));
                                    if (scanWidth < 2) {
                                        // Either the normalized position or the corrected pixel
                                        // position can end the scan, whichever comes first.
                                        if (scanWidth >= 1 || x >= screenWidth) {
                                            scanWidth = 3;
                                            if (callBackFinish != null) {
                                                callBackFinish.finishScan();
                                            }
                                            scanIsFinish.postValue(true);
                                            return;
                                        }
                                        scanRenderer.drawFrame(videoRenderer.getTexture(), scanWidth);
                                    }
                                    rendererId = scanRenderer.getTexture();
                                    if (scanLine != null) {
                                        scanLine.post(() -> scanLine.setTranslationX(x));
                                    }
                                    scanIsFinish.postValue(false);
                                }
                            }
                            // Reached only on frames that did not return, so a finishing frame
                            // leaves wasScanning true.
                            wasScanning = isScan;
                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                            // Viewport from surfaceChanged; the renderers themselves were sized to
                            // the full surface.
                            GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
                            mRenderer.drawFrame(rendererId);
                            mEglUtils.swap();

                        });
                    });

                    // surfaceChanged opens the camera only on the first size it sees, so when a
                    // size is already known, a recreated surface reopens the camera here.
                    if (screenWidth != -1) {
                        openCamera2();
                    }
                });


            }

            // Returns offset × 450 / screenWidth; see the worked example at the left-to-right
            // position update.
            private float getInfelicity(float offset) {
                Log.d("TIME_WARP_SCAN", "getInfelicity");
                return (float) (offset / (screenWidth / (double) FRONTAL_CAM_SCREEN_EXIT_BORDER));
            }

            // Speed factor per direction and camera: 1.5 for front top-to-bottom and for back
            // left-to-right, 1.0 otherwise.
            private float getStableSpeed() {
                Log.d("TIME_WARP_SCAN", "getStableSpeed");
                switch (scanType) {
                    case TOP_TO_BOTTOM:
                        if (cameraIsFront) {
                            return 1.5f;
                        } else {
                            return 1.0f;
                        }
                    case LEFT_TO_RIGHT:
                        if (cameraIsFront) {
                            return 1f;
                        } else {
                            return 1.5f;
                        }
                }
                return 1.0f;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("TIME_WARP_SCAN", "surfaceChanged");
                int oldScreenWidth = screenWidth;
                screenWidth = width;
                screenHeight = height;
                cameraHandler.post(() -> {
                    // mSizes stays null when initCamera failed: this view has no camera to show.
                    if (mSizes == null) {
                        return;
                    }
                    // Chooses the smallest JPEG size that exceeds the surface in both dimensions.
                    Size previewSize = getPreferredPreviewSize(mSizes, screenWidth, screenHeight);
                    previewWidth = previewSize.getWidth();
                    previewHeight = previewSize.getHeight();
                    pixelHeight = 1.0f / previewHeight;
                    pixelWidth = 1.0f / previewWidth;
                    int viewWidth;

                    // The screen is narrower than the preview aspect, as with 1080×2340 against
                    // 1920×1080, so viewWidth stays 1080. Otherwise the width follows the preview
                    // aspect at full screen height.
                    if (screenWidth * 1f / screenHeight < previewWidth * 1f / previewHeight) {
                        viewWidth = screenWidth;
                    } else {
                        viewWidth = (int) (previewWidth * 1f / previewHeight * screenHeight);
                    }
                    // Example with a 1080×2340 surface: viewHeight = 1890, extra = 450, and
                    // viewWidth is not below 1080, so the viewport becomes (0, 0, 1530, 2340).
                    // When viewWidth is narrower than the surface, the width shortfall replaces
                    // the height-based extra.
                    int viewHeight = height - FRONTAL_CAM_SCREEN_EXIT_BORDER;
                    int extra;
                    if (viewHeight < screenHeight) {
                        extra = screenHeight - viewHeight;
                    } else {
                        extra = 0;
                    }
                    if (viewWidth < screenWidth) {
                        extra = screenWidth - viewWidth;
                    }
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = viewWidth + extra;
                    rect.bottom = viewHeight + extra;

                    videoRenderer.setSize(screenWidth, screenHeight);
                    scanRenderer.setSize(screenWidth, screenHeight);
                    // Only the first size opens the camera; later size changes only recompute the
                    // viewport and renderer sizes.
                    if (oldScreenWidth == -1) {
                        openCamera2();
                    }
                });
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d("TIME_WARP_SCAN", "surfaceDestroyed");
                // If closeCamera already ran, cameraHandler is null; the resulting exception is
                // caught here.
                try {
                    cameraHandler.post(() -> {
                        if (mCameraCaptureSession != null) {
                            try {
                                mCameraCaptureSession.getDevice().close();
                                mCameraCaptureSession.close();
                                mCameraCaptureSession = null;
                            } catch (Exception e) {
                                mCameraCaptureSession = null;
                            }
                        }

                        GLES20.glDisable(GLES20.GL_BLEND);
                        videoRenderer.release();
                        mRenderer.release();
                        scanRenderer.release();
                        mEglUtils.release();
                        cameraHandler.removeCallbacksAndMessages(null);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts the thread that receives camera callbacks, then chooses the camera by its position in
     * the id list: index 0 is treated as back-facing and index 1 as front-facing. On any exception
     * mSizes stays null, so no preview size is chosen later.
     */
    private void initCamera(int cameraNumber) {
        Log.d("BaseFragment", "initCamera");
        HandlerThread mHandlerThread = null;
        switch (cameraNumber) {
            case 0:
                mHandlerThread = new HandlerThread("Camera0");
                break;
            case 1:
                mHandlerThread = new HandlerThread("Camera1");
                break;
        }
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mCameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = mCameraManager.getCameraIdList();
            switch (cameraNumber) {
                case 0:
                    mCameraId = cameraIds[0];
                    cameraIsFront = false;
                    break;
                case 1:
                    mCameraId = cameraIds[1];
                    cameraIsFront = true;
                    break;
            }
            CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            Log.d("tagDataCam", "initCamera levelSupport " + cameraCharacteristics
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue());
            // SurfaceTexture sizes are only logged; the JPEG sizes are what
            // getPreferredPreviewSize chooses from.
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                mSizes = map.getOutputSizes(ImageFormat.JPEG);
                Log.d("tagDataCam", "sizes " + Arrays.toString(sizes));
                Log.d("tagDataCam", "mSizes " + Arrays.toString(mSizes));
            }
        } catch (Exception e) {
            Log.d("tagDataCam", "initCamera Exception " + e.getMessage() + " /  " + e.getStackTrace());
            e.printStackTrace();
            // The screen falls back to camera 0 on an error, so only another camera reports one.
            if (cameraNumber != 0) {
                onError.postValue(true);
            }
        }
    }

    /**
     * Without the CAMERA permission this does nothing and reports nothing. Device callbacks arrive
     * on mHandler.
     */
    private void openCamera2() {
        Log.d("TIME_WARP_SCAN", "openCamera2");
        Log.d("tagDataCam", "openCamera2 ");
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            try {
                mCameraManager.openCamera(mCameraId, stateCallback, mHandler);
            } catch (CameraAccessException e) {
                Log.d("tagDataCam", "openCamera2 CameraAccessException " + e.getMessage() + " /  " + e.getStackTrace());
                e.printStackTrace();
            }
        }
    }

    /**
     * onOpened starts the preview. Disconnect closes the device quietly, while an error also
     * closes it and posts the static onError.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Log.d("tagDataCam", "onOpened");
            mCameraDevice = camera;
            Log.d("TIME_WARP_SCAN", "onOpened");
            Log.d("tagDataCam", "changeCamera onOpened");
            changeCamera.postValue(false);
            takePreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Log.d("TIME_WARP_SCAN", "onDisconnected");
            Log.d("tagDataCam", "onDisconnected");
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.d("TIME_WARP_SCAN", "onError " + error);
            Log.d("tagDataCam", "onError " + error);
            Log.d("tagDataCam", "changeCamera onError");
            camera.close();
            mCameraDevice = null;
            onError.postValue(true);
        }

    };

    /**
     * Sends a single output, videoRenderer's surface, so every captured frame reaches the frame
     * listener set in surfaceCreated. The builder is captured by the session callback, which adds
     * the focus and exposure modes before building the request.
     */
    private void takePreview() {
        Log.d("TIME_WARP_SCAN", "takePreview");
        try {
            Log.d("tagDataCam", "takePreview ");
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(videoRenderer.getSurface());
            mCameraDevice.createCaptureSession(Collections.singletonList(videoRenderer.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    Log.d("tagDataCam", "takePreview onConfigured");
                    // The device may have been closed while the session was being configured; in
                    // that case the session is not used.
                    if (null == mCameraDevice) {
                        return;
                    }


                    mCameraCaptureSession = session;
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    CaptureRequest request = builder.build();
                    try {
                        // A repeating request with no capture listener keeps frames flowing until
                        // the session or device is closed.
                        mCameraCaptureSession.setRepeatingRequest(request, null, mHandler);
                    } catch (Exception e) {
                        Log.d("tagDataCam", "takePreview Exception " + e.getMessage());
                        e.printStackTrace();
                    }


                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                }
            }, mHandler);

        } catch (Exception e) {
            Log.d("tagDataCam", "takePreview Exception 2 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Camera sizes are landscape, so in portrait the screen's width is compared with the option's
     * height. For a 1080×2340 portrait surface, 4000×3000 qualifies but 1920×1080 does not. The
     * smallest qualifying area wins; if none qualifies, the first listed size is returned.
     */
    private Size getPreferredPreviewSize(Size[] sizes, int width, int height) {
        Log.d("TIME_WARP_SCAN", "getPreferredPreviewSize");
        List<Size> collectorSizes = new ArrayList<>();
        for (Size option : sizes) {
            if (width > height) {
                if (option.getWidth() > width && option.getHeight() > height) {
                    Log.d("tagDataCam", "collectorSizes.add 1 " + option);
                    collectorSizes.add(option);
                }
            } else {
                if (option.getHeight() > width && option.getWidth() > height) {
                    Log.d("tagDataCam", "collectorSizes.add 2 " + option);
                    collectorSizes.add(option);
                }
            }
        }
        if (collectorSizes.size() > 0) {
            // Areas are compared as longs so the difference cannot overflow int before Long.signum
            // reduces it.
            Size size = Collections.min(collectorSizes, (lhs, rhs) -> Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight()));
            Log.d("tagDataCam", "collectorSizes.size > 0 " + size);
            return size;
        }
        return sizes[0];
    }

    /**
     * Closes the session before the device, then stops both threads; any exception during this is
     * only printed.
     */
    public void closeCamera() {
        Log.d("TIME_WARP_SCAN", "closeCamera");
        Log.d("tagDataCam", "changeCamera closeCamera");
        changeCamera.postValue(false);
        Log.e("CheckCamera", "closeCamera");
        try {
            if (mCameraCaptureSession != null) {
                mCameraCaptureSession.close();
                mCameraCaptureSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            // Quits and joins cameraThread and quits the camera callback thread. Afterwards
            // cameraHandler is null, so no surface callback may post work after this.
            stopBackgroundThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * quitSafely lets messages already queued run before the loopers stop. Only cameraThread is
     * joined, so the camera callback thread may still be finishing when this returns.
     */
    private void stopBackgroundThread() {
        Log.d("TIME_WARP_SCAN", "stopBackgroundThread");
        cameraThread.quitSafely();
        mHandler.getLooper().quitSafely();
        try {
            cameraThread.join();
            cameraThread = null;
            cameraHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the screen that hosts the view; finishScan is called on the GL thread when a
     * scan completes.
     */
    public interface CallBackFinish {
        void finishScan();
    }
}
