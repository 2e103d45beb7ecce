/*
 * Loads one picture into image views through Glide. loadCircleImage passes whatever
 * ImageWrapper.getPicture returns for the stored context and url. Glide's CircleCrop cuts it to a
 * circle, then CircleBorder strokes a ring along its edge, with the placeholder shown while
 * loading and again on failure. CircleBorder's equals, hashCode and disk key are all built from
 * its width and colour, so Glide caches each border style apart.
 */
package com.melvonor.melvonor.utils.image.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.melvonor.melvonor.utils.wrapper.ImageWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.security.MessageDigest

/**
 * Loads the picture at `url` into image views.
 */
class GlideUtils(private val context: Context, private val url: String?) {

    /**
     * The picture cut to a circle with a border; the placeholder while it loads and when there is
     * none.
     */
    fun loadCircleImage(view: ImageView, @DrawableRes placeholder: Int, borderWidthPx: Int, borderColor: Int) {
        // Transformations run in the order given, so the ring is drawn on the already circular
        // bitmap.
        Glide.with(context)
            .load(ImageWrapper.getPicture(context, url))
            .placeholder(placeholder)
            .error(placeholder)
            .transform(CircleCrop(), CircleBorder(borderWidthPx, borderColor))
            .into(view)
    }

    /**
     * Draws a ring of the given width and colour along the edge of a circle-cropped bitmap.
     */
    private class CircleBorder(private val width: Int, private val color: Int) : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, 0f, 0f, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
                it.style = Paint.Style.STROKE
                it.strokeWidth = width.toFloat()
                it.color = color
            }
            // A stroke straddles its path, so taking half the width off the radius keeps the ring
            // inside the bitmap: for 100×100 and width 4 the radius is 48 and the stroke spans 46
            // to 50.
            val radius = (minOf(result.width, result.height) - width) / 2f
            canvas.drawCircle(result.width / 2f, result.height / 2f, radius, paint)
            return result
        }

        /**
         * Width and colour are in the key so bitmaps drawn with different borders get separate
         * disk cache entries.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("$ID$width-$color".toByteArray(Key.CHARSET))
        }

        override fun equals(other: Any?): Boolean =
            other is CircleBorder && other.width == width && other.color == color

        override fun hashCode(): Int = "$ID$width-$color".hashCode()

        companion object {
            private const val ID = "com.melvonor.melvonor.utils.image.glide.GlideUtils.CircleBorder"
        }
    }
}
