/*
 * Stand-in for the ad service's reward video load parameters, which are not rebuilt here.
 */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    private final long mFetchTimeout;

    private RewardVideoAdParams(long fetchTimeout) {
        this.mFetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private long mFetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.mFetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(mFetchTimeout);
        }
    }
}
