/*
 * Checks the test-mode path on a registered test device. A fake GServices provider answers with
 * the device's android_id, and checkTestMode then marks the device. A load and show then open the
 * test-mode panel, whose log holds the key and an empty reject list, and a local broadcast closes
 * that panel. The device flags live on AdConfig across tests, so the finally puts back their
 * earlier values.
 */
package io.weldero.mobile.testmode

import ads.mraid.AdConfig
import ads.mraid.AdUtils
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.weldero.mobile.ads.SdkTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** GServices as a device has it: the android_id row, in decimal, of the registered test device 1a2b3c4d5e6f7081. */
class GServicesProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("key", "value")).apply { addRow(arrayOf("android_id", 0x1a2b3c4d5e6f7081L.toString())) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

class TestModeTest : SdkTest() {
    @Test
    fun testDeviceGetsThePanelOnShowAndTheBroadcastClosesIt() {
        val am = AdConfig.isAmDevice
        val pub = AdConfig.isPubDevice
        try {
            // Settings.Secure gets a different id, so the assertion below passes only if the check
            // read the GServices row.
            Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5e2d3c4b5a697887")
            Robolectric.setupContentProvider(GServicesProvider::class.java, "com.google.android.gsf.gservices")
            runBlocking { AdUtils.checkTestMode(activity) }
            assertTrue("the device check answers from the GServices id", AdConfig.isAmDevice)

            controller.loadAndShow("ima_rewarded", request())
            val panel = startedActivity(TestModeActivity::class.java)
            val log = panel.intent.getStringExtra("TEST_MODE_LOG")!!
            assertTrue(log, log.contains("ima_rewarded") && log.contains("rejectList: []"))
            waitFor { events.contains("loaded") }

            // The panel stays open through the load; only the broadcast finishes it.
            assertFalse(panel.isFinishing)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_CLOSE_TEST_MODE"))
            waitFor { panel.isFinishing }
        } finally {
            AdConfig.isAmDevice = am
            AdConfig.isPubDevice = pub
        }
    }
}
