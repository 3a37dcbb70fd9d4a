/*
 * Click callback that passes agroa_uid and a position.
 */
package com.example.mowan.interfaces;

public interface SpRoomChatClickListener {
    void OnClick(int agroa_uid, int position);
}
