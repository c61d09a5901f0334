/*
 * Gives LoadAdCoroutine a second name; both names denote the same type.
 */
package ads.model

typealias IAdModel = app.ads.coroutines.LoadAdCoroutine
