/*
 * Plays an animated GIF fetched from a URL by drawing one frame of a decoded Movie on each onDraw.
 * loadGif runs downloadGif on a new thread, which stores the Movie and asks for a redraw. onDraw
 * then chooses the frame from the time since its first draw and invalidates again, so drawing
 * keeps looping while a movie is set.
 */
package io.weldero.mobile.ads.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import java.net.HttpURLConnection
import java.net.URL

/**
 * A convenience class to play GIFS
 */
class GifView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    companion object {

        /**
         * download gif
         */
        fun downloadGif(gifUrl: String, view: GifView) {
            // Any failure, such as a bad URL, a network error or a failed decode, is only printed.
            try {
                val url = URL(gifUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                view.movie = Movie.decodeStream(inputStream)
                inputStream!!.close()

                // postInvalidate is used because this runs off the main thread.
                view.postInvalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var movie: Movie? = null

    /**
     * Zero means not started; it is set on the first draw that has a movie.
     */
    private var movieStartTime: Long = 0

    fun loadGif(gifUrl: String) {
        // Loading a gif online can't happen on the main thread
        val thread = Thread {
            downloadGif(gifUrl, this)
        }
        thread.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (movie == null) {
            return
        }

        val now = SystemClock.uptimeMillis()
        if (movieStartTime == 0L) {
            movieStartTime = now
        }

        // A zero duration becomes 1000 ms; with 1200 ms and 2500 ms elapsed, the frame shown is at
        // 100 ms.
        val dur = movie?.duration()?.takeIf { it > 0 } ?: 1000
        val relTime = ((now - movieStartTime) % dur).toInt()
        movie?.setTime(relTime)
        movie?.draw(canvas, 0f, 0f)
        // Requesting the next draw here keeps the animation running.
        invalidate()
    }
}
