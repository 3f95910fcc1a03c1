/*
 * Serves mail server configurations as a Spring component that forwards each IServerConfigService
 * call unchanged to an injected ServerConfigBusiness and returns its result. Reads (paged listing,
 * lookup by id, existence test) and writes (add, update, delete) share that one business object.
 * This class adds no validation and enforces no order among these calls, so any check before
 * adding or updating is up to the caller.
 */
package com.ralvalor.cssp.oms.smail.service.impl;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.business.ServerConfigBusiness;
import com.ralvalor.cssp.oms.smail.entity.MailServerConfig;
import com.ralvalor.cssp.oms.smail.service.IServerConfigService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ServerConfigServiceImpl implements IServerConfigService {
    @Resource
    private ServerConfigBusiness business;

    @Override
    public LitePaging<MailServerConfig> queryServerConfigs(MailServerConfig mailServerConfig, Integer pageNum,
                                                           Integer pageSize, String sort, String sortType, DateQueryBean dateQueryBean) {
        return business.queryServerConfigs(mailServerConfig, pageNum, pageSize, sort, sortType, dateQueryBean);
    }

    @Override
    public boolean queryMailConfigExist(MailServerConfig mailServer) {
        return business.queryMailConfigExist(mailServer);
    }

    @Override
    public int addMailConfig(MailServerConfig mailServer) {
        // The int comes straight from the business layer and is not interpreted here.
        return business.addMailConfig(mailServer);
    }

    @Override
    public int updateMailConfig(MailServerConfig mailServer) {
        return business.updateMailConfig(mailServer);
    }

    @Override
    public int delMailConfig(Long id) {
        return business.delMailConfig(id);
    }

    @Override
    public MailServerConfig queryServerConfigById(Long id) {
        return business.queryServerConfigById(id);
    }
}
