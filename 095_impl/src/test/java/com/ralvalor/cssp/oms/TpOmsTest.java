/*
 * Checks the TP-OMS order, chip and statistics services and card binding for the sample customers
 * 1001 and 1002. Order and chip queries take 0 as the first page with a page size of 10. Missing
 * or out-of-range arguments throw IllegalArgumentException. The statistics test runs the monthly
 * job and the order activation job first. It then reads the report by month, quarter, year and
 * order, and those figures agree with the order data: for order 5001, one chip is activated and
 * one is not. The binding test uses a new card and unbinds it at the end.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;
import com.ralvalor.cssp.oms.customer.bean.OmsResultBean;
import com.ralvalor.cssp.oms.customer.bean.OrderBean;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.service.ITpOmsService;
import com.ralvalor.cssp.oms.customer.service.ITpOmsUserService;
import com.ralvalor.cssp.oms.customer.task.SyncActivateMonthJob;
import com.ralvalor.cssp.oms.customer.task.SyncActivateOrderJob;

import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** TP-OMS jobs on the sample customers 1001 / 1002 of amscore.sql. */
public class TpOmsTest {
    private final ITpOmsService tpOms = OmsServer.refer(ITpOmsService.class);
    private final ITpOmsUserService tpOmsUser = OmsServer.refer(ITpOmsUserService.class);

    @Test
    public void ordersOfACustomerWithActivationRatio() {
        // Customer 1001 has two orders, and ORDER-A2 is listed before ORDER-A1.
        CustomerOrderResultBean result = tpOms.queryOrders(1001L, null, 0, 10);
        assertEquals(2L, (long) result.getTotalCount());
        OrderBean a2 = result.getOrderList().get(0);
        OrderBean a1 = result.getOrderList().get(1);
        assertEquals("ORDER-A2", a2.getName());
        assertEquals(0, (int) a2.getChipTotalCount());
        assertEquals("ORDER-A1", a1.getName());
        assertEquals(2, (int) a1.getChipTotalCount());
        // ORDER-A1 has two chips with one activated, and 1 of 2 gives "50%".
        assertEquals("50%", a1.getActivateRatio());
        // The keyword "A1" narrows the list to that single order.
        assertEquals(1L, (long) tpOms.queryOrders(1001L, "A1", 0, 10).getTotalCount());
    }

    @Test
    public void chipsOfAnOrderAndOfACustomer() {
        ChipsResultBean detail = tpOms.queryOrderDetail(5001L, null, 0, 10);
        assertEquals(2L, (long) detail.getTotalCount());
        // Each chip in the order detail carries its order, so the name of the first chip's order
        // can be read.
        assertEquals("ORDER-A1", detail.getChipList().get(0).getOrder().getName());
        ChipQueryBean query = new ChipQueryBean();
        // Status 1 selects the activated chip CARD0001, and the unActivate value selects CARD0002.
        query.setActivateStatus(1);
        ChipsResultBean chips = tpOms.queryChips(1001L, query, 0, 10);
        assertEquals(1L, (long) chips.getTotalCount());
        assertEquals("CARD0001", chips.getChipList().get(0).getChipCode());
        query.setActivateStatus(ChipBean.ENUM_CHIP_STATUS.unActivate.value);
        chips = tpOms.queryChips(1001L, query, 0, 10);
        assertEquals(1L, (long) chips.getTotalCount());
        assertEquals("CARD0002", chips.getChipList().get(0).getChipCode());
    }

    @Test
    public void missingArgumentsAreRejected() {
        try {
            // A null customer id throws, and statistics type 5 throws as well, since only types 1
            // to 4 are served below.
            tpOms.queryOrders(null, null, 0, 10);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("参数异常", e.getMessage());
        }
        try {
            tpOms.queryChipsActivateStatistics(1001L, 5, 2017);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("参数异常", e.getMessage());
        }
    }

    @Test
    public void statisticJobsFeedTheActivationReports() {
        // Both jobs run before any statistic is read. The reports below are checked only after
        // they have run.
        OmsServer.bean(SyncActivateMonthJob.class).executeTask();
        OmsServer.bean(SyncActivateOrderJob.class).executeTask();

        // Type 1 returns counts by month for the given year, keyed by names such as "mar" and
        // "jul".
        Map<String, Object> months = tpOms.queryChipsActivateStatistics(1001L, 1, 2017);
        assertEquals(1, ((Number) months.get("mar")).intValue());
        assertEquals(0, ((Number) months.get("jul")).intValue());
        // Type 2 returns counts by quarter. Customer 1002 has one activation in "threeQuarter" of
        // 2017.
        Map<String, Object> quarters = tpOms.queryChipsActivateStatistics(1002L, 2, 2017);
        assertEquals(1, ((Number) quarters.get("threeQuarter")).intValue());
        // Type 3 ignores the null year and returns counts keyed by year: 2016 and 2017 each have
        // one.
        Map<String, Object> years = tpOms.queryChipsActivateStatistics(1001L, 3, null);
        assertEquals(1, ((Number) years.get("2016")).intValue());
        assertEquals(1, ((Number) years.get("2017")).intValue());
        // Type 4 keys OrderStatistics by order id as a string. For 5001, one activated chip and
        // one not activated match the 50% ratio found earlier. For 5002, which has no chips, both
        // counts are 0.
        Map<String, Object> orders = tpOms.queryChipsActivateStatistics(1001L, 4, 2017);
        OrderStatistics a1 = (OrderStatistics) orders.get("5001");
        assertEquals(1, (int) a1.getActivateCount());
        assertEquals(1, (int) a1.getUnActivateCount());
        OrderStatistics a2 = (OrderStatistics) orders.get("5002");
        assertEquals(0, (int) a2.getActivateCount());
        assertEquals(0, (int) a2.getUnActivateCount());
    }

    @Test
    public void bindAndUnbindASecurityCard() {
        String card = "TPT" + System.nanoTime();
        assertTrue(tpOmsUser.bindUser(1001L, card, "test card", "0b01").isSuccess());
        // A card that is already bound to one account is refused for another, and an unknown
        // account id gets its own message.
        OmsResultBean again = tpOmsUser.bindUser(1002L, card, "again", "0b01");
        assertFalse(again.isSuccess());
        assertEquals("该安全卡已经被绑定", again.getMsg());
        assertEquals("该账号不存在", tpOmsUser.bindUser(999L, card + "x", "n", "0b02").getMsg());
        assertTrue(tpOmsUser.unBindUser(1001L, card).isSuccess());
        // Once unbound, the card can be bound to another account.
        assertTrue(tpOmsUser.bindUser(1002L, card, "rebound", "0b01").isSuccess());
        // The card is unbound again, so no binding is left behind.
        assertTrue(tpOmsUser.unBindUser(1002L, card).isSuccess());
        assertTrue(tpOmsUser.editTpOmsUser(1001L, "alpha channel").isSuccess());
    }
}
