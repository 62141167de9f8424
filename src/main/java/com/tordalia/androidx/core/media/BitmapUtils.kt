/*
 * Bitmap helpers for placing two images side by side, loading a bitmap from a path and saving one
 * as JPEG. Loading and saving report failure by returning null or logging rather than throwing.
 */
package com.tordalia.androidx.core.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.realsil.sdk.core.logger.ZLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    fun combineBitmapsHorizontally(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        // Both inputs are stretched to the larger width and the larger height, so aspect ratio is
        // not kept. For example, 100×50 and 80×120 both become 100×120, giving a 200×120 result.
        val width = bitmap1.width.coerceAtLeast(bitmap2.width)
        val height = bitmap1.height.coerceAtLeast(bitmap2.height)

        // 缩放源位图
        val scaleX = width.toFloat() / bitmap1.width
        val scaleY = height.toFloat() / bitmap1.height
        val matrix1 = Matrix()
        matrix1.postScale(scaleX, scaleY)
        val scaledBitmap1 =
            Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix1, true)

        val scaleX2 = width.toFloat() / bitmap2.width
        val scaleY2 = height.toFloat() / bitmap2.height
        val matrix2 = Matrix()
        matrix2.postScale(scaleX2, scaleY2)
        val scaledBitmap2 =
            Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix2, true)

        val combinedWidth = scaledBitmap1.width + scaledBitmap2.width

        val combinedHeight = height
        val combinedBitmap =
            Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(scaledBitmap1, 0f, 0f, null as Paint?)
        // The second image starts at the first one's scaled width, so the two halves abut with no
        // gap.
        canvas.drawBitmap(scaledBitmap2, scaledBitmap1.width.toFloat(), 0f, null as Paint?)
        return combinedBitmap
    }

    fun getBitmapFromFile(filePath: String): Bitmap? {
        val imgFile = File(filePath)
        // decodeFile itself returns null for data it cannot decode; the catch only covers thrown
        // errors.
        return if (imgFile.exists()) {
            try {
                BitmapFactory.decodeFile(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun saveBitmapToFile(filePath: String, bitmap: Bitmap) {
        val file = File(filePath)
        try {
            // An existing file at this path is overwritten.
            val fos = FileOutputStream(file)
            try {
                // Quality 100 is the highest JPEG setting, and the JPEG output drops any transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            ZLogger.d("saveBitmapToFile success: " + file.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            ZLogger.w("saveBitmapToFile failed: " + file.absolutePath)
        }
    }
}
