package com.ralvalor.cssp.oms.system.service;

import com.ralvalor.cssp.oms.system.condition.DicCondition;
import com.ralvalor.cssp.oms.system.entity.TDic;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/** Dictionary: types (parent code "0") and their items. */
@RemoteService(serviceCode = "oms")
public interface IDicService {
    LitePaging<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName, String sortType);

    void saveDic(TDic dic);

    TDic getDicById(Long id);

    void deleteDicById(DicCondition condition);

    /** True when another entry (not dicId) has the name. */
    boolean isDicNameExist(String dicId, String name);

    boolean isDicCodeExist(String parentCode, String code);

    /** Every entry, ordered by parent code. */
    List<TDic> queryAllTopDicsOrderByparentCode();
}
