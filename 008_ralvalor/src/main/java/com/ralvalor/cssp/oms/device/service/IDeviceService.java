package com.ralvalor.cssp.oms.device.service;

import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.platform.rpc.RemoteService;

/** Devices, their certificates, key re-sync records and unlock codes. */
@RemoteService(serviceCode = "oms")
public interface IDeviceService {
    /** Key re-sync record done. */
    Integer IS_EXECUTE = 1;
    /** Key re-sync record still to do. */
    Integer IS_NOT_EXECUTE = 0;
    /** Upload the key of a newly bound device. */
    Integer OPT_ADD = 1;
    /** Re-initialise the account key after an unbind. */
    Integer OPT_DEL = 2;

    DeviceInfoBean queryDevice(DeviceQueryBean queryBean);

    String queryCertBySn(String sn);

    String queryDeviceSnByCardNo(String cardNo);

    /** Records a key operation that failed, for the re-sync jobs. */
    void saveBindDeviceKuep(DeviceKeyInfo deviceKeyInfo);

    /** Secure pass code of a card from its static unlock code. */
    String getEnSCode(String cardId, String lockCode);

    String usn2UID(String usn);

    /** Dynamic unlock code of a phone. */
    String genDCode(String usn, String key);

    Long queryCustomerId(String uid);
}
