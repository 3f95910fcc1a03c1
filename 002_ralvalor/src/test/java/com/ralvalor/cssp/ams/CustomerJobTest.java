/*
 * Exercises the customer services on the running AMS server through AmsServer.refer. The first
 * test creates a customer, then one of its login accounts, then binds a card to that account and
 * removes it again. The second test uses a chip import to build a customer, project and order,
 * browses them, and then edits the order's activation settings. Names come from AmsServer.unique,
 * so each query can expect exactly its own rows even when the databases keep data from earlier
 * runs.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.customer.service.IOrderService;
import com.ralvalor.cssp.ams.customer.service.IProjectService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/**
 * Customers, their accounts and account cards, project/order browsing,
 * order activation settings.
 */
public class CustomerJobTest {

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own proxy to the
     * customer service.
     */
    private final ICustomerService customers = AmsServer.refer(ICustomerService.class);

    /**
     * Takes one customer from creation through account management to card binding and removal, and
     * each step reads back what the step before it stored.
     */
    @Test
    public void customersAccountsAndCards() throws Exception {
        // The unique name is the only search key used below, which is why the paged queries expect
        // exactly one match.
        String name = AmsServer.unique("客户");
        Customer customer = new Customer();
        customer.setName(name);
        // The code is derived from the name's hash: a name hashing to -12345 gives "C-12345", so
        // the code differs when the name does.
        customer.setCode("C" + name.hashCode());
        customer.setUserService("1,2");
        customer.setRegTime(System.currentTimeMillis());
        // saveCustomer hands back nothing the test uses, so the new id is recovered through the
        // paged query that follows.
        customers.saveCustomer(customer);
        // With a null id the check covers every customer, so the name just saved must be reported
        // as taken.
        assertTrue(customers.isNameExsit(null, name));
        Customer query = new Customer();
        query.setName(name);
        LitePaging<Customer> page = customers.queryCustomers(query, 1, 10, null, null);
        assertEquals(1, page.getTotalCount());
        Long customerId = page.getDataList().get(0).getId();
        assertEquals("1,2", customers.getCustomerById(customerId).getUserService());
        // Passing the customer's own id leaves that row out of the check, so its own name does not
        // count as a clash.
        assertFalse(customers.isNameExsit(customerId, name));

        String account = AmsServer.unique("acc");
        CustomerUser user = new CustomerUser();
        user.setCustomerId(customerId);
        user.setAccount(account);
        user.setPassword("p1");
        // The account starts enabled; further down it is switched to stop and the new status is
        // read back.
        user.setAccountStatus(CustomerUser.ENUM_ACOUNT_STATUS.on.value);
        user.setTime(System.currentTimeMillis());
        customers.saveCustomerUser(user);
        assertTrue(customers.isAccountExist(null, account));
        CustomerUser userQuery = new CustomerUser();
        // Accounts are searched by the owning customer's name, so the query has to resolve that
        // name; the single hit is the account just saved.
        userQuery.setCustomerName(name);
        LitePaging<CustomerUser> users = customers.queryCustomerUsers(userQuery, 1, 10, null, null);
        assertEquals(1, users.getTotalCount());
        Long userId = users.getDataList().get(0).getId();
        customers.changeAccountStatus(userId, CustomerUser.ENUM_ACOUNT_STATUS.stop.value);
        CustomerUser stored = customers.getCustomerUserById(userId);
        assertEquals(CustomerUser.ENUM_ACOUNT_STATUS.stop.value, stored.getAccountStatus());
        // Saving an existing account with a new password still reads back "p1", so the test
        // expects saveCustomerUser to leave the password unchanged on update.
        stored.setPassword("changed");
        customers.saveCustomerUser(stored);
        assertEquals("p1", customers.getCustomerUserById(userId).getPassword());

        String cardId = AmsServer.unique("kc");
        // AmsServer.newCert gives Base64; it is decoded and re-encoded as hex because the card
        // lookup takes "cardId#hexCert".
        String hex = Hex.toHexString(Base64.getDecoder().decode(AmsServer.newCert()));
        // Before binding, element 0 of the result echoes the card id and element 2 is FALSE.
        Object[] card = customers.queryCustomerUserCertByCardId(cardId + "#" + hex);
        assertEquals(cardId, card[0]);
        assertEquals(Boolean.FALSE, card[2]);
        CustomerUserCert cert = new CustomerUserCert();
        cert.setCustomerUserId(userId);
        cert.setCardId(cardId);
        cert.setNote("n");
        customers.saveCustomerUserCert(cert);
        // Once the binding is saved, the same lookup reports element 2 as TRUE.
        assertEquals(Boolean.TRUE, customers.queryCustomerUserCertByCardId(cardId + "#" + hex)[2]);
        // A second save of the same card must throw; any RuntimeException is accepted here.
        try {
            customers.saveCustomerUserCert(cert);
            fail("a bound card is refused");
        } catch (RuntimeException expected) {
            // bound already
        }
        // Paging the user's bindings yields the single card, and its id drives the lookup and the
        // delete below.
        LitePaging<CustomerUserCert> certs = customers.queryAllCustomerUserCert(userId, 1, 10, null, null);
        assertEquals(1, certs.getTotalCount());
        Long certId = certs.getDataList().get(0).getId();
        assertEquals(cardId, customers.queryUserCertById(certId).getCardId());
        // The delete takes the id as a string; afterwards the lookup returns null rather than
        // throwing.
        customers.deleteUserCertById(String.valueOf(certId));
        assertNull(customers.queryUserCertById(certId));
    }

    /**
     * Browses what a two-chip import produced (projects, orders, asset lists), then writes an
     * order's activation type and licence count.
     */
    @Test
    public void projectsOrdersAndActivationSettings() throws Exception {
        String orderName = AssetImportJobTest.orderName();
        String customerName = AmsServer.unique("客户");
        // Imports two chips under a new order for a new customer; the counts asserted below (2
        // chips, 1 project, 1 order) all come from this call.
        AssetImportJobTest.importChips(AmsServer.refer(IAssetManagerService.class), 2, orderName, customerName);
        Customer customer = null;
        // The customer is found by scanning every customer for the unique name; if none matched,
        // customer stays null and the next call fails with a NullPointerException.
        for (Customer c : customers.queryAllCustomer()) {
            if (customerName.equals(c.getName())) {
                customer = c;
            }
        }
        List<Project> projects = customers.queryCustomerProjects(customer.getId());
        assertEquals(1, projects.size());
        List<Map<String, Object>> orders = customers.queryProjectOrders(projects.get(0).getId());
        assertEquals(1, orders.size());

        IProjectService projectService = AmsServer.refer(IProjectService.class);
        Project project = new Project();
        project.setCustomerName(customerName);
        LitePaging<Project> projectPage = projectService.queryProjects(project, 1, 10, null, null);
        assertEquals(1, projectPage.getTotalCount());
        // chipCount on the project page equals the two imported chips, while queryOrderDetails
        // counts orders, hence 1.
        assertEquals(Long.valueOf(2), projectPage.getDataList().get(0).getChipCount());
        assertEquals(1, projectService.queryOrderDetails(projectPage.getDataList().get(0), 1, 10, null, null).getTotalCount());

        IOrderService orderService = AmsServer.refer(IOrderService.class);
        Order condition = new Order();
        condition.setName(orderName);
        LitePaging<Order> orderPage = orderService.queryOrders(condition, 1, 10, null, null);
        assertEquals(1, orderPage.getTotalCount());
        Order order = orderPage.getDataList().get(0);
        assertEquals(Long.valueOf(2), order.getChipCount());
        // The order's asset details list both chips; no backup cards were imported, so that list
        // is empty.
        assertEquals(2, orderService.queryAssetDetails(order, 1, 10, null, null).getTotalCount());
        assertEquals(0, orderService.queryBakcardDetails(order, 1, 10, null, null).getTotalCount());
        // Asset details by customer also total 2, since this customer owns only the imported
        // order.
        assertEquals(2, customers.queryAssetDetails(customer, 1, 10, null, null).getTotalCount());

        Order byName = orderService.getOrderInfoByName(orderName);
        assertEquals(order.getId(), byName.getId());
        // saveOrderActiveInfo stores the activation type and licence count on the order found by
        // name; only the licence 9 is read back.
        byName.setActiveType(1);
        byName.setActiveLicense(9);
        orderService.saveOrderActiveInfo(byName);
        assertEquals(Integer.valueOf(9), orderService.getOrderInfoByName(orderName).getActiveLicense());
        // updateOrderType reports true, and the type 2 is then read back by name.
        byName.setActiveType(2);
        assertTrue(orderService.updateOrderType(byName));
        assertEquals(Integer.valueOf(2), orderService.getOrderInfoByName(orderName).getActiveType());
        // A name that was never created makes saveOrderActiveInfo throw IllegalArgumentException
        // with the fixed not-found message.
        Order missing = new Order();
        missing.setName(AmsServer.unique("none"));
        missing.setActiveType(1);
        try {
            orderService.saveOrderActiveInfo(missing);
            fail("unknown order");
        } catch (IllegalArgumentException expected) {
            assertEquals("订单不存在", expected.getMessage());
        }
    }
}
