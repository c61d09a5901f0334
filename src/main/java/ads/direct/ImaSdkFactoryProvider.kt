/*
 * Supplies the shared IMA SDK factory singleton as a no-argument function.
 */
package ads.direct

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

object ImaSdkFactoryProvider : () -> ImaSdkFactory {
    override fun invoke(): ImaSdkFactory = ImaSdkFactory.getInstance()
}
