/*
 * Integration test that seeds release records, app rows and a gray-list card into the at_ext_db
 * tables, then queries the strategy service over RPC as two different cards. It checks which
 * releases each card receives and how batches are cut. start() must run first, because it builds
 * the proxy and derives base, which every query and the cleanup rely on. removeReleases() deletes
 * every seeded row whose identify is at or above base.
 */
package com.ralvalor.cssp.strategy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.server.StrategyConfig;
import com.ralvalor.cssp.strategy.service.IStrategyService;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StrategyServiceTest {
    /**
     * Static RPC proxy built once in start(); JUnit 4 creates a new test instance for each test
     * method, so instance fields would not carry it over.
     */
    private static IStrategyService service;
    /**
     * Lower bound for every identify this test writes; queries send it as the last strategy id,
     * and cleanup removes everything at or above it.
     */
    private static long base;

    @BeforeClass
    public static void start() throws Exception {
        MicroService.me().init(new StrategyConfig());
        Service s = new Service();
        s.setAddr("127.0.0.1");
        s.setPort(7118);
        ServicePool.addService("strategy", s);
        service = DefaultServiceRefer.getServiceRefer(IStrategyService.class);

        // two releases above any other: a normal one, then the newest as a gray release for one card
        base = 9_000_000_000_000_000L + System.currentTimeMillis() * 10;
        Dao dao = Dao.use("at_ext_db");
        long normal = release(dao, base + 1, 1, "mail", "pkg.mail");
        release(dao, base + 2, 0, "chat", "pkg.chat");
        // The gray record's database id is read back by its identify, which is stored as a string;
        // the gray-list row below is keyed by that id.
        long gray = dao.queryForLong("SELECT n_id FROM t_strategy_release_record WHERE n_identify = ?", String.valueOf(base + 2));
        // Gives the normal record a second app, so it carries two apps. This row uses n_stauts 2
        // while release() writes 1, yet the tests still expect both apps to be returned.
        dao.update("INSERT INTO t_app_strategy (n_record_id, c_app_name, c_app_package, n_stauts, c_strategy) VALUES (?,?,?,?,?)",
                normal, "mail2", "pkg.mail2", 2, "{}");
        // Only this card is put on the gray list of the gray record.
        dao.update("INSERT INTO t_grayscale_person (n_record_id, c_identify) VALUES (?, ?)", gray, "card-gray-" + base);
    }

    @AfterClass
    public static void removeReleases() throws Exception {
        Dao dao = Dao.use("at_ext_db");
        // The subquery is reused by both child deletes. Children must go first: once the release
        // records are deleted, the subquery would select nothing and the child rows would be left
        // behind.
        String records = "SELECT n_id FROM t_strategy_release_record WHERE n_identify >= " + base;
        dao.update("DELETE FROM t_grayscale_person WHERE n_record_id IN (" + records + ")");
        dao.update("DELETE FROM t_app_strategy WHERE n_record_id IN (" + records + ")");
        dao.update("DELETE FROM t_strategy_release_record WHERE n_identify >= ?", String.valueOf(base));
    }

    /**
     * Inserts one release record, reads back its generated n_id by identify, inserts one app row
     * with n_stauts 1 under it, and returns that id.
     */
    private static long release(Dao dao, long identify, int status, String app, String pkg) throws Exception {
        dao.update("INSERT INTO t_strategy_release_record (c_name, n_status, n_identify) VALUES (?, ?, ?)",
                app, status, String.valueOf(identify));
        long id = dao.queryForLong("SELECT n_id FROM t_strategy_release_record WHERE n_identify = ?", String.valueOf(identify));
        dao.update("INSERT INTO t_app_strategy (n_record_id, c_app_name, c_app_package, n_stauts, c_strategy) VALUES (?,?,?,?,?)",
                id, app, pkg, 1, "{}");
        return id;
    }

    private static JsonNode query(String card, int batch) throws Exception {
        RequestBean req = new RequestBean();
        // Asks only for releases after base, so the expected counts see just the rows seeded here.
        req.setLastStrategyId(base);
        req.setBatchSize(batch);
        req.setCardNo(card);
        return new ObjectMapper().readTree(service.queryStrategy(req));
    }

    @Test
    public void grayReleaseReachesOnlyItsCards() throws Exception {
        // A card that is not on the gray list should see only the normal release base+1, with its
        // two apps.
        JsonNode other = query("card-other", 10);
        assertTrue(other.get("update").asBoolean());
        assertEquals(1, other.get("content").size());
        assertEquals(base + 1, other.get("content").get(0).get("strategyId").asLong());
        assertEquals(2, other.get("content").get(0).get("apps").size());

        // The gray-listed card should see both releases, the gray one second, and nothing left
        // over in a batch of 10.
        JsonNode gray = query("card-gray-" + base, 10);
        assertEquals(2, gray.get("content").size());
        assertEquals("pkg.chat", gray.get("content").get(1).get("apps").get(0).get("packageName").asText());
        assertFalse(gray.get("hasMore").asBoolean());
    }

    @Test
    public void batchesAreCutByStrategy() throws Exception {
        // With two strategies available, a batch size of 1 should return one strategy and report
        // more.
        JsonNode first = query("card-gray-" + base, 1);
        assertEquals(1, first.get("content").size());
        assertTrue(first.get("hasMore").asBoolean());
    }

    @Test
    public void batchesWithoutGrayReleaseCountStrategiesNotApps() throws Exception {
        Dao dao = Dao.use("at_ext_db");
        // Adds a third, non-gray release for this test only. The finally block removes it, so
        // tests that expect one release for card-other are unaffected whatever order JUnit runs
        // them in.
        long newest = release(dao, base + 3, 1, "news", "pkg.news");
        try {
            // the newest release is no gray one: the first strategy has two apps, two more follow
            JsonNode first = query("card-other", 1);
            assertEquals(1, first.get("content").size());
            // A batch of 1 still returns both apps of the first strategy.
            assertEquals(2, first.get("content").get(0).get("apps").size());
            assertTrue(first.get("hasMore").asBoolean());
        } finally {
            dao.update("DELETE FROM t_app_strategy WHERE n_record_id = ?", newest);
            dao.update("DELETE FROM t_strategy_release_record WHERE n_id = ?", newest);
        }
    }
}
