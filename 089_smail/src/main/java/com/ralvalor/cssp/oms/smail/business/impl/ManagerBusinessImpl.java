/*
 * Implements the public-mailbox business interface as a Spring service by passing each call
 * straight to ManagerDao. Only queryMails does more: it copies the DAO's Paging result into a
 * LitePaging for callers.
 */
package com.ralvalor.cssp.oms.smail.business.impl;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.business.ManagerBusiness;
import com.ralvalor.cssp.oms.smail.dao.ManagerDao;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公共邮箱接口实现类
 */
@Service
public class ManagerBusinessImpl implements ManagerBusiness {
    /**
     * Spring injects this DAO, and every method here depends on it, so the class only works as a
     * managed bean.
     */
    @Autowired
    private ManagerDao dao;

    /**
     * 查看公共邮箱
     * @param mail 公共邮箱对象
     * @return 公共邮箱信息
     */
    @Override
    public LitePaging<Mail> queryMails(Mail mail, Integer pageNo, Integer pageSize,String sortName,String sortType,DateQueryBean queryBean) {
        // The DAO builds the filtered, sorted page. The lines below copy its list, page number,
        // page size, record count and page count, field by field, into the LitePaging returned to
        // callers.
        Paging<Mail> paging = this.dao.queryMails(mail,pageNo,pageSize,sortName,sortType,queryBean);
        LitePaging<Mail> litePaging = new LitePaging<>();
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }
    /**
     * 添加邮箱
     * @param mail 公共邮箱对象
     */
    @Override
    public void addMail(Mail mail) {
        this.dao.addMail(mail);
    }
    /**
     * 修改邮箱
     * @param id
     */
    @Override
    public void updateMail(Long id) {
        this.dao.updateMail(id);
    }

    /**
     * 校验邮箱
     * @param mail 公共邮箱
     * @return true 不存在 false 该邮箱已经存在
     */
    @Override
    public boolean checkMail(String mail) {
        // Returns true when no t_mail row has exactly this address, and false when one already
        // exists.
        return this.dao.checkMail(mail);
    }
}
