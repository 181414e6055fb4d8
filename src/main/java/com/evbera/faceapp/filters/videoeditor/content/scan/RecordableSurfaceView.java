package com.evbera.faceapp.filters.videoeditor.content.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView whose picture a ViewRecorder can record: its content never reaches View.draw, so
 * the subclass hands over the last frame it showed.
 */
public abstract class RecordableSurfaceView extends SurfaceView {

    /**
     * Layout inflation uses the constructor that takes an AttributeSet.
     */
    public RecordableSurfaceView(Context context) {
        super(context);
    }

    public RecordableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The last frame shown, the size of the view; null before the first one.
     */
    public abstract Bitmap getBitmap();
}
