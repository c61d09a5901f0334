// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    final String appId;

    PAGConfig(String appId) {
        this.appId = appId;
    }

    public static final class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The flag is ignored here; in the Pangle SDK it turns on debug logging.
         */
        public Builder debugLog(boolean debugLog) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
