/*
 * Builds a user's menu tree from t_function rows: a systemUser gets every function, and any other
 * user gets those reached through their roles. The second and third methods pass straight through
 * to the DAOs.
 */
package com.ralvalor.cssp.tpoms.system.business.impl;

import com.ralvalor.cssp.tpoms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.system.business.IFunctionBusiness;
import com.ralvalor.cssp.tpoms.system.dao.TFunctionDao;
import com.ralvalor.cssp.tpoms.system.dao.TRoleFuncDao;
import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;
import com.ralvalor.platform.security.bean.Menu;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能菜单: 客户超级管理员(systemUser)拥有全部功能, 一般用户拥有其角色的功能
 */
@Service
public class FunctionBusinessImpl extends BaseBusiness implements IFunctionBusiness {

    @Autowired
    private TFunctionDao functionDao;
    @Autowired
    private TRoleFuncDao roleFuncDao;

    @Override
    public Map<String, Menu> queryAllFunctions(TUser tUser) {
        // A null type falls to the per-user query. The null check guards the unboxing in the ==
        // comparison.
        List<TFunction> functions = (null != tUser.getType() && tUser.getType() == UserType.systemUser.getValue())
                ? functionDao.queryAllFunctions() : functionDao.queryFunctionsByUserId(tUser.getId());
        // LinkedHashMap keeps the DAO order (n_sort, then n_id), which is also the order children
        // are added to each parent.
        Map<String, Menu> menus = new LinkedHashMap<>();
        for (TFunction func : functions) {
            Menu menu = new Menu();
            menu.setId(String.valueOf(func.getId()));
            menu.setName(func.getName());
            menu.setParentId(null == func.getParentId() ? null : String.valueOf(func.getParentId()));
            // A null sort becomes 0.
            menu.setOrder(null == func.getSort() ? 0 : func.getSort());
            menu.getProperties().put("link", func.getLink());
            menus.put(menu.getId(), menu);
        }
        // Linking happens in a second pass, so a child row sorted before its parent still finds
        // it. Example: a row with id 3 and parentId 1 is added to the children of menu "1".
        for (Menu menu : menus.values()) {
            Menu parent = null == menu.getParentId() ? null : menus.get(menu.getParentId());
            // A parent missing from the map, for instance one the user was not granted, leaves the
            // menu unattached. The returned map holds every menu, roots and children alike.
            if (null != parent) {
                parent.getChildren().add(menu);
            }
        }
        return menus;
    }

    @Override
    public List<TFunction> queryAllFunctions() {
        return functionDao.queryAllFunctions();
    }

    @Override
    public List<TRoleFunc> queryRoleFuncByRoleId(Long roleId) {
        return roleFuncDao.queryRoleFuncByRoleId(roleId);
    }
}
