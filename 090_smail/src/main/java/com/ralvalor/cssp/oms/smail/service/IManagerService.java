package com.ralvalor.cssp.oms.smail.service;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Published under service code "oms", the same code IServerConfigService uses. Every argument and
 * result here crosses the RPC boundary, including the paging result.
 */
@RemoteService(serviceCode = "oms")
public interface IManagerService {
    /**
     * 展示邮箱信息列表
     *
     * @param mail 邮箱实体
     * @param pageNo 当前页码
     * @param pageSize 每页获取数量
     * @param sort 排序字段
     * @param order 排序 asc|desc
     * @param dateQuery 根据时间区间查询
     */
    LitePaging<Mail> queryMails(Mail mail, Integer pageNo, Integer pageSize, String sort, String order, DateQueryBean dateQuery);

    /**
     * 新增邮箱
     *
     * @param mail 邮箱实体
     */
    void addMail(Mail mail);

    /**
     * 更新邮箱
     *
     * @param id 邮箱id
     */
    void updateMail(Long id);

    /**
     * 校验邮箱地址
     *
     * @param address 邮箱地址
     */
    boolean checkMail(String address);
}
