/*
 * Declares registration operations: account registration, device binding, device testing, a
 * mobile-number check and mobile registration. Each maps one request bean or string to a result
 * bean, a status enum or a boolean.
 */
package com.ralvalor.cssp.ras.business.interfaces;

import com.ralvalor.cssp.ras.service.bean.auth.DeviceBind;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceTestStatus;
import com.ralvalor.cssp.ras.service.bean.result.DeviceBindResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;

public interface IRegistBusiness {

    RegistResult regist(Regist regist) throws Exception;

    DeviceBindResult registDevice(DeviceBind device) throws Exception;

    DeviceTestStatus registTest(DeviceBind device) throws Exception;
    
    /**
     * This is the only method that takes a bare string and returns a plain boolean.
     */
    boolean checkMobile(String mobile);
    
    RegistMobileResult registMobile(RegistMobile registMobile);
}
