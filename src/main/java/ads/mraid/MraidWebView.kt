package ads.mraid

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView for MRAID markup. The bridge must be registered by loadAd before the injected wrappers
 * can reach "AndroidInterface".
 */
class MraidWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    companion object {
        /**
         * Injects the MRAID JavaScript implementation into the WebView's context.
         *
         * @param webView The ad's WebView where the MRAID script will be injected.
         */
        @JvmStatic
        fun injectMraidScript(webView: MraidWebView) {
            // Uses window.mraid when the page defines one, or a new object. A callback given to addEventListener
            // runs once, immediately, not when the event fires. The DOMContentLoaded hook has
            // effect only if this runs before that event. When state is "loading", fireReadyEvent
            // only registers "ready".
            webView.evaluateJavascript("""
            (function() {
                var mraid = window.mraid || {};

                mraid.addEventListener = function (event, callback) {
                    AndroidInterface.addEventListener(event);
                    if (callback) callback();
                };

                mraid.removeEventListener = function (event) {
                    AndroidInterface.removeEventListener(event);
                };

                mraid.getState = function () {
                    var state = AndroidInterface.getState();
                    return state;
                };

                mraid.isViewable = function () {
                    var viewable = AndroidInterface.isViewable();
                    return viewable;
                };

                mraid.expand = function (url) {
                    AndroidInterface.expand(url || null);
                };

                mraid.close = function () {
                    AndroidInterface.close();
                };

                mraid.setExpandProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setExpandProperties(jsonProperties);
                };

                mraid.getExpandProperties = function () {
                    var expandProperties = JSON.parse(AndroidInterface.getExpandProperties());
                    return expandProperties;
                };

                mraid.setResizeProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setResizeProperties(jsonProperties);
                };

                mraid.getResizeProperties = function () {
                    var resizeProperties = JSON.parse(AndroidInterface.getResizeProperties());
                    return resizeProperties;
                };

                mraid.setOrientationProperties = function (properties) {
                    var jsonProperties = JSON.stringify(properties);
                    AndroidInterface.setOrientationProperties(jsonProperties);
                };

                mraid.getOrientationProperties = function () {
                    var orientationProperties = JSON.parse(AndroidInterface.getOrientationProperties());
                    return orientationProperties;
                };

                mraid.getPlacementType = function () {
                    var placementType = AndroidInterface.getPlacementType();
                    return placementType;
                };

                mraid.getCurrentAppOrientation = function () {
                    var orientation = AndroidInterface.getCurrentAppOrientation();
                    return orientation;
                };

                mraid.getMaxSize = function () {
                    var maxSize = JSON.parse(AndroidInterface.getMaxSize());
                    return maxSize;
                };
                
                mraid.getScreenSize = function () {
                    var maxSize = JSON.parse(AndroidInterface.getScreenSize());
                    return maxSize;
                };        
                mraid.getCurrentPosition = function () {
                    var currentPosition = JSON.parse(AndroidInterface.getCurrentPosition());
                    return currentPosition;
                };                        
                mraid.getDefaultPosition = function () {
                    var defaultPosition = JSON.parse(AndroidInterface.getDefaultPosition());
                    return defaultPosition;
                };
                mraid.supports = function (feature) {
                    var isSupported = AndroidInterface.supports(feature);
                    return isSupported;
                };

                mraid.fireReadyEvent = function () {
                    if (mraid.getState() === "loading") {
                        mraid.addEventListener("ready", function() {
                        });
                    }
                };

                document.addEventListener("DOMContentLoaded", function () {
                    mraid.fireReadyEvent();
                });

                window.mraid = mraid;
            })();
        """, null) // Call evaluateJavascript on the MraidWebView instance
        }
    }

    /**
     * The client and interface are set before the load because addJavascriptInterface only applies
     * to pages loaded afterwards. The markup is loaded as text/html.
     */
    fun loadAd(htmlContent: String, mraid: MraidBridge) {
        // Configure WebView settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Blocks file: URLs from inside the ad page.
        settings.allowFileAccess = false
        settings.setSupportZoom(false)
        settings.setBuiltInZoomControls(false)
        settings.displayZoomControls = false

        // Set a WebViewClient to handle page loading events
        webViewClient = MraidWebViewClient(mraid, this)

        // Add the JavaScript interface
        addJavascriptInterface(mraid, "AndroidInterface")

        // Load the provided HTML content
        loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }
}
