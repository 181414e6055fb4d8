/*
 * Draws a drawable resource onto a given bitmap as a watermark, changing that bitmap in place. The
 * Builder collects the resource, position, margin and size percent, and createImage calls the
 * constructor. The constructor's init block does all the work: it turns the drawable into a bitmap
 * and scales it to fit a box that is a percentage of the original's width and height, keeping its
 * aspect ratio. It then computes coordinates for the chosen position and paints the result onto
 * the original through a Canvas. The returned object holds no image, so the caller reads the
 * result from its own bitmap, which must be mutable for the Canvas to accept it.
 */
package com.evbera.faceapp.filters.videoeditor.common.result

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.evbera.faceapp.filters.videoeditor.R

class Watermark private constructor(
    private val context: Context,
    private val originalBitmap: Bitmap,
    @DrawableRes private val resource: Int,
    private val watermarkPosition: WatermarkPosition,
    private val margin: Float,
    private val maxSizeOfOriginalInPercent: Int
) {

    /**
     * This runs before the x and y initializers below. Those initializers then reset both fields
     * to 0, but the drawing has already used the computed values by then.
     */
    init {
        generateWatermark()
    }

    private var x = 0f
    private var y = 0f

    private fun generateWatermark() {
        // If the drawable lookup returns null, the !! makes construction throw a
        // NullPointerException.
        val localDrawable = ContextCompat.getDrawable(context, resource)!!
        // The box is the given percent of each side, using integer division. For example, a
        // 1000x800 original at 15% gives a box of at most 150x120.
        val waterMarkImage = resize(
            localDrawable.toBitmap(),
            originalBitmap.width * maxSizeOfOriginalInPercent / 100,
            originalBitmap.height * maxSizeOfOriginalInPercent / 100
        )

        val canvas = Canvas(originalBitmap)
        setWatermarkPosition(waterMarkImage)
        canvas.drawBitmap(
            waterMarkImage,
            x,
            y,
            null
        )
    }

    /**
     * Fits the image inside maxWidth by maxHeight, keeping its ratio, and scales up as well as
     * down. With a 200x100 image (ratio 2.0) and a 150x120 box (ratio 1.25), the box ratio is not
     * greater, so the height becomes 150/2 = 75 and the result is 150x75. A 100x200 image in the
     * same box becomes 60x120. If either bound is zero or below, the image is returned unscaled.
     */
    private fun resize(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        var localMaxWidth = maxWidth
        var localMaxHeight = maxHeight
        return if (localMaxHeight > 0 && localMaxWidth > 0) {
            val width = image.width
            val height = image.height
            val ratioBitmap = width.toFloat() / height.toFloat()
            val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()
            if (ratioMax > ratioBitmap) {
                localMaxWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
            } else {
                localMaxHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
            }
            Bitmap.createScaledBitmap(image, localMaxWidth, localMaxHeight, true)
        } else image
    }

    /**
     * Edge-aligned axes use the margin, and centered axes ignore it. Centering uses integer
     * halves. With an original width of 1000, a watermark width of 150 and a margin of 20,
     * TOP_RIGHT gives x = 1000 - 170 = 830, and the centered positions give x = 500 - 75 = 425.
     */
    private fun setWatermarkPosition(watermarkBitmap: Bitmap) {
        when (watermarkPosition) {
            WatermarkPosition.TOP_LEFT -> {
                x = margin
                y = margin
            }
            WatermarkPosition.TOP_CENTER -> {
                x = (originalBitmap.width / 2 - watermarkBitmap.width / 2).toFloat()
                y = margin
            }
            WatermarkPosition.TOP_RIGHT -> {
                x = originalBitmap.width.toFloat() - (watermarkBitmap.width + margin)
                y = margin
            }
            WatermarkPosition.RIGHT_CENTER -> {
                x = originalBitmap.width - (watermarkBitmap.width + margin)
                y = (originalBitmap.height / 2 - watermarkBitmap.height / 2).toFloat()
            }
            WatermarkPosition.LEFT_CENTER -> {
                x = margin
                y = (originalBitmap.height / 2 - watermarkBitmap.height / 2).toFloat()
            }
            WatermarkPosition.BOTTOM_LEFT -> {
                x = margin
                y = originalBitmap.height - (watermarkBitmap.height + margin)
            }
            WatermarkPosition.BOTTOM_CENTER -> {
                x = (originalBitmap.width / 2 - watermarkBitmap.width / 2).toFloat()
                y = originalBitmap.height - (watermarkBitmap.height + margin)
            }
            WatermarkPosition.BOTTOM_RIGHT -> {
                x = originalBitmap.width - (watermarkBitmap.width + margin)
                y = originalBitmap.height - (watermarkBitmap.height + margin)
            }
            WatermarkPosition.CENTER -> {
                x = (originalBitmap.width / 2 - watermarkBitmap.width / 2).toFloat()
                y = (originalBitmap.height / 2 - watermarkBitmap.height / 2).toFloat()
            }
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap at its native size. Any other drawable is
     * rendered at its intrinsic size, so a drawable that reports no intrinsic size (-1) makes
     * createBitmap throw.
     */
    private fun Drawable.toBitmap(
        config: Bitmap.Config = Bitmap.Config.ARGB_8888
    ): Bitmap {
        return if (this is BitmapDrawable) {
            bitmap
        } else {
            val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config)
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
            bitmap
        }
    }

    /**
     * Defaults are the ic_water_label drawable, TOP_LEFT, no margin and 15%. Each setter returns
     * the same builder for chaining. Every createImage call draws another watermark onto the same
     * original bitmap.
     */
    class Builder(mContext: Context, mOriginalBitmap: Bitmap) {
        private var margin: Float = 0f
        private var context: Context
        private var originalBitmap: Bitmap
        @DrawableRes
        private var resource = R.drawable.ic_water_label
        private var watermarkPosition: WatermarkPosition = WatermarkPosition.TOP_LEFT
        private var maxSizeOfOriginalInPercent: Int = 15

        init {
            this.context = mContext
            this.originalBitmap = mOriginalBitmap
        }

        fun addResourcesWatermark(@DrawableRes resId: Int): Builder {
            this.resource = resId
            return this
        }

        fun setPosition(watermarkPosition: WatermarkPosition): Builder {
            this.watermarkPosition = watermarkPosition
            return this
        }

        fun addMargin(margin: Float): Builder {
            this.margin = margin
            return this
        }

        /**
         * The percent applies to width and height separately to form the box that resize fits
         * into.
         */
        fun setMaxSizeOfOriginalInPercent(percent: Int): Builder {
            this.maxSizeOfOriginalInPercent = percent
            return this
        }

        fun createImage(): Watermark {
            return Watermark(
                context,
                originalBitmap,
                resource,
                watermarkPosition,
                margin,
                maxSizeOfOriginalInPercent
            )
        }
    }

    enum class WatermarkPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,

        RIGHT_CENTER,
        LEFT_CENTER,

        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,

        CENTER,
    }

}
