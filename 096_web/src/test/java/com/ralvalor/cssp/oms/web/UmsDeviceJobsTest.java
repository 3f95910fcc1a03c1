package com.ralvalor.cssp.oms.web;

import com.ralvalor.unlockcode.UnlockCodeWrap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Device unlock codes through ums (142_service, 7117) and acs (024_service, 7102). */
public class UmsDeviceJobsTest {
    private static Process acs;
    private static Process ums;

    @BeforeClass
    public static void services() throws Exception {
        acs = OmsWeb.startService("024_service", 7102);
        ums = OmsWeb.startService("142_service", 7117);
    }

    @AfterClass
    public static void stopServices() {
        OmsWeb.stop(ums);
        OmsWeb.stop(acs);
    }

    @Test
    public void usbKeyAndPhoneUnlockCodes() throws Exception {
        OmsWeb.unlockUidRow();
        MockHttpSession s = OmsWeb.login();
        OmsWeb.mvc().perform(post("/device/unlock/getUkeyUnlockCode.do").session(s).param("cardId", "CARD0001"))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.newKey").value("111111"))
                .andExpect(jsonPath("$.unlockCode").value(UnlockCodeWrap.getEnSCode("CARD0001", "UNLOCK-0001")));
        OmsWeb.mvc().perform(post("/device/unlock/getUkeyUnlockCode.do").session(s).param("cardId", "CARD0004"))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.message").value("解锁设备失败,未查询到静态解锁码"));
        OmsWeb.mvc().perform(post("/device/unlock/getMobileUnlockCode.do").session(s).param("usn", "UIDOMS0001ABCD"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.key").value(UnlockCodeWrap.genDCode("UIDOMS0001ABCD", "UNLOCK-0101")))
                .andExpect(jsonPath("$.qrCodeImage").value(startsWith("data:image/png;base64,")));
        OmsWeb.mvc().perform(post("/device/unlock/getMobileUnlockCode.do").session(s).param("usn", "SHORT"))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.message").value("设备动态标识不足14位"));
    }
}
