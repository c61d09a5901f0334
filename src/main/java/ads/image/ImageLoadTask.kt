/*
 * Downloads an image on a new thread and decodes it into a bitmap. The bitmap is set on the
 * ImageView through the view's message queue, and any failure leaves the view unchanged.
 */
package ads.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL

/** Loads an image URL off the main thread and sets it on the ImageView. */
class ImageLoadTask(private val imageView: ImageView) {

    fun execute(url: String?) {
        // A null or empty URL starts no thread.
        if (url.isNullOrEmpty()) return
        Thread {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    // This runs even when reading or decoding throws, so the connection is
                    // released on every path.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                // The bitmap is set only on the view's UI thread.
                imageView.post { imageView.setImageBitmap(bitmap) }
            }
        }.start()
    }
}
