// Stand-in for NIM UIKit's message-list adapter: the type chat-row holders are built with (no message list is
// shown here).
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
