package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 描述：as服务提供接口
 */
@RemoteService(serviceCode = "as")
public interface ITicketService {
    
    /**
     * 验证ticket是否有效
     * @param ticket
     * @return
     */
    ResultBean verifyTicket(String ticket);
    
    /**
     * 获取已绑定令牌列表
     * @param pnTokens
     * @return
     */
    List<String> queryPnTokens(List<String> pnTokens);
    
    /**
     * 按令牌查询对应的信息
     */
    Map<String, List<Map<String, Object>>> queryPntokens(List<String> pnTokens);
    
    /**
     * 
     * 获取令牌对应的在线设备
     */
    Map<String,List<Map<String, Object>>> queryOnlineDevices(List<String> pnTokens) ;
}
