/*
 * Implements the mail-server configuration business interface as a Spring service, forwarding each
 * call unchanged to ServerConfigDao and passing its result back. Listing is the one method with
 * logic of its own: it repackages the DAO's Paging into a LitePaging. The int results come
 * straight from the DAO, which returns 1 once its statement has run.
 */
package com.ralvalor.cssp.oms.smail.business.impl;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.business.ServerConfigBusiness;
import com.ralvalor.cssp.oms.smail.dao.ServerConfigDao;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 邮箱配置接口实现类
 */
@Service
public class ServerConfigBusinessImpl implements ServerConfigBusiness {
    /**
     * Spring-injected DAO that every method here delegates to.
     */
    @Autowired
    private ServerConfigDao dao;

    /**
     * 查看邮箱配置
     * @param mail 邮箱配置对象
     * @return 邮箱配置信息
     */
    @Override
    public LitePaging<MailServerConfig> queryServerConfigs(MailServerConfig mail, Integer pageNo, Integer pageSize, String sortName, String sortType, DateQueryBean queryBean) {
        // This is the same conversion as the public-mailbox listing. The DAO returns a Paging, and
        // its list, page number, size, record count and page count are copied into a new
        // LitePaging.
        Paging<MailServerConfig>  paging = this.dao.queryServerConfigs(mail,pageNo,pageSize,sortName,sortType,queryBean);
        LitePaging<MailServerConfig> litePaging = new LitePaging<>();
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }

    /***
     * 查询邮箱 重复的地址
     * @param mailServer
     * @return
     */
    @Override
    public boolean queryMailConfigExist(MailServerConfig mailServer) {
        // Returns true when no valid configuration already uses the given URL, and false
        // otherwise.
        return this.dao.queryMailConfigExist(mailServer);
    }

    /**
     * 添加邮箱配置
     * @param mailServer 邮箱配置对象
     * @return 1 成功
     */
    @Override
    public int addMailConfig(MailServerConfig mailServer) {
        return this.dao.addMailConfig(mailServer);
    }
    /**
     * 修改邮箱配置
     * @param mailServer 邮箱配置对象
     * @return
     */
    @Override
    public int updateMailConfig(MailServerConfig mailServer) {
        return this.dao.updateMailConfig(mailServer);
    }
    /**
     * 删除邮箱对象
     * @param url
     * @return
     */
    @Override
    public int delMailConfig(Long url) {
        // The argument is handed to the DAO as the n_id of the t_mail_server row to delete.
        return this.dao.delMailConfig(url);
    }

    /**
     * 通过id查询邮箱配置信息
     * @param id
     * @return 邮箱配置信息
     */
    @Override
    public MailServerConfig queryServerConfigById(Long id) {
        return this.dao.queryServerConfigById(id);
    }


}
