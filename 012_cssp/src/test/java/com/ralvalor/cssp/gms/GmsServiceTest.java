package com.ralvalor.cssp.gms;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.entity.GateWayConfigBean;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.cssp.gms.gwinfo.service.IGateWayBaseInfoService;
import com.ralvalor.cssp.gms.gwinfo.service.IGateWayConfigService;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayMonitorBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayRunRateBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.cssp.gms.gwmonitor.entity.WarnValueBean;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayAlarmService;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayAuditService;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayRunMonitorService;
import com.ralvalor.cssp.sas.rpc.standin.SasStandIn;
import com.ralvalor.cssp.service.core.microservice.Config;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The GMS service as GmsExcapleJar starts it (port 7113), calling SAS (stand-in on 7125). */
public class GmsServiceTest {
    private static IGateWayBaseInfoService baseInfo;
    private static IGateWayConfigService config;
    private static IGateWayRunMonitorService monitor;
    private static IGateWayAuditService audit;
    private static IGateWayAlarmService alarm;
    private static JdbcTemplate db;
    /**
     * Set once per class to at most the last eight digits of the current millisecond time;
     * 1234567890123 gives "67890123".
     */
    private static String run;

    @BeforeClass
    public static void start() throws Exception {
        // Started first so that GMS calls to SAS have a listener.
        SasStandIn.start(SasStandIn.DEFAULT_PORT);
        MicroService.me().init(new Config());
        Service s = new Service();
        s.setAddr("127.0.0.1");
        s.setPort(7113);
        ServicePool.addService("gms", s);
        baseInfo = DefaultServiceRefer.getServiceRefer(IGateWayBaseInfoService.class);
        config = DefaultServiceRefer.getServiceRefer(IGateWayConfigService.class);
        monitor = DefaultServiceRefer.getServiceRefer(IGateWayRunMonitorService.class);
        audit = DefaultServiceRefer.getServiceRefer(IGateWayAuditService.class);
        alarm = DefaultServiceRefer.getServiceRefer(IGateWayAlarmService.class);
        db = new JdbcTemplate(new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/gms", "root", ""));
        run = String.valueOf(System.currentTimeMillis() % 100000000L);
    }

    /**
     * Saves a gateway under EC "1001" and reads it back by code, so the returned object carries
     * the id and register status the service assigned. The virtual IP uses the code length, so
     * "R67890123A" gives 10.9.10.1. Codes of equal length therefore share an IP, and both are
     * still saved.
     */
    private static TGateWayBaseInfo gateway(String code) throws GmsException {
        TGateWayBaseInfo gw = new TGateWayBaseInfo();
        gw.setGwCode(code);
        gw.setName("gw " + code);
        gw.setSn("SN" + code);
        gw.setVirtualIp("10.9." + code.length() + ".1");
        gw.setServiceAddress("gw-" + code + ".example");
        gw.setServicePortTcp("443");
        baseInfo.saveGateWay(gw, "1001");
        return baseInfo.queryByGwCode(code);
    }

    /** A registered gateway of a new EC with the given monitor/online data, for the report jobs. */
    private static String registered(String code, String ec) throws GmsException {
        // Marks the gateway registered (status 2), moves its EC link to the given code and adds a
        // t_ec_info row. INSERT IGNORE skips that row if the EC already exists.
        gateway(code);
        db.update("UPDATE t_sas_gw SET n_register_status = 2 WHERE c_gw_code = ?", code);
        db.update("UPDATE t_sas_ec_gw SET c_ec_code = ? WHERE c_gw_code = ?", ec, code);
        db.update("INSERT IGNORE INTO t_ec_info VALUES (?, ?)", ec, "EC " + ec);
        return code;
    }

    @Test
    public void gatewayRegistry() throws Exception {
        TGateWayBaseInfo a = gateway("R" + run + "A");
        gateway("R" + run + "B");
        // A newly saved gateway starts at register status 1.
        assertEquals(Integer.valueOf(1), a.getRegisterStatus());
        // The second argument is an id to exclude. Null checks every gateway; A's own id excludes
        // A, so its code is no clash. B's SN still clashes when A is excluded.
        assertTrue(baseInfo.isGwCodeExist("R" + run + "A", null));
        assertFalse(baseInfo.isGwCodeExist("R" + run + "A", a.getId()));
        assertTrue(baseInfo.isSnExist("SNR" + run + "B", a.getId()));

        // The code prefix matches both A and B. With 2 and "1002" in the third and fourth
        // positions, neither matches.
        LitePaging<TGateWayBaseInfo> page = baseInfo.getAllGateWayBaseInfo("R" + run, null, 1, null, 1, 10, null, null);
        assertEquals(2, page.getTotalCount());
        assertEquals("1001", page.getDataList().get(0).getEcCode());
        assertEquals(0, baseInfo.getAllGateWayBaseInfo("R" + run, null, 2, "1002", 1, 10, null, null).getTotalCount());
        // EC "1001" is expected to be named "EC One" in the gms database.
        assertEquals("EC One", baseInfo.queryGwEcInfoByGwCode("R" + run + "A").getEcName());

        try {
            // Saving an existing code throws GmsException whose message says the gateway code
            // already exists and adding failed.
            gateway("R" + run + "A");
            fail("duplicate gateway code saved");
        } catch (GmsException e) {
            assertEquals("网关编号已存在，添加失败", e.getMessage());
        }

        // unregistered: soft delete only; then the same code is revived
        baseInfo.deleteGateWayById(a.getId(), "R" + run + "A", "1001", 1);
        assertFalse(baseInfo.isGwCodeExist("R" + run + "A", null));
        // The listing drops from 2 to 1 after the delete, and saving the same code again makes it
        // exist once more.
        assertEquals(1, baseInfo.getAllGateWayBaseInfo("R" + run, null, 1, null, 1, 10, null, null).getTotalCount());
        gateway("R" + run + "A");
        assertTrue(baseInfo.isGwCodeExist("R" + run + "A", null));

        // edit: name and (while unregistered) the EC change
        TGateWayBaseInfo edit = baseInfo.queryByGwCode("R" + run + "A");
        edit.setName("renamed " + run);
        edit.setEcCode("1002");
        baseInfo.editGateWay(edit);
        TGateWayBaseInfo edited = baseInfo.queryGateWayById(edit.getId());
        assertEquals("renamed " + run, edited.getName());
        assertEquals("1002", edited.getEcCode());
        assertTrue(baseInfo.queryByGwCode("R" + run + "A").getLastUpdateTime() > edit.getTime());

        // registered: SAS deletes the gateway SN first
        TGateWayBaseInfo b = baseInfo.queryByGwCode("R" + run + "B");
        baseInfo.deleteGateWayById(b.getId(), "R" + run + "B", "1001", 2);
        assertTrue(SasStandIn.CALLS.contains("delGatewaySn 1001 R" + run + "B"));
        assertFalse(baseInfo.isGwCodeExist("R" + run + "B", null));
    }

    @Test
    public void protectedSubnets() throws Exception {
        String gw = gateway("GS" + run).getGwCode();
        TGateWaySubnet net = new TGateWaySubnet();
        net.setGwCode(gw);
        net.setNetworkIp("192.168.10.0");
        net.setSubnetMask("255.255.255.0");
        // checkSubnet returns true for a new subnet, and for one already saved it throws rather
        // than returning false.
        assertTrue(config.checkSubnet(net));
        config.saveSubnet(net);
        assertTrue(SasStandIn.CALLS.contains("addGatewaySubNet " + gw + " [192.168.10.1-192.168.10.254/255.255.255.0]"));
        try {
            config.checkSubnet(net);
            fail("duplicate subnet passed the check");
        } catch (GmsException e) {
            assertEquals("受保护子网已存在", e.getMessage());
        }
        net.setNetworkIp("172.16.0.0");
        net.setSubnetMask("16");
        config.saveSubnet(net);

        List<TGateWaySubnet> list = config.getAllGateWaySubnet(gw).getDataList();
        assertEquals(2, list.size());
        TGateWaySubnet first = list.get(0);
        config.delSubnet(gw, first.getUuid());
        assertTrue(SasStandIn.CALLS.contains("delGatewaySubNet " + gw + " [192.168.10.1-192.168.10.254/255.255.255.0]"));
        assertEquals(1, config.getAllGateWaySubnet(gw).getTotalCount());

        // reload from SAS: SAS now holds the 172.16 subnet only
        config.updateSasSubnetListByGwCode(gw);
        assertEquals("172.16.255.254", config.getAllGateWaySubnet(gw).getDataList().get(0).getSubnetIpEnd());
        try {
            config.updateSasSubnetListByGwCode("offline-" + run);
            fail("SAS failure not reported");
        } catch (GmsException e) {
            assertEquals("调用sas获取受保护子网时失败", e.getMessage());
        }
    }

    @Test
    public void seniorConfigAndReload() throws Exception {
        String gw = "GC" + run;
        GateWayConfigBean ntp = new GateWayConfigBean();
        ntp.setConfig(Collections.singletonMap("server", "ntp.example"));
        // Configuration is written with the "ntp.set" command and read back with "ntp.show".
        assertTrue(config.saveSeniorConfig(gw, "ntp.set", ntp));
        assertEquals("ntp.example", config.loadSeniorConfig(gw, "ntp.show").getConfig().get("server"));
        assertTrue(config.reloadGwConfigInfo(gw));
        // For an unreachable gateway, reload reports false and load returns null instead of
        // throwing.
        assertFalse(config.reloadGwConfigInfo("offline-" + run));
        assertNull(config.loadSeniorConfig("offline-" + run, "ntp.show"));
    }

    @Test
    public void gatewayCommands() {
        // The command is passed on to SAS, which records it; an unreachable gateway gives false.
        assertTrue(monitor.commandHandler("GD" + run, "system.reboot"));
        assertTrue(SasStandIn.CALLS.contains("doCommandHandle GD" + run + " system.reboot"));
        assertFalse(monitor.commandHandler("offline-" + run, "vpnserver.stop"));
    }

    @Test
    public void onlineUsers() throws Exception {
        String ec = "2" + run;
        String gw = registered("GO" + run, ec);
        long now = System.currentTimeMillis();
        // Two online samples a minute apart, with counts 1 then 2. Only the later uuid has user
        // rows: two users with upload and download totals.
        db.update("INSERT INTO t_sas_gw_online (c_gw_code, n_time, n_count, c_uuid) VALUES (?,?,?,?), (?,?,?,?)",
                gw, now - 60000, 1, "u1-" + run, gw, now, 2, "u2-" + run);
        db.update("INSERT INTO t_sas_gw_onlineuser (c_uuid, c_sn, c_ip, n_online_time, n_uploaded, n_downloaded) VALUES (?,?,?,?,?,?), (?,?,?,?,?,?)",
                "u2-" + run, "SN-USER-1", "10.0.0.5", now, 10, 20, "u2-" + run, "SN-USER-2", "10.0.0.6", now, 30, 40);

        // One entry for the EC's one gateway, carrying the latest count 2 as a string.
        List<GateWayOnLineBean> online = config.getGwOnlineUser(ec);
        assertEquals(1, online.size());
        assertEquals("2", online.get(0).getUserCount());
        // The window from two minutes ago to now covers both samples.
        assertEquals(2, audit.getOnlineCount(gw, now - 120000, now).size());
        LitePaging<GateWayOnlineuser> users = audit.getUserDetail("u2-" + run, 1, 10);
        assertEquals(2, users.getTotalCount());
        assertEquals(Integer.valueOf(2), audit.getLatestOnlineCount(gw).getOnlineCount());
        Map<String, Object> live = audit.gatewayOnline(gw);
        assertEquals(3, live.get("count"));
        // An unreachable gateway gives null rather than an empty map.
        assertNull(audit.gatewayOnline("offline-" + run));
    }

    @Test
    public void gatewayLogs() throws Exception {
        String gw = gateway("GL" + run).getGwCode();
        long now = System.currentTimeMillis();
        // Two alarms: level 1 one second ago and level 2 now.
        db.update("INSERT INTO t_sas_gw_alarm (c_gw_code, n_level, n_alarm_time, c_content) VALUES (?,?,?,?), (?,?,?,?)",
                gw, 1, now - 1000, "cpu high", gw, 2, now, "disk full");
        db.update("INSERT INTO t_sas_gw_syslog (c_gw_code, n_type, n_time, c_content) VALUES (?,?,?,?), (?,?,?,?)",
                gw, 5, now, "vpn started", gw, 120, now, "admin login");
        db.update("INSERT INTO t_sas_gw_userlog (c_gw_code, c_sn, n_type, n_time, c_content) VALUES (?,?,?,?,?)",
                gw, "SN-USER-1", 1, now, "login");
        db.update("INSERT INTO t_sas_gw_user_logoutlog (c_gw_code, c_sn, n_type, n_time, c_content) VALUES (?,?,?,?,?)",
                gw, "SN-USER-1", 2, now, "logout");
        db.update("INSERT INTO t_sas_gw_authlog (c_gw_code, c_sn, n_type, n_time, c_content) VALUES (?,?,?,?,?)",
                gw, "SN-USER-2", 1, now, "auth ok");

        LitePaging<GateWayAlarm> all = alarm.getGateWayAlarm(null, null, gw, 1, 10, null, null);
        assertEquals(2, all.getTotalCount());
        // The newest alarm comes first. A DateQueryBean starting 10 ms ago keeps only the level-2
        // alarm, and the level filter 1 keeps only the level-1 one.
        assertEquals("disk full", all.getDataList().get(0).getContent());
        assertEquals(1, alarm.getGateWayAlarm(new DateQueryBean(now - 10, null), null, gw, 1, 10, null, null).getTotalCount());
        assertEquals(Integer.valueOf(1), alarm.getGateWayAlarm(null, 1, gw, 1, 10, null, null).getDataList().get(0).getAlarmLevel());

        // The sys filter returns the type-5 row and the admin filter counts the type-120 row, so
        // each type falls under one enum value.
        LitePaging<GateWaySysLog> sys = audit.getSysLog(gw, null, GateWaySysLog.ENUM_TYPE.sys.value, 1, 10, null, null);
        assertEquals("vpn started", sys.getDataList().get(0).getContent());
        assertEquals(1, audit.getSysLog(gw, null, GateWaySysLog.ENUM_TYPE.admin.value, 1, 10, null, null).getTotalCount());
        // Two user log rows are counted together, one from the login table and one from the logout
        // table.
        assertEquals(2, audit.getUserLog(gw, null, null, 1, 10, null, null).getTotalCount());
        // The name is not in the inserted auth row, so the service resolves it from the SN.
        assertEquals("Li Si", audit.getAuditLog(gw, null, 1, 10, null, null).getDataList().get(0).getUserName());
    }

    @Test
    public void gatewayPerformance() throws Exception {
        String ec = "3" + run;
        String gw = registered("GP" + run, ec);
        long now = System.currentTimeMillis();
        // Two samples one millisecond apart. Only the used memory differs: 4096, then 4097, of
        // 8192.
        for (int i = 0; i < 2; i++) {
            db.update("INSERT INTO t_sas_gw_monitor (c_gw_code, n_time, c_cpu, c_mem, c_disk, c_network, c_loadaverage) VALUES (?,?,?,?,?,?,?)",
                    gw, now - 1000 + i, "[0.5,0.7]", "{\"total\":\"8192\",\"used\":\"" + (4096 + i) + "\"}",
                    "{\"total\":\"1048576\",\"used\":\"524288\"}", "[{\"name\":\"eth0\",\"in_bytes\":1048576,\"out_bytes\":2097152}]",
                    "{\"last_1min\":0.5,\"last_5min\":0.4,\"last_15min\":0.3}");
        }
        List<Map<String, Object>> cpu = monitor.getMonitorHistorys(gw, "cpu", null, null);
        assertEquals(2, cpu.size());
        // The CPU array [0.5, 0.7] averages to 0.6, reported as the percentage 60.0.
        assertEquals(60.0, monitor.formatCpuData(cpu).get(0).get("cpu"));
        assertEquals(2, monitor.formatNetworkData(monitor.getMonitorHistorys(gw, "net", null, null)).get("input").get("eth0").size());
        assertNull(monitor.getMonitorHistorys("none-" + run, "cpu", null, null));
        // Uses the later sample: 4097 / 8192 is 0.50012, kept to two decimals as 50.01, where the
        // earlier sample would give 50.0. The expected load 0.4 equals both last_5min and the mean
        // of the three load values.
        assertEquals(Double.valueOf(50.01), monitor.getMemoryRate(monitor.getPerformanceInfo(gw)));
        assertEquals(0.4, monitor.getLoadRate(monitor.getPerformanceInfo(gw)), 1e-9);

        // CPU at 60 exceeds the first threshold, 50, so its status is error. Memory at 50.01 is
        // under 80, so it is normal. That one error makes the run status error.
        WarnValueBean warn = new WarnValueBean("50", "80", "80");
        List<GateWayMonitorBean> byEc = monitor.getGwInfoByEcCodes(ec, "EC " + ec, null, null, warn);
        GateWayQueryBean q = byEc.get(0).getGatewayList().get(0);
        assertEquals(GateWayQueryBean.GATEWAY_RUN_STATUS.error.value, q.getCpuStatus());
        assertEquals(GateWayQueryBean.GATEWAY_RUN_STATUS.normal.value, q.getMemStatus());
        assertEquals(GateWayQueryBean.GATEWAY_RUN_STATUS.error.value, q.getRunStatus());

        // With 80 for every threshold, the same gateway is normal.
        GateWayMonitorBean live = monitor.getSasGwInfoByEcCodes(ec, null, null, new WarnValueBean("80", "80", "80"));
        assertEquals(GateWayQueryBean.GATEWAY_RUN_STATUS.normal.value, live.getGatewayList().get(0).getRunStatus());
        GateWayRunRateBean rate = monitor.getSasGwInfoByGwCode(gw);
        // These rates, 30 and 25, differ from the 60 and 50.01 computed from the inserted monitor
        // rows.
        assertEquals(Double.valueOf(30.0), rate.getCpuRate());
        assertEquals(Double.valueOf(25.0), rate.getMemRate());
    }
}
