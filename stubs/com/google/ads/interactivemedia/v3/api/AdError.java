// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    AdError(String message) { super(message); }
}
