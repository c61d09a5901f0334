package ads.mraid

// Define a data class to hold the resize properties
data class ResizeProperties(
    val width: Int,                 // Width of the resized ad
    val height: Int,                // Height of the resized ad
    val customClosePosition: String,// Position of the close button
    val allowOffscreen: Boolean     // Whether the ad can be resized off-screen
)
