// Stand-in for NIM UIKit's SessionCustomization: per-session screen options (none are set by the app).
package com.netease.nim.uikit.api.model.session;

public class SessionCustomization {
}
