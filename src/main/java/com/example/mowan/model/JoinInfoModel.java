/*
 * Holds one integer room id, readable and settable, which defaults to zero.
 */
package com.example.mowan.model;

public class JoinInfoModel {
    private int room_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
