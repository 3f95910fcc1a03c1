package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.cssp.oms.unlock.service.IDeviceUnlockService;
import com.ralvalor.unlockcode.UnlockCodeWrap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Third-party phone unlock through ums (142_service, port 7117) and acs (024_service, port
 * 7102), which hold the static unlock codes; they are started from their modules when not running.
 */
public class UnlockTest {
    private static Process acs;
    private static Process ums;

    @BeforeClass
    public static void services() throws Exception {
        acs = OmsServer.startService("024_service", 7102);
        ums = OmsServer.startService("142_service", 7117);
    }

    @AfterClass
    public static void stopServices() {
        OmsServer.stop(ums);
        OmsServer.stop(acs);
    }

    @Test
    public void dynamicUnlockCodeAndQrImage() {
        OmsServer.unlockUidRow();
        IDeviceUnlockService unlock = OmsServer.refer(IDeviceUnlockService.class);
        UnlockPhoneResultBean result = unlock.genPhoneUnlockCode("uidoms0001abcd", 1001L);
        assertEquals("success", result.getMsg());
        assertEquals(UnlockCodeWrap.genDCode("UIDOMS0001ABCD", "UNLOCK-0101"), result.getUnlockCode());
        assertTrue(result.getUnlockImageBase64().startsWith("data:image/png;base64,iVBOR"));
        // a uid without a static unlock code
        assertEquals("该设备不属于该客户", unlock.genPhoneUnlockCode("NOSUCHUID1ABCD", 1001L).getMsg());
    }
}
