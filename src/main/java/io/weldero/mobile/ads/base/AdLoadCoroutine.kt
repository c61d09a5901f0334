package io.weldero.mobile.ads.base

/**
 * Reloads through loader, calling prepareReload before the new load starts.
 */
class AdLoadCoroutine(private val loader: AdLoadController, private val adRequest: AdRequest) {

    suspend fun invokeSuspend() {
        loader.prepareReload()
        // Reload with a fresh base request that only keeps the context
        loader.loadRequest(AdRequest(AdRequest.Builder(adRequest.context)), false)
    }
}
