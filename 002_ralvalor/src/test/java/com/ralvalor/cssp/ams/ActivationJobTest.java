/*
 * Runs one end-to-end card-activation scenario: it imports two chips for a new customer, reports
 * three activations of which one card number was never imported, then checks the activation log,
 * the collected totals, the monthly and per-order reports, and the effect of SyncAssetJob.
 * Services come from AmsServer.refer and the job from SpringBeanUtil, and results are checked with
 * SQL over the ams_manage and ams schemas. The steps must run in this order because each check
 * reads rows the earlier steps wrote.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.assetmanager.task.SyncAssetJob;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipBeanCondition;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipQueryBean;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipsResultBean;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateCollectService;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateLogService;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateReportService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Card activation: activation notice (t_activate_log + daily totals), log list, totals,
 * report, scheduled SyncAssetJob.
 */
public class ActivationJobTest {

    private final IAssetManagerService manager = AmsServer.refer(IAssetManagerService.class);

    /**
     * Builds an activation notice for one card; the USB key number is derived from the card
     * number, so card C1 gives "keyC1".
     */
    private static ActivateBean bean(String cardNo) {
        ActivateBean bean = new ActivateBean();
        bean.setCardNo(cardNo);
        bean.setIp("10.0.0.1");
        bean.setUsbkeyNo("key" + cardNo);
        return bean;
    }

    @Test
    public void activateReportAndSync() throws Exception {
        String order = AssetImportJobTest.orderName();
        String customer = AmsServer.unique("客户");
        List<String> cards = AssetImportJobTest.importChips(manager, 2, order, customer);
        // The customer id is looked up by its unique name so the later SQL checks can filter on
        // n_customer_id.
        String customerId = Db.str("ams_manage", "SELECT n_id FROM t_customer WHERE c_name = '" + customer + "'");

        List<ActivateBean> beans = new ArrayList<ActivateBean>();
        beans.add(bean(cards.get(0)));
        beans.add(bean(cards.get(1)));
        // This card number comes from AmsServer.unique and was never imported, so the expected
        // count of 2 below shows it wrote no log row.
        beans.add(bean(AmsServer.unique("none")));
        manager.noticeActivedCard("2", beans);
        assertEquals(2, Db.count("ams_manage", "SELECT COUNT(*) FROM t_activate_log WHERE n_customer_id = " + customerId));

        TActivateLog condition = new TActivateLog();
        condition.setCustomerName(customer);
        LitePaging<TActivateLog> logs = AmsServer.refer(IActivateLogService.class).queryActivateLogs(condition, 1, 10, null, null,
                new DateQueryBean());
        // Filtering the log list by customer name with an empty DateQueryBean is expected to find
        // the same two rows.
        assertEquals(2, logs.getTotalCount());

        IActivateCollectService collects = AmsServer.refer(IActivateCollectService.class);
        TActivateCollect collect = new TActivateCollect();
        collect.setCustomerName(customer);
        List<TActivateCollect> totals = collects.queryForListActivateCollects(collect, null, null);
        // Both activations happen in this run, so the totals hold one row with a count of 2, and
        // the paged variant agrees.
        assertEquals(1, totals.size());
        assertEquals(Long.valueOf(2), totals.get(0).getActivateCount());
        assertEquals(1, collects.queryActivateCollects(collect, null, null).getTotalCount());
        Calendar now = Calendar.getInstance();
        // The monthly totals for the current year are expected to have exactly one entry.
        List<TActivateMonthBean> months = collects.queryCustomerCollectByMonth(customerId, now.get(Calendar.YEAR));
        assertTrue(months.size() == 1);

        // by order (type 3) and the chips of the order that are activated
        IActivateReportService report = AmsServer.refer(IActivateReportService.class);
        Map<String, Object> chart = report.queryChipsActivateStatistics(Long.valueOf(customerId), 3, null, null, null);
        // The chart lists are aligned by position: one order with two activated chips gives
        // [order] in categories and [2] in activate.
        assertEquals(Collections.singletonList(order), chart.get("categories"));
        assertEquals(Collections.singletonList(2L), chart.get("activate"));
        // A customer id of -1 matches no customer and is expected to give an empty map.
        assertTrue(report.queryChipsActivateStatistics(-1L, 3, null, null, null).isEmpty());
        ChipQueryBean chips = new ChipQueryBean();
        chips.setOrderName(order);
        chips.setActivateStatus(new HashSet<ChipBeanCondition.ENUM_CHIP_STATUS>(Collections.singleton(ChipBeanCondition.ENUM_CHIP_STATUS.activate)));
        // Filtered by this order, both chips count as activated and none as not activated.
        ChipsResultBean result = report.statisticChipsInfo(chips, 0, 10);
        assertEquals(Long.valueOf(2), result.getTotalCount());
        chips.setActivateStatus(new HashSet<ChipBeanCondition.ENUM_CHIP_STATUS>(Collections.singleton(ChipBeanCondition.ENUM_CHIP_STATUS.unActivate)));
        assertEquals(Long.valueOf(0), report.statisticChipsInfo(chips, 0, 10).getTotalCount());

        // the scheduled job marks the reported activations synchronised and the assets active
        SpringBeanUtil.getBean(SyncAssetJob.class).executeTask();
        // After the job, no activation log of the customer still has n_status 1, the first card's
        // asset row has status "1" in both schemas, and t_system_log holds rows under the
        // scheduled user name.
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_activate_log WHERE n_status = 1 AND n_customer_id = " + customerId));
        assertEquals("1", Db.str("ams_manage", "SELECT n_status FROM t_asset_info WHERE c_card_no = '" + cards.get(0) + "'"));
        assertEquals("1", Db.str("ams", "SELECT n_status FROM t_asset_info WHERE c_card_no = '" + cards.get(0) + "'"));
        assertTrue(Db.count("ams_manage", "SELECT COUNT(*) FROM t_system_log WHERE c_user_name = '系统定时'") > 0);
    }
}
