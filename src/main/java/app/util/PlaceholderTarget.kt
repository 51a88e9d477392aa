package app.util

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Picasso transformation for a notification's large icon: the image's centred square.
 */
class PlaceholderTarget : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // A square source is returned untouched; Picasso wants the source recycled only when a new
        // bitmap replaces it.
        if (size == source.width && size == source.height) return source
        // For example, 300×200 gives the 200×200 square at x 50, y 0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        source.recycle()
        return square
    }

    override fun key(): String = "centredSquare"
}
