/*
 * Event names passed to reportEvent and logged by name through AdConfig.
 */
package app.ads.events

enum class AdEvent2 { Pa_Requests, Click, Est_Earning }
