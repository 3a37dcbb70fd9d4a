// Stand-in for NIM UIKit's PopupMenuItem: one entry of a NIMPopupMenu.
package com.netease.nim.uikit.common.ui.popupmenu;

public class PopupMenuItem {
}
