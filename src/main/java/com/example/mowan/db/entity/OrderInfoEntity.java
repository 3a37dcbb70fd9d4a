package com.example.mowan.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Last known state of an IM order card, keyed by order number.
 */
@Entity(tableName = "order_info")
public class OrderInfoEntity {
    @PrimaryKey(autoGenerate = true)
    public long _id;

    @ColumnInfo(name = "order_number")
    public String orderNumber;

    @ColumnInfo(name = "order_status")
    public String orderStatus;
}
