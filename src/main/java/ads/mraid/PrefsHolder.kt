/*
 * A global preferences slot; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package ads.mraid

import android.content.SharedPreferences

/** The SDK's preferences, set by WeldeRoAd.init. */
object PrefsHolder {
    lateinit var sharedPreferences: SharedPreferences
}
