// Stand-in for the Pangle (CSJ) mediation's MediationAdSlot
// (com.bytedance.sdk.openadsdk.mediation.ad), which no registry serves: sound settings of one ad
// request, built with its Builder.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    private boolean muted;
    private float volume = 1f;

    private MediationAdSlot() {
    }

    public static class Builder {

        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
