package com.ralvalor.cssp.ams.system.service;

import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.Map;

/**
 * 功能菜单服务
 */
@RemoteService(serviceCode = "ams")
public interface IFunctionService {

    /** 用户可用的功能菜单（用户无id时按类型取全部），键为菜单链接 */
    Map<String, Menu> queryAllFunctions(TUser user);
}
