/*
 * Integration tests that start the PMC service in-process and drive it through three routes:
 * JSON-RPC over HTTP on port 8118, RPC proxies resolved through ServicePool, and Redis lists the
 * service consumes. They then check the effects in the pmc database. start must run first because
 * it fills the shared static dao and redis handles. Each test builds its keys from
 * System.nanoTime() so rows left by earlier runs do not match. Tests that wait on Redis consumers
 * poll the database instead of sleeping a fixed time.
 */
package com.ralvalor.cssp.pmc.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.bean.TerminalLogs;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;
import com.ralvalor.pmc.service.instruction.bean.InstructionBean;
import com.ralvalor.pmc.service.instruction.exception.LackofArgsException;
import com.ralvalor.pmc.service.instruction.sender.InstructionClient;
import com.ralvalor.pmc.service.interfaces.SystemLogService;
import com.ralvalor.pmc.service.interfaces.TerminalManagerLogService;
import com.ralvalor.pmc.service.mobile.authcode.bean.MobileAuthcode;
import com.ralvalor.pmc.service.mobile.authcode.bean.ResultStatus;
import com.ralvalor.pmc.service.mobile.authcode.interfaces.MobileAuthcodeService;
import com.ralvalor.pmc.service.uk.authcode.bean.UkAuthcode;
import com.ralvalor.pmc.service.uk.authcode.interfaces.UkAuthcodeService;
import com.ralvalor.pmc.service.unlock.business.UnlockBusiness;
import org.junit.BeforeClass;
import org.nutz.dao.Cnd;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PmcServiceTest {
    /**
     * One shared Jackson mapper parses every JSON-RPC response.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Set in start; count and the assertions read the pmc database through it.
     */
    private static Dao dao;
    private static RedisClient redis;

    @BeforeClass
    public static void start() {
        MicroService.me().init(new PMCConfig());
        Service s = new Service();
        s.setAddr("127.0.0.1");
        s.setPort(7108);
        ServicePool.addService("pmc", s);
        dao = Dao.use("db::pmc");
        redis = new RedisClient("127.0.0.1", 6379);
    }

    /**
     * Posts a JSON-RPC 2.0 request with the fixed id 7 and returns the whole response tree;
     * callers then read "result". params is inserted into the body as is, so it must already be
     * valid JSON text.
     */
    private static JsonNode call(String method, String params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8118/").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"" + method + "\",\"params\":" + params + "}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.readTree(in);
        }
    }

    /**
     * Content is "c-" plus seq and type is always 1. Callers pass imei-based seq values, so each
     * instruction is unique per run.
     */
    private static InstructionBean instruction(String imei, String seq, String id) {
        InstructionBean bean = new InstructionBean();
        bean.setImei(imei);
        bean.setSeq(seq);
        bean.setId(id);
        bean.setContent("c-" + seq);
        bean.setType(1);
        return bean;
    }

    /**
     * Returns the single long the query yields. It is used both for COUNT(*) and to read one
     * numeric column, such as n_result_status or n_online.
     */
    private static long count(String sql, Map<String, Object> params) {
        return dao.queryForLong(sql, params);
    }

    private static Map<String, Object> p(String k, Object v) {
        Map<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void sendFetchAndReportInstructions() throws Exception {
        String imei = "imei" + System.nanoTime();
        InstructionClient.sendAsyn(java.util.Arrays.asList(instruction(imei, imei + "-1", "CMD_MODIFY_DEVICE_NAME"),
                instruction(imei, imei + "-2", "CMD_MODIFY_ACCOUNT_PHONE")));

        // Two instructions were queued for this imei, so authCheck answers 8003 and lists both;
        // the first has service code 002. An imei with nothing queued ("none") answers 8000.
        JsonNode check = call("authCheck", "{\"imei\":\"" + imei + "\"}").get("result");
        assertEquals("8003", check.get("resultStatus").asText());
        assertEquals(2, check.get("instructions").size());
        assertEquals("002", check.get("instructions").get(0).get("serviceCode").asText());
        assertEquals("8000", call("authCheck", "{\"imei\":\"none\"}").get("result").get("resultStatus").asText());

        // Reporting push state "1" for the first seq answers 13000. The stored n_result_status
        // then reads 7, not the 1 that was sent.
        JsonNode pushed = call("instructionPushStatusUpload", "{\"seq\":\"" + imei + "-1\",\"instructionId\":"
                + "\"CMD_MODIFY_DEVICE_NAME\",\"imei\":\"" + imei + "\",\"resultStatus\":\"1\"}").get("result");
        assertEquals("13000", pushed.get("resultStatus").asText());
        assertEquals(7, count("SELECT n_result_status FROM t_pmc_terminal_instruction WHERE c_instruction_seq=@s", p("s", imei + "-1")));
        // A seq that was never sent answers 13001 instead of 13000.
        assertEquals("13001", call("instructionPushStatusUpload", "{\"seq\":\"nope\",\"instructionId\":\"X\",\"imei\":\""
                + imei + "\",\"resultStatus\":\"1\"}").get("result").get("resultStatus").asText());

        // the device reports the result through the Redis queue; the instruction leaves the pending list
        redis.lpush("002_instruction_modify_device_name_list", imei + "-1@CMD_MODIFY_DEVICE_NAME@" + imei + "@3@ok");
        // An entry without the seq@id@imei@status@message fields. The assertions that follow still
        // expect the valid entry to be applied and authCheck to keep answering.
        redis.lpush("002_instruction_modify_device_name_list", "broken-result");
        // Polls up to 50 times, 100 ms apart (about 5 seconds), until this imei has at most one
        // pending row. If time runs out the loop just ends, and the assertions below fail instead.
        for (int i = 0; i < 50 && count("SELECT COUNT(*) FROM t_pmc_terminal_instruction_handling WHERE c_imei=@i", p("i", imei)) > 1; i++) {
            Thread.sleep(100);
        }
        // The 3 comes from the fourth field of the queued result.
        assertEquals(3, count("SELECT n_result_status FROM t_pmc_terminal_instruction WHERE c_instruction_seq=@s", p("s", imei + "-1")));
        // Only the second instruction remains pending.
        assertEquals(1, call("authCheck", "{\"imei\":\"" + imei + "\"}").get("result").get("instructions").size());

        try {
            // An empty imei must be refused before sending. fail runs only if no
            // LackofArgsException is thrown, and the message must name the field.
            InstructionClient.sendAsyn(Collections.singletonList(instruction("", "s", "CMD_ALARM")));
            fail("an instruction without imei is refused");
        } catch (LackofArgsException e) {
            assertTrue(e.getMessage().contains("imei"));
        }
    }

    @Test
    public void deviceOnlineStateFollowsLoginLogout() throws Exception {
        String imei = "on" + System.nanoTime();
        // Entries are imei@state@time@ip: a login (1) and then, 9000 ms later, a logout (0) from
        // another address.
        redis.lpush("sucs_pmc_terminal_login_logout_info", imei + "@1@1500000000000@10.0.0.1");
        redis.lpush("sucs_pmc_terminal_login_logout_info", imei + "@0@1500000009000@10.0.0.2");
        // Polls for up to about 5 seconds until the row exists and n_online is 0, which means both
        // entries were consumed.
        for (int i = 0; i < 50; i++) {
            Map<String, Object> row = dao.queryForMap("SELECT n_online FROM t_pmc_terminal_online WHERE c_imei=@i", p("i", imei));
            if (row != null && ((Number) row.get("n_online")).intValue() == 0) {
                break;
            }
            Thread.sleep(100);
        }
        // Two events still leave one row per imei, so the row is updated rather than appended.
        assertEquals(1, count("SELECT COUNT(*) FROM t_pmc_terminal_online WHERE c_imei=@i", p("i", imei)));
        assertEquals(0, count("SELECT n_online FROM t_pmc_terminal_online WHERE c_imei=@i", p("i", imei)));
        // the time and ip the device reported
        assertEquals(1500000009000L, count("SELECT n_loginLogout_time FROM t_pmc_terminal_online WHERE c_imei=@i", p("i", imei)));
        // The stored address is the one from the later (logout) entry.
        assertEquals("10.0.0.2", dao.queryForStr("SELECT c_ip FROM t_pmc_terminal_online WHERE c_imei=@i", p("i", imei)));
        // Removes the row, so the online table does not grow by one row on every run.
        dao.clear("t_pmc_terminal_online", Cnd.where("c_imei", "=", imei));
    }

    @Test
    public void ukAuthcodesWithinTheirWindow() {
        UkAuthcodeService service = DefaultServiceRefer.getServiceRefer(UkAuthcodeService.class);
        String card = "card" + System.nanoTime();
        UkAuthcode code = new UkAuthcode();
        code.setCode("A" + card);
        code.setCardNo(card);
        code.setCertSn("sn1");
        service.saveUkAuthcode(code);
        // With window 60, the saved code is found both by code and by card plus certificate
        // serial.
        assertEquals(card, service.queryUkAuthcode(60, "A" + card).getCardNo());
        assertEquals("A" + card, service.queryUkAuthcode(60, card, "sn1").getCode());
        // A different certificate serial finds nothing, and so does the negative window -60.
        assertNull(service.queryUkAuthcode(60, card, "other"));
        assertNull(service.queryUkAuthcode(-60, "A" + card));
    }

    @Test
    public void terminalLogsGroupedPerInstruction() {
        TerminalManagerLogService logs = DefaultServiceRefer.getServiceRefer(TerminalManagerLogService.class);
        String imei = "log" + System.nanoTime();
        // Seq s1 twice and s2 once give three logs but two distinct instructions. The query with
        // arguments 10, 1 therefore returns 2 groups, and the one with 1, 2 returns 1.
        for (String seq : new String[]{"s1", "s1", "s2"}) {
            TerminalManagerLog log = new TerminalManagerLog();
            log.setAccount("u1");
            log.setAssetIdentify(imei);
            log.setInstructionSeq(imei + seq);
            log.setInstructionId("CMD_ALARM");
            log.setInstructionTime(System.currentTimeMillis());
            log.setResultStatus(3);
            logs.saveLog(log);
        }
        List<TerminalLogs> list = logs.queryLogListByImei(imei, 10, 1);
        assertEquals(2, list.size());
        assertEquals(1, logs.queryLogListByImei(imei, 1, 2).size());
    }

    @Test
    public void accountWebServices() {
        SystemLogService systemLog = DefaultServiceRefer.getServiceRefer(SystemLogService.class);
        String account = "acc" + System.nanoTime();
        SystemLogInfo info = new SystemLogInfo();
        info.setAccount(account);
        info.setContent("login");
        systemLog.saveLog(info);
        // The account name is unique per run, so exactly one log row matches it.
        assertEquals(1, count("SELECT COUNT(*) FROM t_pmc_system_log WHERE c_account=@a", p("a", account)));

        MobileAuthcodeService sms = DefaultServiceRefer.getServiceRefer(MobileAuthcodeService.class);
        assertEquals(ResultStatus.SUCCESS, sms.sendSMS("13800000000", "t1", "123456", "5"));
        // The same call with an empty mobile number returns FAIL instead of SUCCESS.
        assertEquals(ResultStatus.FAIL, sms.sendSMS("", "t1", "123456", "5"));
        MobileAuthcode code = new MobileAuthcode();
        code.setMobile("13800000000");
        code.setCardNo(account);
        code.setMessage("123456");
        code.setCreateTime(System.currentTimeMillis());
        sms.saveMobileAuthcode(code);
        // Found by mobile and card within window 60. The same card with another mobile number
        // returns null.
        assertEquals("123456", sms.queryMobileAuthcode(60, "13800000000", account, null).getMessage());
        assertNull(sms.queryMobileAuthcode(60, "13900000000", account, null));

        UnlockBusiness unlock = DefaultServiceRefer.getServiceRefer(UnlockBusiness.class);
        // Only checks that a non-null value comes back for this card number and 8-digit input.
        assertNotNull(unlock.getEnSCode("CARD0001", "12345678"));
    }
}
