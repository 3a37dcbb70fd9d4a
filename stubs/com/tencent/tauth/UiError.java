// Stand-in for Tencent QQ SDK's UiError: why a QQ call failed (the stand-in never fails).
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}
