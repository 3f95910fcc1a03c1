package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * queryPnTokens and queryPntokens differ only in letter case. Both take List<String>, so Java
 * would not allow them to share one name as overloads.
 */
@RemoteService(serviceCode = AS.SERVICE_CODE)
public interface ITicketService {
    /**
     * 校验ticket有效性
     * @param tk
     * @return 校验结果
     */
    ResultBean verifyTicket(String tk);

    /**
     * 用户在PN下对应的所有token集合
     * @param accounts 终端账号集合
     * @return token集合
     */
    List<String> queryPnTokens(List<String> accounts);


    /**
     * 用户在PN下对应的所有token集合
     * @param devices
     */
    Map<String, List<Map<String, Object>>> queryPntokens(List<String> devices);

    /**
     * 查询在线设备
     */
    Map<String, List<Map<String, Object>>> queryOnlineDevices(List<String> devices);

    /**
     * 获取所有的推送id
     * @return 所有的推送id
     */
    List<String> queryAllPnTokens();
}
