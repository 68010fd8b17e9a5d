// Stand-in for the Pangle (CSJ) mediation's MediationConfig
// (com.bytedance.sdk.openadsdk.mediation.init), which no registry serves: mediation settings, built
// with its Builder.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {

    private boolean https;

    private MediationConfig() {
    }

    public static class Builder {

        private final MediationConfig config = new MediationConfig();

        public Builder setHttps(boolean https) {
            config.https = https;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
