// Stand-in for Matisse (com.zhihu.matisse.internal.entity.CaptureStrategy): where camera captures would go; the platform picker used here offers no capture.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
