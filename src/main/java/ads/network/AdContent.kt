package ads.network

/** A house (direct) ad: "html" content shows creative.html in a WebView, anything else the native parts. */
data class AdContent(
    val contentType: String,
    val creative: AdCreative,
    val settings: AdDisplaySettings
)
