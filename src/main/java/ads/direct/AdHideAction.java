/*
 * Single-method callback type; InterstitialHideAction implements it to hide an interstitial and
 * then notify its listener.
 */
package ads.direct;

public interface AdHideAction {
    void execute();
}
