/*
 * Small helpers: null-safe string checks and a bitmap copy clipped to rounded corners.
 */
package com.melvonor.melvonor.kotlin.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.melvonor.melvonor.utils.Tools

fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * A copy of the bitmap with its corners rounded (8 dp).
 */
fun Bitmap.withRoundedCorner(context: Context): Bitmap {
    // ARGB_8888 is used so the pixels cut off at the corners stay transparent.
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The shader paints the source bitmap at the same coordinates, so the round rect copies it
    // pixel for pixel inside the curve.
    paint.shader = BitmapShader(this, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val radius = Tools.dpToPx(context.resources, 8f)
    Canvas(output).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
    return output
}
