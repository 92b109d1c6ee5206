// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.realidentity), which
// no registry serves: the options of a verification.
package com.alibaba.security.realidentity;

public class RPConfig {
    public boolean needSound;

    public static class Builder {
        private final RPConfig config = new RPConfig();

        public Builder setNeedSound(boolean needSound) {
            config.needSound = needSound;
            return this;
        }

        public RPConfig build() {
            return config;
        }
    }
}
