package ads.mraid

/**
 * Only width and height are kept; the bridge reports x and y as 0.
 */
data class MraidPosition(val width: Int, val height: Int)
