/*
 * Extends RoomOnlineInfo with a settable selection flag that starts false.
 */
package com.example.mowan.model;

public class MicListModel extends RoomOnlineInfo {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
