package evvolix

/** The in-stream container is the out-stream player view: overlay frame plus the VideoAdPlayer IMA drives. */
typealias AdContainerView = ima.outstream.ImaVideoPlayerView

/** The in-stream mute flag is the player's adStarted, the flag its own volume toggle uses for muted. */
var AdContainerView.isMuted: Boolean get() = adStarted; set(value) { adStarted = value }
