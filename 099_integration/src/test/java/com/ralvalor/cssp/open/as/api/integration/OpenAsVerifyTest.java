package com.ralvalor.cssp.open.as.api.integration;

import static org.junit.Assert.assertEquals;

import com.ralvalor.cssp.open.as.api.rpc.service.AsService;
import com.ralvalor.cssp.open.as.api.rpc.service.bean.RequestBean;
import com.ralvalor.cssp.open.as.signature.SignatureUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the open-AS service started from its own IntegrationConfig (system.properties: RPC 7105,
 * Thrift 9105, DB open_as with the rows of sql/open_as.sql), called over RPC and Thrift.
 */
public class OpenAsVerifyTest {

    /**
     * Hex key and IV; every request built by req reuses IV as its seqId.
     */
    private static final String KEY = "0123456789abcdeffedcba9876543210";
    private static final String IV = "0102030405060708";

    private static AsService rpc;

    @BeforeClass
    public static void start() {
        // The service is started in-process first, then a consumer entry named "open-as" is
        // pointed at its RPC port with a 5 s timeout.
        MicroService.me().init(new IntegrationConfig());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(7105);
        service.setTimeoutMillis(5000);
        ServicePool.addService("open-as", service);
        rpc = DefaultServiceRefer.getServiceRefer(AsService.class);
    }

    private static RequestBean req(String appId, String serverId, String data, String signature) {
        RequestBean bean = new RequestBean();
        bean.setAppId(appId);
        bean.setServerId(serverId);
        bean.setSignData(data);
        // seqId is fixed to IV, the same value passed to SignatureUtil, so whether a MAC matches
        // depends only on key and data.
        bean.setSeqId(IV);
        bean.setSignature(signature);
        return bean;
    }

    @Test
    public void verifyOverRpc() throws Exception {
        String data = "order=42&amount=100";
        String sign = SignatureUtil.signature(KEY, data, IV);
        assertEquals(0, rpc.verify(req("app1", "srv1", data, sign)));
        // An upper-cased signature is still accepted, so the hex comparison ignores case.
        assertEquals(0, rpc.verify(req("app1", "srv1", data, sign.toUpperCase())));
        // Appending one character to the data changes the MAC, which gives -1.
        assertEquals(-1, rpc.verify(req("app1", "srv1", data + "x", sign)));
    }

    @Test
    public void verifyOverThrift() throws Exception {
        String data = "hello";
        String sign = SignatureUtil.signature(KEY, data, IV);
        try (TSocket socket = new TSocket("127.0.0.1", 9105)) {
            socket.open();
            com.ralvalor.cssp.open.as.api.thrift.service.AsService.Client client =
                    new com.ralvalor.cssp.open.as.api.thrift.service.AsService.Client(new TBinaryProtocol(socket));
            // The Thrift argument order differs from the bean: signature comes before signData.
            assertEquals(0, client.verify("app1", "srv1", sign, data, IV));
            // An unknown appId over Thrift yields the same 100009 as over RPC.
            assertEquals(100009, client.verify("nope", "srv1", sign, data, IV));
        }
    }

    @Test
    public void rejectsMissingFieldsAndUnknownOrDisabledParties() throws Exception {
        String sign = SignatureUtil.signature(KEY, "d", IV);
        // Each call changes one input of an otherwise valid app1/srv1 request; a blank " "
        // serverId is rejected just like an empty one.
        assertEquals(100001, rpc.verify(req("", "srv1", "d", sign)));
        assertEquals(100002, rpc.verify(req("app1", " ", "d", sign)));
        assertEquals(100003, rpc.verify(req("app1", "srv1", "d", null)));
        assertEquals(100004, rpc.verify(req("app1", "srv1", "", sign)));
        assertEquals(100006, rpc.verify(req("app3", "srv1", "d", sign)));
        assertEquals(100007, rpc.verify(req("app2", "srv1", "d", sign)));
        assertEquals(100008, rpc.verify(req("app1", "srv2", "d", sign)));
        assertEquals(100009, rpc.verify(req("ghost", "srv1", "d", sign)));
        assertEquals(100010, rpc.verify(req("app1", "srv9", "d", sign)));
    }
}
