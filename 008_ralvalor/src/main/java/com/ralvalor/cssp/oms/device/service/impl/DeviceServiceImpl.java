/*
 * Serves the device remote service by delegation: queries, customer lookup and record saves go
 * straight to DeviceBusiness, while the three unlock-code methods call UnlockCodeWrap statically
 * and touch no database. No method adds checks, caching or conversion, so arguments and results
 * pass through unchanged.
 */
package com.ralvalor.cssp.oms.device.service.impl;

import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.business.DeviceBusiness;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.unlockcode.UnlockCodeWrap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** IDeviceService over DeviceBusiness and the unlock-code library. */
@Component
public class DeviceServiceImpl implements IDeviceService {
    /**
     * Filled by Spring; an instance built with new has it null, and every delegating method then
     * throws NullPointerException.
     */
    @Autowired
    private DeviceBusiness deviceBusiness;

    @Override
    public DeviceInfoBean queryDevice(DeviceQueryBean queryBean) {
        return deviceBusiness.queryDevice(queryBean);
    }

    @Override
    public String queryCertBySn(String sn) {
        return deviceBusiness.queryCertBySn(sn);
    }

    @Override
    public String queryDeviceSnByCardNo(String cardNo) {
        return deviceBusiness.queryDeviceSnByCardNo(cardNo);
    }

    @Override
    public void saveBindDeviceKuep(DeviceKeyInfo deviceKeyInfo) {
        // The interface method name differs from the business one; the record is handed on as it
        // is.
        deviceBusiness.saveDeviceKey(deviceKeyInfo);
    }

    @Override
    public String getEnSCode(String cardId, String lockCode) {
        // The unlock-code methods use only their arguments, with no bean state or database.
        return UnlockCodeWrap.getEnSCode(cardId, lockCode);
    }

    @Override
    public String usn2UID(String usn) {
        return UnlockCodeWrap.usn2UID(usn);
    }

    @Override
    public String genDCode(String usn, String key) {
        return UnlockCodeWrap.genDCode(usn, key);
    }

    @Override
    public Long queryCustomerId(String uid) {
        return deviceBusiness.queryCustomerId(uid);
    }
}
