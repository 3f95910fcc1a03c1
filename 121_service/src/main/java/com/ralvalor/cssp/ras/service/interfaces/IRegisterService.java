package com.ralvalor.cssp.ras.service.interfaces;

import com.ralvalor.cssp.ras.service.bean.auth.DeviceBind;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceTestStatus;
import com.ralvalor.cssp.ras.service.bean.result.DeviceBindResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 注册接口
 */
@RemoteService(serviceCode = "RAS")
public interface IRegisterService {

    /**
     * 将客户端信息注册到服务端
     * @param regist
     * @throws IllegalArgumentException
     * @throws Exception
     */
    RegistResult registAccount(Regist regist)throws IllegalArgumentException,
            Exception;

    /**
     * 注册设备号
     * @param deviceBind
     * @throws IllegalArgumentException
     * @throws Exception
     */
    DeviceBindResult registDevice(DeviceBind deviceBind)throws IllegalArgumentException,
            Exception;

    /**
     * 用来判断该设备是否可以注册或是否可以登录
     * @param deviceBind
     * @throws IllegalArgumentException
     * @throws Exception
     */
    DeviceTestStatus registTest(DeviceBind deviceBind)throws IllegalArgumentException,
            Exception;
    
    /**
     * 手机号码是否可以注册
     * @param mobile
     */
    boolean checkMobile(String mobile);
    
    /**
     * 注册手机短信到服务端
     * @param bean
     */
    RegistMobileResult registMobile(RegistMobile bean);

}
