// Stand-in for the SAS gateway server (a separate product that commands the gateways): serves the
// 123 "sas" interfaces over the platform RPC, answers "done" with plain sample data, keeps the
// subnets and configs it was sent per gateway, and records every call in CALLS. A gateway id that
// is blank or starts with "offline" gets resultFlag "fail", as a gateway SAS cannot reach.
package com.ralvalor.cssp.sas.rpc.standin;

import com.ralvalor.cssp.sas.rpc.bean.ConfigBean;
import com.ralvalor.cssp.sas.rpc.bean.DeviceRunInfoBean;
import com.ralvalor.cssp.sas.rpc.bean.GatewaySnBean;
import com.ralvalor.cssp.sas.rpc.bean.OnlineResultBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.bean.SubNetConfigBean;
import com.ralvalor.cssp.sas.rpc.service.IDemoService;
import com.ralvalor.cssp.sas.rpc.service.IGateWayCommandService;
import com.ralvalor.cssp.sas.rpc.service.IGateWayMonitorService;
import com.ralvalor.cssp.sas.rpc.service.IGateWaySnService;
import com.ralvalor.cssp.sas.rpc.service.IGatewayConfigService;
import com.ralvalor.cssp.sas.rpc.service.IGatewaySubnetService;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Implements six RPC interfaces in one class. The two maps belong to the instance, while CALLS is
 * static and shared by every instance. Every method except queryLastName goes through result(), so
 * each call is logged and recorded before its flag is chosen.
 */
public class SasStandIn implements IGateWayMonitorService, IGatewayConfigService, IGateWayCommandService,
        IGatewaySubnetService, IGateWaySnService, IDemoService {

    private static final Logger LOG = LoggerFactory.getLogger(SasStandIn.class);
    /**
     * Used when main gets no argument; a first argument replaces it and must parse as an int, or
     * main throws NumberFormatException.
     */
    public static final int DEFAULT_PORT = 7125;
    /**
     * Text of each call in arrival order, such as "cfgReload gw1"; the copy-on-write list lets
     * readers iterate while RPC calls append.
     */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    /**
     * Subnets per gateway id, appended by addGatewaySubNet and pruned by delGatewaySubNet; the
     * lists are copy-on-write, so removeIf and readers can overlap.
     */
    private final Map<String, List<SubNetConfigBean>> subnets = new ConcurrentHashMap<>();
    /**
     * Last saved config per key "gatewayId|type", where the type drops ".set" on save and ".show"
     * on read, so ("gw1", "net.set") and ("gw1", "net.show") share the key "gw1|net".
     */
    private final Map<String, ConfigBean> configs = new ConcurrentHashMap<>();

    /** Starts the stand-in: java ... SasStandIn [port] (default 7125). */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    public static void start(int port) throws Exception {
        GenericApplicationContext ctx = new GenericApplicationContext();
        ctx.registerBean(SasStandIn.class);
        ctx.refresh();
        SpringBeanUtil.setContext(ctx);
        ProviderStarter.NETTY.start("127.0.0.1", port);
    }

    private static SasResultBean result(String gatewayId, String call, Object result) {
        // The call is recorded before the check, so failing calls appear in CALLS too.
        CALLS.add(call);
        LOG.info("SAS asked: {}", call);
        SasResultBean bean = new SasResultBean();
        // Trim is used only for the blank test: "offline-7" fails, "gw1" is done, and " offline"
        // with a leading space is also done because startsWith sees the space.
        boolean fail = gatewayId == null || gatewayId.trim().isEmpty() || gatewayId.startsWith("offline");
        bean.setResultFlag(fail ? "fail" : "done");
        bean.setResult(fail ? "gateway not reachable" : result);
        return bean;
    }

    @Override
    public SasResultBean gatewayOnline(String gatewayId) {
        OnlineResultBean online = new OnlineResultBean();
        // Count is fixed at 3 and uuid prefixes the id, so "gw1" yields uuid "sas-gw1".
        online.setCount(3);
        online.setUuid("sas-" + gatewayId);
        return result(gatewayId, "gatewayOnline " + gatewayId, online);
    }

    @Override
    public SasResultBean gatewayMonitor(String... gatewayIds) {
        List<DeviceRunInfoBean> list = new ArrayList<>();
        // One record per id, each with the same fixed JSON content and the current time in
        // milliseconds.
        for (String id : gatewayIds) {
            DeviceRunInfoBean bean = new DeviceRunInfoBean();
            bean.setGwCode(id);
            bean.setTime(System.currentTimeMillis());
            bean.setContent("{\"cpu\":[0.2,0.4],\"mem\":{\"total\":8589934592,\"used\":2147483648},\"disk\":{\"total\":107374182400,\"used\":26843545600},"
                    + "\"load\":{\"last_1min\":0.5,\"last_5min\":0.7,\"last_15min\":0.9}}");
            list.add(bean);
        }
        // Only the first id decides the flag: an empty call passes null and so fails, while
        // ["gw1", "offline2"] is done and returns both records.
        return result(gatewayIds.length == 0 ? null : gatewayIds[0], "gatewayMonitor " + Arrays.toString(gatewayIds), list);
    }

    @Override
    public SasResultBean getGatewayCfg(String gatewayId, String type) {
        ConfigBean config = configs.get(gatewayId + "|" + type.replace(".show", ""));
        // A key never saved gets an empty ConfigBean with an empty config map rather than null.
        if (config == null) {
            config = new ConfigBean();
            config.setConfig(new HashMap<>());
        }
        return result(gatewayId, "getGatewayCfg " + gatewayId + " " + type, config);
    }

    @Override
    public SasResultBean saveGatewayCfg(String gatewayId, String type, ConfigBean configBean) {
        // A later save for the same key replaces the earlier bean.
        configs.put(gatewayId + "|" + type.replace(".set", ""), configBean);
        return result(gatewayId, "saveGatewayCfg " + gatewayId + " " + type + " " + configBean.getConfig(), null);
    }

    @Override
    public SasResultBean cfgReload(String gatewayId) {
        return result(gatewayId, "cfgReload " + gatewayId, null);
    }

    @Override
    public SasResultBean doCommandHandle(String sn, String command) {
        // The serial number takes the gateway id's place in the fail check.
        return result(sn, "doCommandHandle " + sn + " " + command, null);
    }

    @Override
    public SasResultBean getGatewaySubNet(String gatewayId) {
        // Returns a copy, empty for an unknown gateway, so the stored list itself is never handed
        // out.
        return result(gatewayId, "getGatewaySubNet " + gatewayId,
                new ArrayList<>(subnets.getOrDefault(gatewayId, new ArrayList<>())));
    }

    @Override
    public SasResultBean addGatewaySubNet(String gatewayId, List<SubNetConfigBean> subNetList) {
        // Appends without checking for duplicates, so adding the same subnet twice stores it
        // twice.
        subnets.computeIfAbsent(gatewayId, k -> new CopyOnWriteArrayList<>()).addAll(subNetList);
        return result(gatewayId, "addGatewaySubNet " + gatewayId + " " + describe(subNetList), null);
    }

    @Override
    public SasResultBean delGatewaySubNet(String gatewayId, List<SubNetConfigBean> subNetList) {
        // An unknown gateway gets a fresh list that is never stored, so the deletes change
        // nothing.
        List<SubNetConfigBean> list = subnets.getOrDefault(gatewayId, new ArrayList<>());
        for (SubNetConfigBean del : subNetList) {
            list.removeIf(s -> s.getEndIp().equals(del.getEndIp()) && s.getMask().equals(del.getMask()));
        }
        return result(gatewayId, "delGatewaySubNet " + gatewayId + " " + describe(subNetList), null);
    }

    @Override
    public SasResultBean updateSn(String gatewayId, List<GatewaySnBean> snList) {
        return result(gatewayId, "updateSn " + gatewayId, null);
    }

    @Override
    public SasResultBean delGatewaySn(String gatewayId, String name) {
        return result(gatewayId, "delGatewaySn " + gatewayId + " " + name, null);
    }

    @Override
    public String queryLastName(String patriarchName) {
        // Echoes the name and records it without going through result(), so no flag is set and no
        // argument can make it fail.
        CALLS.add("queryLastName " + patriarchName);
        LOG.info("SAS asked: queryLastName {}", patriarchName);
        return patriarchName;
    }

    private static String describe(List<SubNetConfigBean> list) {
        StringBuilder sb = new StringBuilder();
        for (SubNetConfigBean s : list) {
            sb.append('[').append(s.getStartIp()).append('-').append(s.getEndIp()).append('/').append(s.getMask()).append(']');
        }
        return sb.toString();
    }
}
