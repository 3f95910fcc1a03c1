/*
 * Boots u8db inside this JVM, registers a "u8db" client entry with a 10 second timeout, and builds
 * an IU8AmsInfoService proxy. A single test uses the proxy to check card lookup, the service ids
 * of that user, the order map, a batch order query and project names by user. The expected values
 * depend on the data the service reads.
 */
package com.ralvalor.cssp.u8db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.cssp.u8db.ams.service.IU8AmsInfoService;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The u8db service started from its own U8dbStarter and called as AMS calls it.
 */
public class U8dbServiceTest {

    private static IU8AmsInfoService service;

    @BeforeClass
    public static void start() {
        MicroService.me().init(new U8dbStarter());
        Service u8db = new Service();
        u8db.setAddr("127.0.0.1");
        // Must equal the port that u8db.properties on the test classpath gives, because the
        // starter listens on that value rather than its 7103 default.
        u8db.setPort(17113);
        u8db.setTimeoutMillis(10000);
        ServicePool.addService("u8db", u8db);
        service = DefaultServiceRefer.getServiceRefer(IU8AmsInfoService.class);
    }

    @Test
    public void usersAndOrdersOfU8() {
        TpomsUserInfo user = service.getUserByCardId("u8card0001");
        assertEquals("C001", user.getCustomerId());
        assertEquals("U8客户甲", user.getCustomerName());
        // The user returned by the card lookup is passed back in as the argument here.
        List<Long> services = service.getServiceIdByCardId(user);
        assertEquals(2, services.size());
        assertTrue(service.queryufOrdersDb().containsKey("SO20240001"));

        Map<String, Integer> orders = new HashMap<String, Integer>();
        orders.put("SO20240001", 1);
        // One known and one unknown order code go in. The project map comes back with one entry,
        // so the unknown code is left out rather than mapped to null.
        orders.put("SO99999999", 1);
        // Only the second map is filled; the other six arguments are passed empty.
        Map<String, Object> result = service.queryufDbByOrderCodesNew(new HashMap<String, String>(), orders,
                new HashMap<String, String>(), new HashMap<String, String>(), new HashMap<String, Integer>(),
                new HashMap<String, String>(), new HashMap<String, String>());
        Map<?, ?> projects = (Map<?, ?>) result.get("correctOrderProjectMap");
        assertEquals(1, projects.size());
        assertEquals("U8项目一", projects.get("SO20240001"));
        // The deadline arrives as formatted text that includes a time of day, not as a date
        // object.
        assertEquals("2030-12-31 00:00:00", ((Map<?, ?>) result.get("correctOrderActivateDeadlineMap")).get("SO20240001"));
        assertEquals(1, service.queryProjectNamesByUserName("u8user1").size());
    }
}
