/*
 * Integration test of the EC contact cache over a live MySQL database and RPC. Setup inserts two
 * departments, three persons and two mobiles, all keyed from the current time so that each run's
 * ids and stamps are new. It then starts the service, publishes the change message and polls until
 * the load is visible. The tests check update detection, paging of departments and persons, and
 * account lookups.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ec.contact.service.api.ContactService;
import com.ralvalor.cssp.ec.contact.service.api.EcService;
import com.ralvalor.cssp.ec.contact.service.api.bean.DeptInfo;
import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.Person;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EC contact cache service started from its own Config (test config.properties: RPC 17112),
 * called over RPC as serviceCode::contact (ContactService) and "ec" (EcService). Each run adds
 * its own EC to the ecss tables, then asks for a load with the SC message ecAddressBookChange.
 */
public class EcCacheServiceTest {

    /**
     * RUN is fixed once, when the class loads; the EC code, the row ids and the update stamps are
     * all derived from it.
     */
    private static final long RUN = System.currentTimeMillis();
    private static final String EC = "ECT" + RUN;
    /**
     * LUS is RUN times 10; for example, RUN 1000 gives LUS 10000. The departments get stamps LUS
     * and LUS+1, and the persons get LUS to LUS+2.
     */
    private static final long LUS = RUN * 10;

    private static ContactService contactService;
    private static EcService ecService;

    @BeforeClass
    public static void start() throws Exception {
        long id = RUN * 10;
        // The ecss database must already exist with the three tables, and the column counts must
        // match the VALUES lists.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ecss", "root", "");
             Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO t_ecss_department VALUES (" + id + ",'Office','D1',1,0," + LUS + ",1,'" + EC + "'),("
                    + (id + 1) + ",'Sales','D2',2," + id + "," + (LUS + 1) + ",1,'" + EC + "')");
            // Wang is inserted with NULL in the third column, and accountsOfTheEc expects only the
            // a and b accounts.
            s.executeUpdate("INSERT INTO t_ecss_person VALUES (" + id + ",'Zhang','a" + RUN + "'," + id + ",1," + LUS + ",1,'" + EC + "'),("
                    + (id + 1) + ",'Li','b" + RUN + "'," + id + ",2," + (LUS + 1) + ",1,'" + EC + "'),("
                    + (id + 2) + ",'Wang',NULL," + (id + 1) + ",3," + (LUS + 2) + ",1,'" + EC + "')");
            // Both numbers are inserted for the row with the base id, and the test later reads
            // them back from Zhang's mobile field.
            s.executeUpdate("INSERT INTO t_ecss_person_mobile VALUES (" + id + ",'13900000011'),(" + id + ",'13900000012')");
        }
        MicroService.me().init(new Config());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(17112);
        service.setTimeoutMillis(10000);
        ServicePool.addService("serviceCode::contact", service);
        // Both names point at the same Service, so ContactService and EcService calls reach one
        // endpoint.
        ServicePool.addService("ec", service);
        contactService = DefaultServiceRefer.getServiceRefer(ContactService.class);
        ecService = DefaultServiceRefer.getServiceRefer(EcService.class);

        // Publishing only asks for a load, and the load happens asynchronously, which is why the
        // loop below waits.
        MQSetting.publish("ecAddressBookChange", new Msg("m" + RUN, "test", RUN, "{}", "ecAddressBookChange"));
        // Polls up to 100 times with 200 ms sleeps, about 20 seconds, until the total reaches 5 (2
        // departments and 3 persons). It does not fail on timeout, so a slow load shows up as
        // assertion failures in the tests.
        for (int i = 0; i < 100 && contactService.updateDetect(EC, -1L, -1L).getTotalSize() < 5; i++) {
            Thread.sleep(200);
        }
    }

    @Test
    public void detectAfterLoad() throws Exception {
        // Cursors of -1 ask about everything in the EC.
        DetectContactResult all = contactService.updateDetect(EC, -1L, -1L);
        // Status 3 is expected while both departments and persons are pending; it is 2 below when
        // only persons are pending, and 0 for an unknown EC.
        assertEquals(3, all.getCheckStatus());
        assertEquals(5, all.getTotalSize());
        // The sub-update ids are the highest stamps: LUS+1 for departments and LUS+2 for persons.
        assertEquals(Long.valueOf(LUS + 1), all.getDeptSubUpdateId());
        assertEquals(Long.valueOf(LUS + 2), all.getPersonSubUpdateId());
        // the 2nd argument is the dept cursor, the 3rd the person cursor
        DetectContactResult persons = contactService.updateDetect(EC, LUS + 1, LUS);
        // With the dept cursor at LUS+1, no department is newer; the person cursor LUS leaves the
        // stamps LUS+1 and LUS+2, so the total is 2.
        assertEquals(2, persons.getCheckStatus());
        assertEquals(2, persons.getTotalSize());
        DetectContactResult none = contactService.updateDetect("NO-SUCH-EC", -1L, -1L);
        assertEquals(0, none.getCheckStatus());
        assertEquals(0, none.getTotalSize());
    }

    @Test
    public void pagesOfDeptsAndPersons() throws Exception {
        // With page size 1 from cursor 0 up to LUS+1, only Office comes back, with hasMore 1 and a
        // last update id of LUS.
        UpdateContactDeptsResult first = contactService.queryDepts(EC, 0L, LUS + 1, 1);
        assertEquals(1, first.getHasMore());
        assertEquals(1, first.getDepts().size());
        DeptInfo office = first.getDepts().get(0);
        assertEquals("Office", office.getName());
        assertEquals(LUS, first.getDeptLastUpdateId());
        // Feeding that LUS back in as the cursor returns Sales with hasMore 2, the same value the
        // persons query gives when all 3 fit on one page of 10.
        UpdateContactDeptsResult second = contactService.queryDepts(EC, first.getDeptLastUpdateId(), LUS + 1, 1);
        assertEquals(2, second.getHasMore());
        assertEquals("Sales", second.getDepts().get(0).getName());

        UpdateContactPersonsResult persons = contactService.queryPersons(EC, 0L, LUS + 2, 10);
        assertEquals(Integer.valueOf(2), persons.getHasMore());
        assertEquals(3, persons.getPersons().size());
        // The first person returned is expected to be Zhang, identified by the a account.
        Person zhang = persons.getPersons().get(0);
        assertEquals("a" + RUN, zhang.getAccount());
        // The numbers are compared as sets, so the order of the two mobiles does not matter.
        assertEquals(new HashSet<>(Arrays.asList("13900000011", "13900000012")),
                new HashSet<>(Arrays.asList(zhang.getMobile().split(","))));
        assertEquals(Long.valueOf(LUS + 2), persons.getPersonLastUpdateId());
    }

    @Test
    public void accountsOfTheEc() throws Exception {
        assertEquals(EC, ecService.getEcCodeByAccount("a" + RUN));
        // Giving either account of the EC returns every account in that EC.
        assertEquals(new HashSet<>(Arrays.asList("a" + RUN, "b" + RUN)), ecService.queryAllSameEcAccounts("b" + RUN));
        // The call is expected to return an empty set rather than null for an unknown account; a
        // null would throw NullPointerException on isEmpty.
        assertTrue(ecService.queryAllSameEcAccounts("nobody" + RUN).isEmpty());
    }
}
