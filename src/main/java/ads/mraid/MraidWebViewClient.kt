/*
 * Calls MraidWebView.injectMraidScript on every onPageFinished, so each page that finishes loading
 * in this WebView gets the script.
 */
package ads.mraid

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Installs the bridge script into the page once it has loaded.
 */
class MraidWebViewClient(private val bridge: MraidBridge, private val webView: MraidWebView) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        MraidWebView.injectMraidScript(webView)
    }
}
