/*
 * Exposes the ad's state and properties to page JavaScript through @JavascriptInterface methods.
 * Each method either returns a string or boolean or replaces one of the mutable property fields.
 * Setters pull values out of the JSON text by substring search, and getters build JSON text from
 * templates for the script side to parse. expand and close forward to the optional ad controller
 * and then set state, even when the controller is null.
 */
package ads.mraid

import android.webkit.JavascriptInterface
import ads.nativead.AdControllerHandle
import io.weldero.mobile.ads.model.ErrorCode

class MraidBridge(
    @JvmField
    var state: MraidState,
    @JvmField
    var expandProperties: ExpandProperties,
    @JvmField
    var resizeProperties: ResizeProperties,
    @JvmField
    var orientationProperties: OrientationProperties,
    @JvmField
    val placementType: PlacementType,
    @JvmField
    val currentAppOrientation: CurrentAppOrientation,
    @JvmField
    val maxSize: MraidSize,
    @JvmField
    val screenSize: MraidSize,
    @JvmField
    val currentPosition: MraidPosition,
    @JvmField
    val defaultPosition: MraidPosition,
    @JvmField
    val adController: AdControllerHandle?
) {
    /**
     * A LinkedHashSet, so a name added twice is kept once, and iteration follows the order of
     * first registration.
     */
    @JvmField
    val eventListeners = LinkedHashSet<String>()

    @JavascriptInterface
    fun addEventListener(event: String) {
        eventListeners.add(event)
    }

    @JavascriptInterface
    fun removeEventListener(event: String) {
        // Removing a name that was never added changes nothing.
        eventListeners.remove(event)
    }

    @JavascriptInterface
    fun getState(): String {
        return state.value
    }

    @JavascriptInterface
    fun isViewable(): Boolean {
        // Always reports the ad as not viewable
        return false
    }

    /**
     * The url argument is not used, and state becomes Expanded even when adController is null.
     */
    @JavascriptInterface
    fun expand(url: String?) {
        // Logic to expand the ad view
        this.adController?.expand()
        // Update the state
        state = MraidState.Expanded
    }

    @JavascriptInterface
    fun close() {
        // Logic to close the ad
        adController?.let { controller ->
            controller.viewController.isOpen = false
           // isOpen is cleared before dismiss, which gets the controller's adView and a fixed
           // error code.
           controller.viewController.dismiss(controller.adView, ErrorCode.LOADED_ERROR)
        }

        // Update the state upon closure
        state = MraidState.HIDDEN
    }

    @JavascriptInterface()
    fun setExpandProperties(properties: String) {
        // Logic to set expand properties

        val width: Int = properties.substringAfter("\"width\":").substringBefore(",").trim().toInt()
        // Each number is the text after its key up to the next comma. For example,
        // {"width":320,"height":50,"useCustomClose":false} gives 320 and 50. If a key is missing,
        // substringAfter returns the whole string and toInt throws NumberFormatException.
        val height: Int = properties.substringAfter("\"height\":").substringBefore(",").trim().toInt()
        // The value is read up to the closing brace, so it works only as the last key. toBoolean
        // is true only for "true" in any case, so missing or other text gives false.
        val useCustomClose: Boolean = properties.substringAfter("\"useCustomClose\":").substringBefore("}").trim().toBoolean()

        // The fourth constructor argument is always true here.
        expandProperties = ExpandProperties(width, height, useCustomClose, true)
    }

    @JavascriptInterface
    fun getExpandProperties(): String {
        // Logic to get current expand properties
        return """{
        "width": ${expandProperties.width},
        "height": ${expandProperties.height},
        "useCustomClose": ${expandProperties.useCustomClose}
    }""".trimIndent()
    }

    @JavascriptInterface
    fun setResizeProperties(properties: String) {
        // Parse JSON to extract resize parameters
        val width: Int = properties.substringAfter("\"width\":").substringBefore(",").trim().toInt()
        val height: Int = properties.substringAfter("\"height\":").substringBefore(",").trim().toInt()
        // This needs the compact form "key":"value" that JSON.stringify produces. If the key is
        // missing, the search runs on the whole string and yields "{".
        val customClosePosition: String = properties.substringAfter("\"customClosePosition\":\"").substringBefore("\"")
        // Read up to the closing brace, so this must be the last key; anything else parses as
        // false.
        val allowOffscreen: Boolean = properties.substringAfter("\"allowOffscreen\":").substringBefore("}").trim().toBoolean()

        // Store the resize properties
        resizeProperties = ResizeProperties(width, height, customClosePosition, allowOffscreen)
    }

    @JavascriptInterface
    fun getResizeProperties(): String {
        // Return current resize properties as JSON string
        return """{
        "width": ${resizeProperties.width},
        "height": ${resizeProperties.height},
        "customClosePosition": "${resizeProperties.customClosePosition}",
        "allowOffscreen": ${resizeProperties.allowOffscreen}
    }""".trimIndent()
    }

    @JavascriptInterface
    fun setOrientationProperties(properties: String) {
        // Parse and set orientation properties
        // Extract allowOrientationChange and forceOrientation values from the JSON string
        val allowOrientationChange = properties.substringAfter("\"allowOrientationChange\":").substringBefore(",").trim().toBoolean()
        // Like customClosePosition, this needs the quoted compact form. allowOrientationChange,
        // read up to a comma, must not be the last key.
        val forceOrientation = properties.substringAfter("\"forceOrientation\":\"").substringBefore("\"")


        // Set the orientation properties
        orientationProperties = OrientationProperties(allowOrientationChange, forceOrientation)
    }

    @JavascriptInterface
    fun getOrientationProperties(): String {
        // Convert orientationProperties to JSON format
        return """{
        "allowOrientationChange": ${orientationProperties.allowOrientationChange},
        "forceOrientation": "${orientationProperties.forceOrientation}"
    }""".trimIndent()
    }

    @JavascriptInterface
    fun getPlacementType(): String {
        // Return placement type
        return placementType.value
    }

    /**
     * locked is always reported as true, whatever the orientation.
     */
    @JavascriptInterface
    fun getCurrentAppOrientation(): String {
        // Return current orientation of the app
        return """
            {
                "orientation": "${currentAppOrientation.orientation}",
                "locked": true
            }
        """.trimIndent()
    }


    @JavascriptInterface
    fun getMaxSize(): String {
        // Return maxSize as a JSON string
        return """{
        "width": ${maxSize.width},
        "height": ${maxSize.height}
    }""".trimIndent()
    }

    @JavascriptInterface
    fun getScreenSize(): String {
        // Return screenSize as a JSON string
        return """{
        "width": ${screenSize.width},
        "height": ${screenSize.height}
    }""".trimIndent()
    }

    @JavascriptInterface
    fun getCurrentPosition(): String {
        // x and y are always 0; only width and height come from currentPosition.
        return """{
        "x": 0,
        "y": 0,
        "width": ${currentPosition.width},
        "height": ${currentPosition.height}
    }""".trimIndent()
    }

    @JavascriptInterface
    fun getDefaultPosition(): String {
        // Return defaultPosition as a JSON string
        return """{
        "x": 0,
        "y": 0,
        "width": ${defaultPosition.width},
        "height": ${defaultPosition.height}
    }""".trimIndent()
    }

    /**
     * Only these five exact, case-sensitive names return true.
     */
    @JavascriptInterface
    fun supports(feature: String): Boolean {
        // Check if the given feature is supported
        return when (feature) {
            "sms", "tel", "calendar", "storePicture", "inlineVideo" -> true
            else -> false
        }
    }

}
