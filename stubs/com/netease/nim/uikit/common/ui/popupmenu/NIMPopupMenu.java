// Stand-in for NIM UIKit's NIMPopupMenu: the session screen's popup menu (declared, never shown by the app).
package com.netease.nim.uikit.common.ui.popupmenu;

public class NIMPopupMenu {
}
