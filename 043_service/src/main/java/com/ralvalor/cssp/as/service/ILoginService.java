package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.MultiClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * <p>Description: 客户端登录service</p >
 */
@RemoteService(serviceCode = AS.SERVICE_CODE)
public interface ILoginService {
    /**
     * 根据账户名查询证书,返回该获得证书是否合法
     *
     * @param account         :账号
     * @param category        :实体类型
     */
    Cert queryCert(String account, int category);

    /**
     * 单服务客户端登录：仅仅登录一个服务
     *
     * @param request
     */
    ResultBean singleClientLogin(ClientLoginReq request) ;

    /**
     * 多服务客户端登录
     *
     * @param request
     */
    ResultBean multiClientLogin(ClientLoginReq request);

    /**
     * 多服务综合登录
     *
     * @param request
     */
    ResultBean multiClientSynthesizeLogin(MultiClientLoginReq request);

    /**
     * 用户登出。
     *
     * @param account  账号
     * @param deviceId 设备id
     * @return 结果码
     */
    int logout(String account, String deviceId);

}
