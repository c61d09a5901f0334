package ima.outstream

import io.weldero.mobile.ads.base.AdRequest

/**
 * What the close button (and Back) of IMAOutStreamActivity reports: the out-stream loader and the
 * request it showed.
 */
class CloseAction(val owner: ImaOutStreamAd, val request: AdRequest)
