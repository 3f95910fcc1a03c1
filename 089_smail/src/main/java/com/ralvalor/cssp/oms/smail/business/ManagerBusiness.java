package com.ralvalor.cssp.oms.smail.business;

import com.ralvalor.cssp.oms.core.util.DateQueryBean;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 公共邮箱业务层接口
 */
public interface ManagerBusiness {
    /**
     * 查看公共邮箱信息
     * @param mail 公共邮箱对象
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 公共邮箱信息的分页表
     */
    LitePaging<Mail> queryMails(Mail mail ,Integer pageNo, Integer pageSize,String sortName,String sortType,DateQueryBean queryBean);
    /**
     * 校验邮箱
     * @param mail 公共邮箱
     * @return true 不存在 false 该邮箱已经存在
     */
    boolean checkMail(String mail);

    /**
     * 添加邮箱
     * @param mail 公共邮箱对象
     */
    void addMail(Mail mail);
    /**
     * 修改邮箱
     * @param id
     */
    void updateMail(Long id);
}
