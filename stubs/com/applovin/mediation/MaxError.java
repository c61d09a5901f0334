// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
