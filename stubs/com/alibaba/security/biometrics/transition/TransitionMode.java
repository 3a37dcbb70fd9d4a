// Stand-in for Alibaba real-person verification's TransitionMode: how its screen slides in.
package com.alibaba.security.biometrics.transition;

public enum TransitionMode {
    BOTTOM
}
