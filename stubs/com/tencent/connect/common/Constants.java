// Stand-in for Tencent QQ SDK's Constants: activity request codes.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10100;
}
