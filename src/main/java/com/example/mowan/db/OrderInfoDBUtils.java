/*
 * Static helpers that fetch the order database from a Context and pass each call to its
 * OrderInfoDao. insertOrderInfo upserts by order number, and insertAll empties the table and then
 * upserts each given order.
 */
package com.example.mowan.db;

import android.content.Context;

import com.example.mowan.db.dao.OrderInfoDao;
import com.example.mowan.db.db.OrderInfoDatabase;
import com.example.mowan.db.entity.OrderInfoEntity;

import java.util.List;

public class OrderInfoDBUtils {

    public static List<OrderInfoEntity> getAll(Context context) {
        return OrderInfoDatabase.getDatabase(context).getOrderInfoDao().queryAll();
    }

    public static OrderInfoEntity getDeviceInfoByOrderNumber(Context context, String orderNumber) {
        return OrderInfoDatabase.getDatabase(context).getOrderInfoDao().findByOrderNumber(orderNumber);
    }

    /**
     * The match is on orderNumber, not _id. If a row for order A1 has _id 5, an entity for A1
     * takes _id 5 and updates that row; otherwise it is inserted.
     */
    public static void insertOrderInfo(Context context, OrderInfoEntity entity) {
        OrderInfoDao orderInfoDao = OrderInfoDatabase.getDatabase(context).getOrderInfoDao();
        OrderInfoEntity orderInfo = orderInfoDao.findByOrderNumber(entity.orderNumber);
        if (orderInfo != null) {
            entity._id = orderInfo._id;
            orderInfoDao.update(entity);
        } else {
            orderInfoDao.insert(entity);
        }
    }

    public static void deleteAll(Context context) {
        List<OrderInfoEntity> list = getAll(context);
        OrderInfoDatabase.getDatabase(context).getOrderInfoDao().deleteAll(list);
    }

    public static void insertAll(Context context, List<OrderInfoEntity> orders) {
        // Each order gets its own transaction. If two entries share an order number, the later one
        // overwrites the earlier one's row.
        deleteAll(context);
        for (int i = 0; i < orders.size(); i++) {
            insertOrderInfo(context, orders.get(i));
        }
    }
}
