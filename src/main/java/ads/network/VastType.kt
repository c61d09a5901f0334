/*
 * Two-valued kind marker, VAST or Direct, declared in that order.
 */
package ads.network

enum class VastType { VAST, Direct }
