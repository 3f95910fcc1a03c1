/*
 * Declares the data-dictionary business operations: paged top-level listing filtered by
 * DicCondition, a full ordered list, lookup, save, deletion by condition, and two existence checks
 * used to reject duplicate codes and names.
 */
package com.ralvalor.cssp.ams.system.business;

import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

/**
 * 数据字典业务接口
 */
public interface IDicBusiness {

    Pagination<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder);

    /** 全部字典，类型（parentCode为0）在前，同一类型的字典值相邻 */
    List<TDic> queryAllTopDicsOrderByparentCode();

    TDic getDicById(Long id);

    void saveDic(TDic dic);

    void deleteDicById(DicCondition condition);

    boolean isDicCodeExist(String parentCode, String code);

    boolean isDicNameExist(String dicId, String name);
}
