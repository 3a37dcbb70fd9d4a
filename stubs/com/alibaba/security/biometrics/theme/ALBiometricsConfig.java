// Stand-in for Alibaba real-person verification's ALBiometricsConfig: options of its face screen (none is shown here).
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

public class ALBiometricsConfig {
    public static class Builder {
        public TransitionMode transitionMode;

        public Builder setNeedSound(boolean needSound) {
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig();
        }
    }
}
