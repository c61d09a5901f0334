/*
 * Revenue amount and currency, appended to BaseAd.reportEvent log lines.
 */
package app.ads.events

data class AdRevenue(val value: Double, val currency: String)
