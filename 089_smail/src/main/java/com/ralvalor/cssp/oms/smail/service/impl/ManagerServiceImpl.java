/*
 * Exposes mail-address operations as a Spring component by passing each IManagerService call, with
 * unchanged arguments, to an injected ManagerBusiness and returning its result; paging, sorting by
 * colum and the address check behave exactly as the business layer defines them.
 */
package com.ralvalor.cssp.oms.smail.service.impl;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.business.ManagerBusiness;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.cssp.oms.smail.service.IManagerService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ManagerServiceImpl implements IManagerService {

    @Resource
    private ManagerBusiness business;

    @Override
    public LitePaging<Mail> queryMails(Mail mail, Integer pageNum, Integer pageSize, String colum, String sort, DateQueryBean dateQueryBean) {
        return business.queryMails(mail, pageNum, pageSize, colum, sort, dateQueryBean);
    }

    @Override
    public void addMail(Mail mail) {
        business.addMail(mail);
    }

    @Override
    public void updateMail(Long id) {
        business.updateMail(id);
    }

    @Override
    public boolean checkMail(String addressName) {
        return business.checkMail(addressName);
    }
}
