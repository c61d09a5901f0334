/*
 * Gives the LoadAdCoroutine contract a separate type name and adds no members.
 */
package app.ads.events;

import app.ads.coroutines.LoadAdCoroutine;

public interface TestModeCallbacks extends LoadAdCoroutine {

}
