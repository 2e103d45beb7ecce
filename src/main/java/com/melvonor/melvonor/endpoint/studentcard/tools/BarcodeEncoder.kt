package com.melvonor.melvonor.endpoint.studentcard.tools

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.common.BitMatrix

/**
 * Draws a ZXing matrix into a bitmap, black on white, one pixel per module.
 */
class BarcodeEncoder {

    /**
     * flag true gives an opaque bitmap (the barcode); false keeps an alpha channel (the QR code,
     * whose corners are rounded afterwards).
     */
    fun createBitmap(matrix: BitMatrix, flag: Boolean): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, if (flag) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
