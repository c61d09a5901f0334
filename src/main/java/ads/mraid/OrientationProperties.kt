package ads.mraid

// Define a data class to hold the orientation properties
data class OrientationProperties(
    val allowOrientationChange: Boolean, // Whether the orientation can be changed
    val forceOrientation: String         // Forced orientation of the ad
)
