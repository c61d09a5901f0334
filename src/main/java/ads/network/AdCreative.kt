package ads.network

/**
 * The parts of a house ad. With directAdEnabled, title (banner) and bodyText (native) are format patterns
 * ("%1$s" height, "%2$s" width).
 * mediaUrl is the main image; html is the URL of an HTML page.
 */
data class AdCreative(
    val title: String,
    val bodyText: String,
    val iconUrl: String?,
    val logoUrl: String?,
    val mediaUrl: String?,
    val ctaText: String,
    val clickUrl: String,
    val html: String?,
    val directAdEnabled: Boolean,
    val media: AdMedia?
)

/**
 * Video of a creative: type "vast" (content = VAST tag URL or inline XML) or a video file at url. A house
 * video unit (format video) takes url as its VAST tag.
 */
data class AdMedia(
    val type: String,
    val content: String?,
    val url: String?
)

/** How the full-screen house ad is shown: body text from bodyFormat (taking the ad type), countdown length. */
data class AdDisplaySettings(
    val showBody: Boolean,
    val bodyFormat: String,
    val durationMillis: Long?
)
