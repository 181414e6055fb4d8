package com.evbera.faceapp.filters.videoeditor.common.result

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Where the watermark landed on a black picture of that size. */
    private fun marked(width: Int, height: Int, build: Watermark.Builder.() -> Unit): Rect {
        // On a black picture, any pixel that is not black belongs to the mark.
        val picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        Watermark.Builder(context, picture).apply(build).createImage()
        val pixels = IntArray(width * height).also { picture.getPixels(it, 0, width, 0, 0, width, height) }
        // The box starts inverted (left = width, right = 0), so the marked pixels set its edges.
        val box = Rect(width, height, 0, 0)
        pixels.forEachIndexed { i, pixel -> if (pixel != Color.BLACK) box.union(i % width, i / width) }
        // The union holds the last marked pixel inclusively; bumping right and bottom makes them
        // exclusive, as Rect expects.
        return box.apply { right++; bottom++ }
    }

    @Test
    fun positionAndSizeRules() {
        val label = context.getDrawable(R.drawable.ic_water_label)!!
        val ratio = label.intrinsicWidth.toFloat() / label.intrinsicHeight
        // Fits a box of the given percent of each side, keeping its shape: here the width limits.
        var height = (200 / ratio).toInt()
        assertEquals(Rect(32, 32, 232, 32 + height), marked(1000, 1000) {
            addMargin(32f)
            setMaxSizeOfOriginalInPercent(20)
        })
        // Corners keep the margin from both edges.
        assertEquals(Rect(790, 490 - height, 990, 490), marked(1000, 500) {
            setPosition(Watermark.WatermarkPosition.BOTTOM_RIGHT)
            addMargin(10f)
            setMaxSizeOfOriginalInPercent(20)
        })
        // A tall box limited by its height.
        height = 30
        val width = (30 * ratio).toInt()
        // On 1000 × 200, 15% gives a 150 × 30 box. Height 30 limits, so width = 30 × ratio. The
        // default corner is top-left with no margin.
        assertEquals(Rect(0, 0, width, height), marked(1000, 200) { setMaxSizeOfOriginalInPercent(15) })
        // No percent: the label's own size, centred; the margin does not count on a centred axis.
        assertEquals(
            Rect(500 - label.intrinsicWidth / 2, 250 - label.intrinsicHeight / 2, 500 - label.intrinsicWidth / 2 + label.intrinsicWidth, 250 - label.intrinsicHeight / 2 + label.intrinsicHeight),
            marked(1000, 500) {
                // A 1000 × 500 picture has its centre at (500, 250).
                setPosition(Watermark.WatermarkPosition.CENTER)
                addMargin(50f)
                setMaxSizeOfOriginalInPercent(0)
            })
    }
}
