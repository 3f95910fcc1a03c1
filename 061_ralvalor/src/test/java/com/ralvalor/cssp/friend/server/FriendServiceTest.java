/*
 * Tests the friend service over RPC as a client. The Spring context supplies the id generator, an
 * RPC provider is started on 7115 unless that port is taken, and the friend address is registered
 * in ServicePool before a FriendService proxy is obtained. Each test uses nanoTime-suffixed
 * accounts so it does not meet rows from earlier runs. One test writes to the database directly to
 * exercise the scheduled Redis cache load.
 */
package com.ralvalor.cssp.friend.server;

import com.ralvalor.cssp.friend.server.scheduling.FriendDataCacher;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.id.IdType;
import com.ralvalor.friend.service.interfaces.FriendService;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import redis.clients.jedis.Jedis;

import java.net.BindException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FriendServiceTest {
    private static FriendService friends;

    @BeforeClass
    public static void start() throws Exception {
        // the id generator the friend service draws its serials from, from its own module's settings
        SpringBeanUtil.setContext(new ClassPathXmlApplicationContext("classpath:applicationContext.xml"));
        try {
            ProviderStarter.NETTY.start("127.0.0.1", 7115);
        } catch (BindException e) {
            // already running
        }
        MicroService.me().init(new Config());
        Service s = new Service();
        s.setAddr("127.0.0.1");
        s.setPort(7114);
        // Registered under the name friend at port 7114, where the service under test listens.
        ServicePool.addService("friend", s);
        friends = DefaultServiceRefer.getServiceRefer(FriendService.class);
    }

    private static FriendReq request(String from, String to) {
        FriendReq req = new FriendReq();
        req.setReqAccount(from);
        req.setRecAccount(to);
        req.setVerification("hi " + to);
        return req;
    }

    @Test
    public void requestAcceptRemarkAndDelete() {
        // The fa, fb and fc prefixes keep the three names distinct even if nanoTime repeats.
        String a = "fa" + System.nanoTime(), b = "fb" + System.nanoTime(), c = "fc" + System.nanoTime();
        assertTrue(friends.friendRequest(request(a, b)) > 0);
        assertTrue(friends.friendRequest(request(c, b)) > 0);
        List<FriendReq> reqs = friends.queryFriendReq(b, 0);
        assertEquals(2, reqs.size());

        // createFriend takes the receiver first and the requester second, so here b accepts a's
        // request.
        assertTrue(friends.createFriend(b, a) > 0);
        assertTrue(friends.isFriend(a, b));
        List<Friend> ofA = friends.queryFriends(a, 0);
        assertEquals(1, ofA.size());
        assertEquals(b, ofA.get(0).getFriendAccount());
        // checkFriends keeps only the listed accounts that are b's friends: a is one, while c only
        // sent a request, so the result is [a].
        assertEquals(Arrays.asList(a), friends.checkFriends(b, Arrays.asList(a, c)));

        // setRemark and deleteFriend return 0 on success, while friendRequest and createFriend
        // return a positive value.
        assertEquals(0, friends.setRemark(b, a, "老王"));
        assertEquals("老王", friends.queryFriends(b, 0).get(0).getRemark());

        assertEquals(0, friends.deleteFriend(a, b));
        assertFalse(friends.isFriend(a, b));
    }

    @Test
    public void refusedRequestsAndAccepts() {
        String a = "ga" + System.nanoTime(), b = "gb" + System.nanoTime();
        assertEquals(FriendService.CANNOT_ADD_SELF, friends.friendRequest(request(a, a)));
        // Accepting with no pending request gives NO_FRIEND_REQ. After a request the same call
        // succeeds, and then either a repeat accept or a new request for the pair gives
        // ALREADY_FRIEND.
        assertEquals(FriendService.NO_FRIEND_REQ, friends.createFriend(b, a));
        friends.friendRequest(request(a, b));
        assertTrue(friends.createFriend(b, a) > 0);
        assertEquals(FriendService.ALREADY_FRIEND, friends.createFriend(b, a));
        assertEquals(FriendService.ALREADY_FRIEND, friends.friendRequest(request(a, b)));
        assertEquals(FriendService.NOT_FRIEND, friends.setRemark(a, "nobody" + System.nanoTime(), "x"));
    }

    @Test
    public void scheduledLoadKeepsFriendDetails() throws Exception {
        // a friendship written to MariaDB only, then taken into Redis by the cache load
        String a = "la" + System.nanoTime(), b = "lb" + System.nanoTime();
        // A fresh FRIEND id puts this row's serial after the cursor value set below, serial - 1,
        // so the load includes it.
        long serial = IdGenUtil.getId(IdType.FRIEND);
        JdbcTemplate db = new JdbcTemplate(new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/cssp_friend", "root", ""));
        db.update("INSERT INTO t_friend (c_account, c_friend_account, c_remark, c_remark_py, c_remark_pinyin, n_create_time, "
                + "n_update_serial, n_state, n_initiative) VALUES (?,?,?,?,?,?,?,?,?)",
                a, b, "老李", "ll", "laoli", 1234567L, serial, Friend.STATE_UPDATE, 1);
        try {
            try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
                // the cache is current up to just before this row (other tests' rows may have moved the cursor)
                redis.set("friend:update_serial", String.valueOf(serial - 1));
            }
            while (FriendDataCacher.isCaching() || !FriendDataCacher.startCache()) Thread.sleep(100);
            while (FriendDataCacher.isCaching()) Thread.sleep(100);
            Friend f = friends.queryFriends(a, -1).get(0);
            assertEquals(b, f.getFriendAccount());
            assertEquals("老李", f.getRemark());
            assertEquals("laoli", f.getRemarkPinyin());
            assertEquals(1234567L, f.getCreateTime());
            assertEquals(Friend.STATE_UPDATE, f.getState());
            assertEquals(1, f.getInitiative());
            // The INSERT gives no id, so the database assigns one; a positive value shows it was
            // carried into the returned record.
            assertTrue(f.getId() > 0);
        } finally {
            // Removes the database row, a's two Redis keys and the key for the a–b pair, so later
            // runs start clean.
            db.update("DELETE FROM t_friend WHERE c_account = ?", a);
            try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
                redis.del("friend:" + a, "friend:ss:" + a, "friend:h:" + a + ":" + b);
            }
        }
    }
}
