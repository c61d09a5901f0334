package io.weldero.mobile.ads.base

/**
 * Reloads through loader, calling destroy before the new load starts.
 */
class AdLoadCoroutine(private val loader: AdLoadController, private val adRequest: AdRequest) {

    suspend fun invokeSuspend() {
        loader.destroy()
        // Reload with a fresh base request that only keeps the context
        loader.load(AdRequest(AdRequest.Builder(adRequest.context)), false)
    }
}
