// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads.utils;

public final class Log {
    public enum LogLevel { verbose }
}
