/*
 * Starts a config server on port 0 and passes its base URL, the keys and the mode to
 * ExampleActivity as intent extras. It then drives the main looper in 10 ms steps for at most 60 s
 * of wall time. Activities started by the SDK are built as they appear and become the tracked top
 * one. After finished turns true, 200 more iterations run before the top window is drawn to a PNG.
 * Each of those iterations idles 10 ms of looper time and sleeps 10 ms.
 */
package io.weldero.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ConfigServer
import java.io.File
import java.time.Duration

/**
 * Runs the example under Robolectric, which plays the host's part only: it idles the main looper,
 * creates the activities that the SDK starts, and writes what the screen shows at the end to
 * target/example-screen.png. Keys: -Dkeys=KEY[,KEY...]; -Dmode=load-show for load, then show.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRunner {
    @Test
    fun run() {
        // Port 0 lets the server take any free port; baseUrl() then reports it.
        val server = ConfigServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID gives the emulated device the same id on every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e2d3c4b5a697887")
        val intent = Intent(app, ExampleActivity::class.java)
            .putExtra("server", server.baseUrl())
            .putExtra("keys", System.getProperty("keys", "direct_interstitial").split(",").map { it.trim() }.toTypedArray())
            .putExtra("mode", System.getProperty("mode", "loadAndShow"))
        // setup() takes the activity through create and resume, so onCreate starts SDK init right
        // away.
        val example = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        // This is the activity whose window is captured at the end.
        var top: Activity = example
        val end = System.currentTimeMillis() + 60_000
        var settle = 200
        // settle only counts down once the example has finished; before that, only the 60 s
        // deadline ends the loop.
        while (settle > 0 && System.currentTimeMillis() < end) {
            if (example.finished) settle--
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // nextStartedActivity hands each started intent out once, so every started activity is
            // built and set up a single time.
            shadowOf(app).nextStartedActivity?.let { started ->
                top = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get()
            }
            // When the tracked activity finishes, capture falls back to the example.
            if (top.isFinishing) top = example
            Thread.sleep(10)
        }
        val view = top.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing on a zero size when the window was
        // never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/example-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
        server.stop()
    }
}
