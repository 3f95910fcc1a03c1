/*
 * Exposes the same dictionary operations as IDicBusiness as a remote service under the ams service
 * code. The only signature difference is that the paged query returns LitePaging instead of
 * Pagination, the type that DataTablesParameters turns into a reply.
 */
package com.ralvalor.cssp.ams.system.service;

import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 数据字典服务
 */
@RemoteService(serviceCode = "ams")
public interface IDicService {

    LitePaging<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder);

    List<TDic> queryAllTopDicsOrderByparentCode();

    TDic getDicById(Long id);

    void saveDic(TDic dic);

    void deleteDicById(DicCondition condition);

    boolean isDicCodeExist(String parentCode, String code);

    boolean isDicNameExist(String dicId, String name);
}
