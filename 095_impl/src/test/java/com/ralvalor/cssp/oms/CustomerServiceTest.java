/*
 * Checks customer, order and channel-account queries against fixed sample rows: customers 1001 and
 * 1002, orders 5001 and 5003, and channel user 2. The first test only reads data. The second test
 * binds a uniquely numbered card to user 2 and removes it again, and it switches the user's status
 * to stop and back to normal, so user 2 ends the test as it started.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.core.exception.CustomerBindException;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.cssp.oms.customer.service.ICustomerService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Channel accounts and customer/order browsing. */
public class CustomerServiceTest {
    private final ICustomerService service = OmsServer.refer(ICustomerService.class);

    @Test
    public void customersOrdersAndAssets() {
        // The keyword "Alpha" matches exactly one customer, 1001, whose name and model name are
        // checked next.
        LitePaging<Customer> customers = service.queryCustomerList(1, 10, "Alpha");
        assertEquals(1, customers.getTotalCount());
        Customer alpha = service.queryCustomer(1001L);
        assertEquals("Alpha Tech", alpha.getName());
        assertEquals("型号一", alpha.getModelName());
        assertEquals(2, service.queryLinkOrders(1, 10, 1001L).getTotalCount());
        // Looking up by order name finds ORDER-A1, which reports one activated chip.
        LitePaging<CustomerOrder> orders = service.queryOrders(1, 10, "ORDER-A1");
        assertEquals(1, orders.getTotalCount());
        assertEquals(1, (int) orders.getDataList().get(0).getActivateCount());
        // Order 5001 holds two chip assets, and order 5003 belongs to the customer Beta Ltd.
        LitePaging<OrderChip> assets = service.queryAssets(1, 10, 5001L);
        assertEquals(2, assets.getTotalCount());
        assertEquals("Beta Ltd", service.queryOrderDetail(5003L).getCustomerName());
    }

    @Test
    public void channelAccountsAndTheirCards() {
        LitePaging<TpOmsUser> users = service.queryTpOmsUserList(1, 10, "Beta");
        assertEquals(1, users.getTotalCount());
        assertEquals("Beta Ltd", users.getDataList().get(0).getCustomerName());
        // A null keyword returns every channel account, which is two in the sample data.
        assertEquals(2, service.queryTpOmsUserList(1, 10, null).getTotalCount());

        TpOmsUser second = new TpOmsUser();
        second.setCustomerId(1001L);
        second.setUserName("tp_alpha2");
        // Customer 1001 already has an account, so saving a second one must throw
        // CustomerBindException, and fail() catches the case where nothing is thrown.
        try {
            service.save(second);
            fail();
        } catch (CustomerBindException e) {
            assertEquals("该客户已有账号", e.getMessage());
        }

        // A card number made unique with nanoTime makes checkCard start as false, go true once
        // bound and go false again after deleteBind.
        String card = "TPC" + System.nanoTime();
        assertFalse(service.checkCard(card));
        TpOmsUserCert cert = new TpOmsUserCert();
        cert.setUserId(2L);
        cert.setCardId(card);
        cert.setNote("test");
        service.saveBindCard(cert);
        assertTrue(service.checkCard(card));
        // A page of 100 is meant to hold the new certificate, and get() throws if it is not found.
        LitePaging<TpOmsUserCert> certs = service.queryAllUserCert(2L, 1, 100);
        TpOmsUserCert saved = certs.getDataList().stream().filter(c -> card.equals(c.getCardId())).findFirst().get();
        service.deleteBind(saved.getId(), 2L);
        assertFalse(service.checkCard(card));

        // true sets the account to stop and false sets it back to normal, so the last call
        // restores it for other tests.
        service.saveChangeStatus(2L, true);
        assertEquals(TpOmsUser.ENUM_STATUS.stop.value, service.getById(2L).getStatus());
        service.saveChangeStatus(2L, false);
        assertEquals(TpOmsUser.ENUM_STATUS.normal.value, service.getById(2L).getStatus());
    }
}
