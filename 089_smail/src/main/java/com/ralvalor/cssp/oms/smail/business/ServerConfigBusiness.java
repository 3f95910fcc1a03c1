package com.ralvalor.cssp.oms.smail.business;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 邮箱配置业务层接口
 */
public interface ServerConfigBusiness {
    /**
     * 查看邮箱配置
     * @param mail 邮箱配置对象
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 邮箱配置信息
     */
    LitePaging<MailServerConfig> queryServerConfigs(MailServerConfig mail, Integer pageNo, Integer pageSize, String sortName, String sortType, DateQueryBean queryBean);

    /**
    * 查询邮箱重复数据
    * @param mailServer
    * @return
    */
    boolean queryMailConfigExist(MailServerConfig mailServer);

    /**
     * 新增邮箱配置
     * @param mailServer 邮箱配置对象
     * @return
     */
    int addMailConfig(MailServerConfig mailServer);

    /**
     * 修改邮箱配置
     * @param mailServer 邮箱配置对象
     * @return
     */
    int updateMailConfig(MailServerConfig mailServer);

    /**
     * 删除邮箱对象
     * @param url
     * @return
     */
    int delMailConfig(Long url);

    /**
     * 通过id查询邮箱配置信息
     * @param id
     * @return
     */
    MailServerConfig queryServerConfigById(Long id);
}
