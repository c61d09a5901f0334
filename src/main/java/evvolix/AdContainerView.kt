package evvolix

/** The in-stream container is the out-stream player view: overlay frame plus the VideoAdPlayer IMA drives. */
typealias AdContainerView = ima.outstream.ImaVideoPlayerView
