/*
 * Gathers ad helpers in one object: a country lookup, run at most once a day, caches its result in
 * shared preferences, and getSavedCountry reads it back with the device locale as fallback.
 * checkTestMode sets the two device flags on AdConfig, and md5OrPlain reads one of them to decide
 * whether to hash. The rest are MD5 hex helpers and mappings between type names, formats, networks
 * and the size, tag, colour and background fields of banner and native requests. fetchGeoCountry
 * and checkTestMode suspend; the others run synchronously.
 */
package ads.mraid

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.util.Log
import ads.device.DeviceChecker
import ads.network.AdFormat
import ads.network.AdNetwork
import ads.network.VastType
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import java.io.BufferedReader
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AdUtils {

    /*
      Fetches the country code for the current IP at most once a day and caches it
      together with the time it was loaded.
    */
    suspend fun fetchGeoCountry() {
        try {
            // A missing load time reads as -1, which makes the difference currentTime + 1, many
            // days, so a first run always fetches; the -1 test in the guard below covers the same
            // case explicitly.
            val getLoadTimeSave =
                PrefsHolder.sharedPreferences.getLong("TAG_SAVE_LOAD_TIME", -1)
            val currentTime = Calendar.getInstance().timeInMillis
            // toDays truncates, so a load saved 23 hours ago gives 0 and the call returns early,
            // while one saved 24 hours ago gives 1 and a new fetch runs; a saved time in the
            // future gives a negative difference, which is also below 1.
            val isLessThanOneDay = TimeUnit.MILLISECONDS.toDays(
                currentTime - getLoadTimeSave
            ) < 1
            if (isLessThanOneDay && getLoadTimeSave != -1L) return

            // The request runs on the IO dispatcher and yields the whole body as one string, or
            // null without an input stream; an HTTP error status makes inputStream throw, which
            // the outer catch handles, leaving the cached country and time unchanged.
            val response = withContext(Dispatchers.IO) {
                val url = URL(AdConfig.url("https://ip2geo.adgeo.example/detail"))
                val httpsUrlConnection: HttpURLConnection = url
                    .openConnection() as HttpURLConnection
                httpsUrlConnection.setRequestProperty("User-Agent", "")
                httpsUrlConnection.setRequestProperty("Accept-Language", "")
                httpsUrlConnection.connect()
                val inputStream = httpsUrlConnection.inputStream
                if (inputStream != null) {
                    val i: InputStream = inputStream
                    // Lines are joined without their line breaks; JSON parsing does not depend on
                    // them outside string values.
                    val bufferedReader = BufferedReader(i.reader())
                    val content = StringBuilder()
                    // use closes the reader, and with it the connection's stream, even when a read
                    // throws.
                    bufferedReader.use { reader ->
                        var line = reader.readLine()
                        while (line != null) {
                            content.append(line)
                            line = reader.readLine()
                        }
                    }
                    Log.e("GEO", content.toString())
                    content.toString()
                } else null
            }

            response?.let {
                // The country is stored first and the load time second, so the daily skip starts
                // only after a response with a country code was parsed.
                val countryCode =
                    JSONObject(response).optString("code", null)

                countryCode?.let {
                    val editor: SharedPreferences.Editor =
                        PrefsHolder.sharedPreferences.edit()
                    editor.putString("TAG_SAVE_GEO", countryCode)
                    editor.apply()

                    val saveTime: Long = System.currentTimeMillis()
                    val editorTime: SharedPreferences.Editor =
                        PrefsHolder.sharedPreferences.edit()
                    editorTime.putLong("TAG_SAVE_LOAD_TIME", saveTime)
                    editorTime.apply()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
      Asks the test-mode service whether this device is a test device.
    */
    suspend fun checkTestMode(context: Context) {
        val android_id = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The hashed device id is computed but its result is not used.
        md5Hex(android_id.uppercase()).uppercase()

        // GServices android id as a hex string
        val cursor = context.contentResolver.query(
            Uri.parse("content://com.google.android.gsf.gservices"), null, null,
            arrayOf("android_id"), null
        )
        // The value is read from column 1, so at least two columns are required; a decimal value
        // such as "255" becomes "ff", and a value that is not a decimal long yields null through
        // toLongOrNull.
        val sAidHexStr: String? = if (cursor != null && cursor.moveToFirst() && cursor.columnCount >= 2) {
            try {
                val aid = cursor.getString(1)
                val sAidHex = aid?.toLongOrNull()?.toString(16)
                cursor.close()
                sAidHex
            } catch (e: NumberFormatException) {
                cursor.close()
                null
            }
        } else {
            // A null cursor, an empty result or too few columns leave the id null, and each path
            // closes the cursor it got.
            cursor?.close()
            null
        }

        // The hex id, which may be null, is passed to the device check, and the returned Result
        // alone decides the two flags.
        val result = DeviceChecker().checkDevice("https://cdn.adsdk.example/test-mode/check-device", sAidHexStr)
        result.onSuccess { pair ->
            AdConfig.isAmDevice = pair.isAmDevice
            AdConfig.isPubDevice = pair.isPubDevice
        }
        // A failed Result clears both flags, so an earlier positive check does not stay in effect.
        result.onFailure {
            AdConfig.isAmDevice = false
            AdConfig.isPubDevice = false
        }
    }

    /*
      Returns the MD5 hex of the text, or the text itself on AM test devices.
    */
    fun md5OrPlain(s: String): String {

        // With the flag set by checkTestMode the input comes back unhashed; otherwise the output
        // equals md5Hex of the same text.
        if (AdConfig.isAmDevice)
            return s

        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            instance.update(s.toByteArray())
            val resultByte = instance.digest()

            val sb = java.lang.StringBuffer()
            for (i in resultByte.indices) {
                // Masking with 0xff turns the signed byte into 0..255, e.g. byte -1 gives "ff",
                // and the loop pads one digit to two, e.g. 10 gives "0a", so a digest always
                // yields 32 lowercase hex characters.
                var hexNumberString = Integer.toHexString(0xff and resultByte[i].toInt())
                while (hexNumberString.length < 2) hexNumberString = "0$hexNumberString"
                sb.append(hexNumberString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }

    /**
     * Same digest as md5OrPlain without the device flag check; Kotlin's toByteArray encodes the
     * text as UTF-8.
     */
    fun md5Hex(s: String): String {
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            instance.update(s.toByteArray())

            val resultByte = instance.digest()

            val sb = StringBuffer()
            for (i in resultByte.indices) {
                var hexNumberString = Integer.toHexString(0xff and resultByte[i].toInt())
                while (hexNumberString.length < 2) hexNumberString = "0$hexNumberString"
                sb.append(hexNumberString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // An empty string comes back only when the MD5 algorithm is unavailable.
            return ""
        }
    }

    /*
      Whether the screen is of the large size class or bigger.
    */
    fun Context.isTabletLayout() =
        (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    /**
     * Plain-parameter form of the extension, with a JvmName so both get distinct JVM names.
     */
    @JvmName("isTabletLayoutOf") fun isTabletLayout(context: Context) = context.isTabletLayout()

    /**
     * Never throws: on any error the locale's country is returned.
     */
    fun getSavedCountry(): String {
        return try {
            val language = Locale.getDefault()
            val country: String = language.country
            // Until a lookup has stored a code, the locale's region is returned, e.g. "US" for the
            // en_US locale.
            PrefsHolder.sharedPreferences.getString("TAG_SAVE_GEO", country)
                ?: Locale.getDefault().country
        } catch (e: Exception) {
            e.printStackTrace()
            Locale.getDefault().country
        }
    }

    // Resolves the application label; the result is not used.
    fun logAppName(context: Context) {
        val applicationInfo = context.applicationInfo
        applicationInfo.loadLabel(context.packageManager).toString()
    }

    /*
      Maps an ad type name to its ad format.
    */
    fun String.toAdType(): AdFormat {
        // Matching is case-sensitive except that both "VAST" and "vast" map to Video; a name such
        // as "Banner" or any unknown one falls to Custom.
        return when(this) {
            "interstitial" -> AdFormat.Interstitial
            "banner" -> AdFormat.Banner
            "open" -> AdFormat.App_Open
            "native" -> AdFormat.Native
            "rewarded" -> AdFormat.Rewarded
            "VAST" -> AdFormat.Video
            "VAST".lowercase() -> AdFormat.Video
            "video" -> AdFormat.Video
            else -> AdFormat.Custom
        }
    }

    /**
     * Not an exact inverse of toAdType: Video always maps back to "video", and Custom or any other
     * format gives "custom".
     */
    fun AdFormat.toAdTypeName(): String {
        return when(this) {
            AdFormat.Interstitial -> "interstitial"
            AdFormat.Banner -> "banner"
            AdFormat.Native -> "native"
            AdFormat.Rewarded -> "rewarded"
            AdFormat.App_Open -> "open"
            AdFormat.Video -> "video"
            else -> "custom"
        }
    }

    /**
     * Matching is case-sensitive, so "AdMob" or any unknown name falls through to the else value.
     */
    fun String.toAdNetwork(): AdNetwork {
        return when (this) {
            "ortb" -> AdNetwork.ORTB
            "outbrain" -> AdNetwork.Outbrain
            "appodeal" -> AdNetwork.Appodeal
            "max" -> AdNetwork.MAX
            "admob" -> AdNetwork.Admob
            "fan" -> AdNetwork.Fan
            "unity" -> AdNetwork.Unity
            "pangle" -> AdNetwork.Pangle
            else -> AdNetwork.Weldero
        }
    }

    fun String.toVastType(): VastType {
        // The input is lowercased first, so "Vast" and "VAST" both give VAST; any other text is
        // Direct.
        return when (lowercase()) {
            "VAST".lowercase() -> VastType.VAST
            else -> VastType.Direct
        }
    }

    /**
     * A banner request's tag is carried over to the native size of the same name, with a null or
     * any other tag giving Small; other request kinds get Small.
     */
    fun AdRequest.getNativeSizeType(): NativeAdRequest.Type {
        return when (this) {
            is NativeAdRequest -> {
                sizeType
            }
            is BannerAdRequest -> {
                when (tag) {
                    BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                    BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                    else -> NativeAdRequest.Type.Small
                }
            }
            else -> {
                NativeAdRequest.Type.Small
            }
        }
    }

    /**
     * Mirror of getNativeSizeType: a null banner tag becomes Small, native Medium and Big map
     * across by name, and anything else is Small.
     */
    fun AdRequest.getBannerTag(): BannerAdRequest.AdTag {
        return when (this) {
            is BannerAdRequest -> {
                tag ?: BannerAdRequest.AdTag.Small
            }
            is NativeAdRequest -> {
                when (sizeType) {
                    NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                    NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                    else -> BannerAdRequest.AdTag.Small
                }
            }
            else -> {
                BannerAdRequest.AdTag.Small
            }
        }
    }

    /**
     * -1 marks a request kind that carries no CTA colour.
     */
    fun AdRequest.getColorCta(): Int {
        return when (this) {
            is BannerAdRequest -> {
                return colorCTA
            }
            is NativeAdRequest -> {
                return colorCTA
            }
            else -> {
                -1
            }
        }
    }

    /**
     * -1 marks a request kind that carries no background resource.
     */
    fun AdRequest.getBackgroundRes():Int {
        return when (this) {
            is BannerAdRequest -> {
                backgroundResource
            }
            is NativeAdRequest -> {
                backgroundResource
            }
            else -> {
                -1
            }
        }
    }

    // Callers outside AdUtils pass the request (null gives the else branch of the functions above).
    @JvmName("nativeSizeTypeOf") fun getNativeSizeType(request: AdRequest?) = request?.getNativeSizeType() ?: NativeAdRequest.Type.Small
    @JvmName("bannerTagOf") fun getBannerTag(request: AdRequest?) = request?.getBannerTag() ?: BannerAdRequest.AdTag.Small
    @JvmName("colorCtaOf") fun getColorCta(request: AdRequest?) = request?.getColorCta() ?: -1
    @JvmName("backgroundResOf") fun getBackgroundRes(request: AdRequest?) = request?.getBackgroundRes() ?: -1
}
