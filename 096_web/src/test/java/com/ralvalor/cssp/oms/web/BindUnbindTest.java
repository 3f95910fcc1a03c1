/*
 * Binds CARD0001 to zhangsan01 through the page's source check, destination check and addTerminal
 * steps, then unbinds CARD0002 from wangwu0003 and checks that the card moved to another account
 * with key data. The back-end services are started from their modules first and stopped in reverse
 * order afterwards. The test also writes directly to the local MySQL databases and calls the ums
 * and key services over RPC.
 */
package com.ralvalor.cssp.oms.web;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import com.jayway.jsonpath.JsonPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Binding a device to an account (RAS in the base service 7109, ums 7117, key 7116) and
 * unbinding one (ums with ams 7101 for the new account, key), on CARD0001/CARD0002 of acs.sql.
 */
public class BindUnbindTest {
    /**
     * Holds one slot per module in the same order as the modules array; a slot stays null when
     * that service was already listening.
     */
    private static final Process[] services = new Process[7];

    @BeforeClass
    public static void services() throws Exception {
        // Modules and ports are paired by index, so both arrays must stay the same length and
        // order.
        String[] modules = {"024_service", "140_ams", "002_ralvalor", "142_service", "047_base", "065_generated", "076_server"};
        int[] ports = {7102, 7103, 7101, 7117, 7109, 7115, 7116};
        for (int i = 0; i < modules.length; i++) {
            services[i] = OmsWeb.startService(modules[i], ports[i]);
        }
    }

    @AfterClass
    public static void stopServices() throws Exception {
        // Stops services in the reverse of their start order; stop ignores null slots.
        for (int i = services.length - 1; i >= 0; i--) {
            OmsWeb.stop(services[i]);
        }
    }

    @Test
    public void bindADeviceThenUnbindAnother() throws Exception {
        MockHttpSession s = OmsWeb.login();
        String cert;
        // Connects as root with an empty password to the local acs database; the insert below is
        // guarded by NOT EXISTS, so reruns add no duplicate.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement st = c.createStatement()) {
            // RAS reads the ums accounts: zhangsan01 holds CARD0001 there
            st.executeUpdate("INSERT INTO ums.t_account_asset (c_account, c_asset_identify, n_asset_type, c_card_no, n_time) SELECT 'zhangsan01', "
                    + "'CARD0001', 4, 'CARD0001', 0 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ums.t_account_asset WHERE c_card_no = 'CARD0001')");
            // Loads the stored Base64 certificate with serial 1A2B3C01.
            ResultSet rs = st.executeQuery("SELECT c_cert FROM t_cert WHERE c_cert_sn = '1A2B3C01'");
            rs.next();
            cert = rs.getString(1);
        }
        // The page sends certificates as hex, so the Base64 text is re-encoded as hex of the same
        // DER bytes.
        String hex = Hex.encodeHexString(Base64.decodeBase64(cert));
        AccountCertBean key = new AccountCertBean();
        key.setAccount("zhangsan01");
        key.setCert(cert);
        IKuepService kuep = DefaultServiceRefer.getServiceRefer(IKuepService.class);
        // Sets up the key service for zhangsan01 with this certificate before the bind steps that
        // read its kuepb and kuepid.
        kuep.accountKuepInit(Collections.singletonList(key));

        // An unknown account is refused already at the source check.
        OmsWeb.mvc().perform(post("/account/checkCardSrc.do").session(s).param("account", "nobody").param("cert", hex))
                .andExpect(jsonPath("$.message").value("帐号不存在"));
        MvcResult src = OmsWeb.mvc().perform(post("/account/checkCardSrc.do").session(s).param("account", "zhangsan01").param("cert", hex))
                .andExpect(jsonPath("$.success").value(true)).andReturn();
        // The kuepb and kuepid from the source check are passed on to addTerminal as encryptKuepri
        // and kuepId; kuepid is converted with toString because JSON may give a number.
        String kuepb = JsonPath.read(src.getResponse().getContentAsString(), "$.kuepb");
        String kuepId = JsonPath.read(src.getResponse().getContentAsString(), "$.kuepid").toString();
        // The destination check reads the card SN 5A000001 from the same certificate, and that
        // value is later sent as signRSACertSn.
        OmsWeb.mvc().perform(post("/account/checkCardDest.do").session(s).param("cert", hex))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.cardSn").value("5A000001"));
        // addTerminal checks the account on its own and refuses an unknown one with its own
        // message.
        OmsWeb.mvc().perform(post("/account/addTerminal.do").session(s).param("account", "nobody").param("cert", hex)
                .param("encryptKuepri", kuepb).param("kuepId", kuepId).param("signRSACertSn", "5A000001"))
                .andExpect(jsonPath("$.message").value("帐户不存在"));
        // On success the reply carries the new asset for CARD0001.
        OmsWeb.mvc().perform(post("/account/addTerminal.do").session(s).param("account", "zhangsan01").param("cert", hex)
                .param("encryptKuepri", kuepb).param("kuepId", kuepId).param("signRSACertSn", "5A000001"))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.assetInf.cardNo").value("CARD0001"));

        // Binds CARD0002 to wangwu0003 directly through ums, so the unbind below has a binding to
        // remove; bindDevice must return 1.
        IAccountService ums = DefaultServiceRefer.getServiceRefer(IAccountService.class);
        CardInfo card = new CardInfo();
        card.setAccount("wangwu0003");
        card.setCardNo("CARD0002");
        card.setSn("1A2B3C02");
        card.setCaAlg(2);
        assertEquals(1, ums.bindDevice(card));
        // An unknown card id is refused with a message before any unbinding happens.
        OmsWeb.mvc().perform(post("/device/unbindTerminal.do").session(s).param("cardId", "NOCARD").param("account", "wangwu0003").param("deviceType", "5"))
                .andExpect(jsonPath("$.message").value("待解绑的TF卡证书信息为空"));
        OmsWeb.mvc().perform(post("/device/unbindTerminal.do").session(s).param("cardId", "CARD0002").param("account", "wangwu0003").param("deviceType", "5"))
                .andExpect(jsonPath("$.success").value(true));
        // After the unbind, ums reports a different owner for CARD0002, and the key service must
        // report key data for that owner.
        String newAccount = ums.queryAccountByCardNo("CARD0002");
        assertNotEquals("wangwu0003", newAccount);
        assertTrue(kuep.checkAccoutsKuep(newAccount).get(newAccount));
    }
}
