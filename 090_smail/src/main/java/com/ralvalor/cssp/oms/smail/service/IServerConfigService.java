package com.ralvalor.cssp.oms.smail.service;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Shares service code "oms" with IManagerService. Whether a config already exists is asked through
 * the separate queryMailConfigExist call. addMailConfig's signature alone does not answer it.
 */
@RemoteService(serviceCode = "oms")
public interface IServerConfigService {
    /**
     * 展示邮件配置信息列表
     *
     * @param pageNo 当前页码
     * @param pageSize 每页获取数量
     * @param sort 排序字段
     * @param order 排序 asc|desc
     * @param dateQuery 日期查询
     */
    LitePaging<MailServerConfig> queryServerConfigs(MailServerConfig mailServerConfig, Integer pageNo, Integer pageSize, String sort, String order, DateQueryBean dateQuery);

    /**
     * 判断邮件服务器配置是否已经存在
     */
    boolean  queryMailConfigExist(MailServerConfig mailServerConfig);

    /**
     * 邮件服务器配置添加
     */
    int addMailConfig(MailServerConfig mailServerConfig);

    /**
     * 更新邮件服务器配置
     */
    int updateMailConfig(MailServerConfig mailServerConfig);

    /**
     * 删除邮件服务器配置
     *
     * @param id 邮件配置主键索引
     */
    int delMailConfig(Long id);

    /**
     * 根据id获取邮件配置
     *
     * @param id 邮件配置id
     */
    MailServerConfig queryServerConfigById(Long id);
}
