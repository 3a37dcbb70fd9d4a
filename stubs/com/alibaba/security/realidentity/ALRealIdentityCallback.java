// Stand-in for Alibaba real-person verification's ALRealIdentityCallback: receives the verdict.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String errorCode);
}
