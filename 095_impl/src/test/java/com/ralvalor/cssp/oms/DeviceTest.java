/*
 * Checks device lookups, certificate lookups and unlock-code generation through the device
 * service, using sample cards CARD0001 and CARD0003. Lookups that find nothing return null or an
 * empty string, not an exception. Unlock-code errors come as UnlockCodeException, while the
 * third-party phone unlock reports its errors in the result message.
 */
package com.ralvalor.cssp.oms;

import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.cssp.oms.unlock.service.IDeviceUnlockService;
import com.ralvalor.unlockcode.UnlockCodeException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Device info and unlock codes (checks that need no other service). */
public class DeviceTest {
    private final IDeviceService devices = OmsServer.refer(IDeviceService.class);
    private final IDeviceUnlockService unlock = OmsServer.refer(IDeviceUnlockService.class);

    /**
     * Builds a device query. The tests use search type 1 with a card number and type 3 with an
     * IMEI.
     */
    private static DeviceQueryBean query(int type, String value) {
        DeviceQueryBean q = new DeviceQueryBean();
        q.setSearchType(type);
        q.setSearchValue(value);
        return q;
    }

    @Test
    public void deviceWithItsAccountAndCertificates() {
        DeviceInfoBean card = devices.queryDevice(query(1, "CARD0001"));
        assertEquals(4, (int) card.getAssetType());
        assertEquals("SC0001", card.getSerialCode());
        assertEquals("zhangsan01", card.getAccount());
        assertEquals("1A2B3C01", card.getCertSm2EncSn());
        DeviceInfoBean phone = devices.queryDevice(query(3, "IMEI860001"));
        assertEquals("CARD0003", phone.getCardNo());
        assertEquals("lisi000002", phone.getAccount());
        // A value with no match gives null, while an unknown serial in queryCertBySn gives an
        // empty string.
        assertNull(devices.queryDevice(query(2, "NO-SUCH")));
        assertTrue(devices.queryCertBySn("1A2B3C01").startsWith("MIIB"));
        assertEquals("", devices.queryCertBySn("NO-SUCH"));
        assertEquals("SC0003", devices.queryDeviceSnByCardNo("CARD0003"));
    }

    @Test
    public void unlockCodes() {
        // The uid row is inserted again with INSERT IGNORE, so repeated runs leave exactly one
        // row.
        OmsServer.unlockUidRow();
        // For "UIDOMS0001ABCD" the result is its first ten characters, "UIDOMS0001", and that uid
        // maps to customer 1001.
        String uid = devices.usn2UID("UIDOMS0001ABCD");
        assertEquals("UIDOMS0001", uid);
        assertEquals(1001L, (long) devices.queryCustomerId(uid));
        assertEquals(32, devices.getEnSCode("CARD0001", "UNLOCK-0001").length());
        assertEquals(32, devices.genDCode("UIDOMS0001ABCD", "UNLOCK-0101").length());
        try {
            // A code made of a single space counts as missing and throws the parameter error
            // checked below.
            devices.getEnSCode("CARD0001", " ");
            fail();
        } catch (UnlockCodeException e) {
            assertEquals("参数错误:cardid和code是必须的", e.getMessage());
        }
        try {
            devices.usn2UID("SHORT");
            fail();
        } catch (UnlockCodeException e) {
            assertTrue(e.getMessage().startsWith("UnlockCodeWrap异常,错误码:"));
        }
    }

    @Test
    public void thirdPartyPhoneUnlockChecksItsInput() {
        assertEquals("动态标识为空", unlock.genPhoneUnlockCode(" ", 1001L).getMsg());
        // A lowercase identifier asked for by customer 1002 is answered with a message and no
        // unlock code, not with an exception.
        UnlockPhoneResultBean other = unlock.genPhoneUnlockCode("uidoms0001abcd", 1002L);
        assertEquals("该设备不属于该客户", other.getMsg());
        assertNull(other.getUnlockCode());
    }
}
