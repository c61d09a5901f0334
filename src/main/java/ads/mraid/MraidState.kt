/*
 * The state constants, each carrying its lowercase MRAID text in value.
 */
package ads.mraid

/**
 * MRAID ad states; value is the text the bridge returns to script.
 */
enum class MraidState(val value: String) {
    Loading("loading"),
    Default("default"),
    Expanded("expanded"),
    HIDDEN("hidden")
}
