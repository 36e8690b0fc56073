// Stand-in for TapTap's anti-addiction SDK configuration: the builder calls the project makes.
// The stand-in kit has no server to send them to, so the builder keeps none of the values.
package com.tapsdk.antiaddiction;

public class Config {

    public static class Builder {

        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder showSwitchAccount(boolean showSwitchAccount) {
            return this;
        }

        public Builder useAgeRange(boolean useAgeRange) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
