/*
 * Robolectric tests that OrderInfoDBUtils keeps at most one row per order number. Inserting an
 * order whose number is already stored updates that row: it keeps the same _id and takes the new
 * status. insertAll over a list with repeated numbers leaves one row per number, holding that
 * number's last status in list order. Both tests read the rows back through getAll and
 * getDeviceInfoByOrderNumber.
 */
package com.example.mowan.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.example.mowan.db.entity.OrderInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderInfoDBUtilsTest {
    /**
     * The Robolectric application context, which every OrderInfoDBUtils call in these tests is
     * given.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void insertForStoredOrderNumberUpdatesThatRow() {
        OrderInfoDBUtils.insertOrderInfo(context, order("NO100", "1"));
        // The first row's _id is kept so that the test can later show the second insert changed
        // this row and did not replace it with a new one.
        long id = OrderInfoDBUtils.getDeviceInfoByOrderNumber(context, "NO100")._id;

        OrderInfoDBUtils.insertOrderInfo(context, order("NO100", "2"));

        List<OrderInfoEntity> rows = rowsOf("NO100");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0)._id);
        assertEquals("2", rows.get(0).orderStatus);
    }

    @Test
    public void insertAllKeepsLastStatusOfEachOrderNumber() {
        // Worked case: A1 comes with statuses 1, 3 and 4, and B2 with 1 and 2, so two rows must
        // remain, with A1 at "4" and B2 at "2".
        OrderInfoDBUtils.insertAll(context, Arrays.asList(order("A1", "1"), order("B2", "1"),
                order("A1", "3"), order("B2", "2"), order("A1", "4")));

        assertEquals(2, OrderInfoDBUtils.getAll(context).size());
        assertEquals("4", OrderInfoDBUtils.getDeviceInfoByOrderNumber(context, "A1").orderStatus);
        assertEquals("2", OrderInfoDBUtils.getDeviceInfoByOrderNumber(context, "B2").orderStatus);
    }

    /**
     * Sets only the number and the status, and leaves every other field at its default.
     */
    private static OrderInfoEntity order(String number, String status) {
        OrderInfoEntity entity = new OrderInfoEntity();
        entity.orderNumber = number;
        entity.orderStatus = status;
        return entity;
    }

    /**
     * Filters getAll instead of looking the number up, because a lookup returns one row and so
     * could not reveal duplicates.
     */
    private List<OrderInfoEntity> rowsOf(String number) {
        List<OrderInfoEntity> rows = new ArrayList<>();
        for (OrderInfoEntity row : OrderInfoDBUtils.getAll(context)) {
            if (number.equals(row.orderNumber)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
