/*
 * Returns the IMA SDK's shared factory singleton each time it is called.
 */
package ima.outstream

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

object ImaSdkFactoryProvider : () -> ImaSdkFactory {
    override fun invoke(): ImaSdkFactory {
        return ImaSdkFactory.getInstance()
    }
}
