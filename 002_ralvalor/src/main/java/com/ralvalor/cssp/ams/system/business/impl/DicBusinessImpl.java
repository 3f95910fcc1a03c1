/*
 * Applies the data-dictionary rules on top of DicDao: reads pass straight through, while saves and
 * deletes check their input first and throw IllegalArgumentException on bad values. A save picks
 * insert or update by whether the entry has an id, and only a new entry must carry a code and
 * parent code whose pair isDicCodeExist reports as unused.
 */
package com.ralvalor.cssp.ams.system.business.impl;

import com.ralvalor.cssp.ams.system.business.IDicBusiness;
import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.dao.DicDao;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 数据字典业务
 */
@Service
public class DicBusinessImpl implements IDicBusiness {

    @Resource
    private DicDao dicDao;

    @Override
    public Pagination<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        return dicDao.queryDics(condition, pageNo, pageSize, sortName, sortOrder);
    }

    @Override
    public List<TDic> queryAllTopDicsOrderByparentCode() {
        return dicDao.queryAllOrderByParentCode();
    }

    @Override
    public TDic getDicById(Long id) {
        return dicDao.getById(id);
    }

    @Override
    public void saveDic(TDic dic) {
        // The name is required on both paths, so it is checked before the id decides between
        // insert and update.
        if (StringUtils.isBlank(dic.getName())) {
            throw new IllegalArgumentException("字典名称不能为空");
        }
        // Only inserts check code and uniqueness; an update skips this because DicDao.save writes
        // only name and note on update.
        if (null == dic.getId()) {
            if (StringUtils.isBlank(dic.getCode()) || StringUtils.isBlank(dic.getParentCode())) {
                throw new IllegalArgumentException("字典标识不能为空");
            }
            if (isDicCodeExist(dic.getParentCode(), dic.getCode())) {
                throw new IllegalArgumentException("字典标识重复");
            }
        }
        dicDao.save(dic);
    }

    @Override
    public void deleteDicById(DicCondition condition) {
        if (null == condition || StringUtils.isBlank(condition.getCode()) || StringUtils.isBlank(condition.getParentCode())) {
            throw new IllegalArgumentException("字典标识不能为空");
        }
        dicDao.delete(condition.getParentCode(), condition.getCode());
    }

    @Override
    public boolean isDicCodeExist(String parentCode, String code) {
        return dicDao.countByCode(parentCode, code) > 0;
    }

    @Override
    public boolean isDicNameExist(String dicId, String name) {
        // A blank dicId means a new entry, so no row is excluded; otherwise Long.valueOf parses it
        // and throws NumberFormatException on non-numeric text.
        return dicDao.countByName(StringUtils.isBlank(dicId) ? null : Long.valueOf(dicId), name) > 0;
    }
}
