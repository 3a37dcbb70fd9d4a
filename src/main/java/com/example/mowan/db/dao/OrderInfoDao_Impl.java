/*
 * Implements OrderInfoDao over a RoomDatabase with three statement adapters built once in the
 * constructor: insert-or-replace, delete by _id, and update by _id. Each write method asserts it
 * is not inside a suspending transaction and runs the adapter between beginTransaction and
 * endTransaction, so a throw rolls the work back. It returns a row id or an affected-row count.
 * Each read acquires a pooled RoomSQLiteQuery and binds its arguments. It then copies the _id,
 * order_number and order_status columns into new OrderInfoEntity objects, and closes the cursor
 * and releases the query in finally.
 */
package com.example.mowan.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.mowan.db.entity.OrderInfoEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderInfoDao_Impl implements OrderInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrderInfoEntity> __insertionAdapterOfOrderInfoEntity;

  private final EntityDeletionOrUpdateAdapter<OrderInfoEntity> __deletionAdapterOfOrderInfoEntity;

  private final EntityDeletionOrUpdateAdapter<OrderInfoEntity> __updateAdapterOfOrderInfoEntity;

  public OrderInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderInfoEntity = new EntityInsertionAdapter<OrderInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores NULL instead of an _id of 0, so an entity whose _id is still 0 does not
        // claim key 0; any other _id is written as given. Under OR REPLACE, a row that clashes on
        // a key or unique column is deleted before the new row goes in.
        return "INSERT OR REPLACE INTO `order_info` (`_id`,`order_number`,`order_status`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfoEntity value) {
        // Bind positions follow the column order in createQuery: 1 is _id, 2 is order_number and 3
        // is order_status. Null strings are bound as SQL NULL.
        stmt.bindLong(1, value._id);
        if (value.orderNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orderNumber);
        }
        if (value.orderStatus == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orderStatus);
        }
      }
    };
    this.__deletionAdapterOfOrderInfoEntity = new EntityDeletionOrUpdateAdapter<OrderInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Only _id is bound, so the entity's other fields play no part in a delete.
        return "DELETE FROM `order_info` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfoEntity value) {
        stmt.bindLong(1, value._id);
      }
    };
    this.__updateAdapterOfOrderInfoEntity = new EntityDeletionOrUpdateAdapter<OrderInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 and 4 both come from _id, so the key is rewritten with its own value and
        // never changes. OR ABORT makes a constraint failure end the statement with an exception.
        return "UPDATE OR ABORT `order_info` SET `_id` = ?,`order_number` = ?,`order_status` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfoEntity value) {
        stmt.bindLong(1, value._id);
        if (value.orderNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orderNumber);
        }
        if (value.orderStatus == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orderStatus);
        }
        stmt.bindLong(4, value._id);
      }
    };
  }

  @Override
  public Long insert(OrderInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfOrderInfoEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. An exception skips that call,
      // so the work is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<OrderInfoEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element undoes the
      // earlier ones. Ids come back in list order.
      List<Long> _result = __insertionAdapterOfOrderInfoEntity.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(OrderInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the delete removed, which is 0 when no row has that _id.
      _total +=__deletionAdapterOfOrderInfoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(OrderInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the statement once per entity and adds up the counts. Deleting three
      // entities of which one is absent gives 2.
      _total +=__deletionAdapterOfOrderInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<OrderInfoEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfOrderInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(OrderInfoEntity entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns 0 when no row has the entity's _id; nothing is inserted in that case.
      _total +=__updateAdapterOfOrderInfoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(OrderInfoEntity... entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfOrderInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(List<OrderInfoEntity> entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfOrderInfoEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<OrderInfoEntity> queryAll() {
    final String _sql = "SELECT * FROM order_info";
    // The second argument is the number of bind arguments. The pooled query must be released
    // afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before iterating. A missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
      // getCount sizes the list up front. An empty table yields an empty list, not null.
      final List<OrderInfoEntity> _result = new ArrayList<OrderInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfoEntity _item;
        _item = new OrderInfoEntity();
        _item._id = _cursor.getLong(_cursorIndexOfId);
        _item.orderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _item.orderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OrderInfoEntity> queryAllByOrderId(String[] orderIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM order_info WHERE _id IN (");
    final int _inputSize = orderIds.length;
    // Adds one placeholder per array element: three ids give IN (?,?,?), bound at positions 1 to 3
    // in array order. A null array throws at length.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : orderIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // Ids are bound as text against _id. A null element binds NULL, which matches no row.
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
      final List<OrderInfoEntity> _result = new ArrayList<OrderInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfoEntity _item_1;
        _item_1 = new OrderInfoEntity();
        _item_1._id = _cursor.getLong(_cursorIndexOfId);
        _item_1.orderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _item_1.orderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OrderInfoEntity findByOrderNumber(String orderNumber) {
    final String _sql = "SELECT * FROM order_info WHERE order_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderNumber binds NULL. LIKE NULL is never true, so the method returns null.
    if (orderNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "order_status");
      final OrderInfoEntity _result;
      // Only the first row is read. The query has no ORDER BY, so when several rows match, which
      // one comes first is not fixed; no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new OrderInfoEntity();
        _result._id = _cursor.getLong(_cursorIndexOfId);
        _result.orderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _result.orderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
