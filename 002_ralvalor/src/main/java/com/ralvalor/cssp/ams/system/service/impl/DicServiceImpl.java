/*
 * Exposes the data-dictionary operations as a service component, delegating every call to the
 * injected IDicBusiness. The only change on the way is that the paged result is converted to a
 * LitePaging by PagingConverter; validation, such as the name and code checks in DicBusinessImpl,
 * is left to the business layer.
 */
package com.ralvalor.cssp.ams.system.service.impl;

import com.ralvalor.cssp.ams.system.business.IDicBusiness;
import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.cssp.ams.system.service.IDicService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 数据字典服务
 */
@Component
public class DicServiceImpl implements IDicService {

    @Resource
    private IDicBusiness dicBusiness;

    @Override
    public LitePaging<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        // Condition, paging and sort values pass unchanged; with no parent code DicDao returns
        // dictionary types.
        return PagingConverter.convert(dicBusiness.queryAllTopDics(condition, pageNo, pageSize, sortName, sortOrder));
    }

    @Override
    public List<TDic> queryAllTopDicsOrderByparentCode() {
        return dicBusiness.queryAllTopDicsOrderByparentCode();
    }

    @Override
    public TDic getDicById(Long id) {
        return dicBusiness.getDicById(id);
    }

    @Override
    public void saveDic(TDic dic) {
        dicBusiness.saveDic(dic);
    }

    @Override
    public void deleteDicById(DicCondition condition) {
        dicBusiness.deleteDicById(condition);
    }

    @Override
    public boolean isDicCodeExist(String parentCode, String code) {
        return dicBusiness.isDicCodeExist(parentCode, code);
    }

    @Override
    public boolean isDicNameExist(String dicId, String name) {
        return dicBusiness.isDicNameExist(dicId, name);
    }
}
