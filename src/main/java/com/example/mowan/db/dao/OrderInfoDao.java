/*
 * Declares the Room data-access operations on the order_info table. Inserts use REPLACE on
 * conflict, and deletes and updates match rows by _id. Reads return all rows, rows whose _id is in
 * a list, or a single row by order number.
 */
package com.example.mowan.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.example.mowan.db.entity.OrderInfoEntity;

import java.util.List;

@Dao
public interface OrderInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(OrderInfoEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<OrderInfoEntity> entity);

    @Delete
    int delete(OrderInfoEntity entity);

    @Delete
    int deleteAll(OrderInfoEntity... entities);

    @Delete
    int deleteAll(List<OrderInfoEntity> entities);

    @Update
    int update(OrderInfoEntity entity);

    @Update
    int updateAll(OrderInfoEntity... entities);

    @Update
    int updateAll(List<OrderInfoEntity> entities);

    @Query("SELECT * FROM order_info")
    List<OrderInfoEntity> queryAll();

    @Query("SELECT * FROM order_info WHERE _id IN (:orderIds)")
    List<OrderInfoEntity> queryAllByOrderId(String[] orderIds);

    /**
     * The query uses LIKE, not =, so % and _ in the argument act as wildcards. At most one entity
     * is returned.
     */
    @Query("SELECT * FROM order_info WHERE order_number LIKE :orderNumber")
    OrderInfoEntity findByOrderNumber(String orderNumber);
}
