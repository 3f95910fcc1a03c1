/*
 * Builds the menu tree for a logged-in user from function rows: a user with no id gets every
 * function, otherwise only those granted through the user's roles. Each row becomes a Menu keyed
 * by its id, and a second pass attaches each menu to its parent's children list.
 */
package com.ralvalor.cssp.ams.system.service.impl;

import com.ralvalor.cssp.ams.system.dao.FunctionDao;
import com.ralvalor.cssp.ams.system.entity.TFunction;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.service.IFunctionService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 功能菜单服务
 */
@Component
public class FunctionServiceImpl implements IFunctionService {

    @Resource
    private FunctionDao functionDao;

    @Override
    public Map<String, Menu> queryAllFunctions(TUser user) {
        if (null == user) {
            throw new IllegalArgumentException("登录用户信息为空");
        }
        List<TFunction> functions = null == user.getId() ? functionDao.queryAllFunctions()
                : functionDao.queryFunctionsByUserId(user.getId());
        // LinkedHashMap keeps the DAO's sort-then-id order, which is also the order in which
        // children are added to each parent.
        Map<String, Menu> menus = new LinkedHashMap<String, Menu>();
        for (TFunction f : functions) {
            Menu menu = new Menu();
            menu.setId(String.valueOf(f.getId()));
            menu.setName(f.getName());
            // A null parent id becomes "0"; a menu whose parent key is not in the map, such as a
            // parent the user was not granted, gets no parent link.
            menu.setParentId(null == f.getParentId() ? "0" : String.valueOf(f.getParentId()));
            menu.setOrder(null == f.getSort() ? 0 : f.getSort());
            menu.getProperties().put("link", f.getLink());
            menus.put(menu.getId(), menu);
        }
        // Linking waits until the map is complete, so a child listed before its parent still finds
        // it.
        for (Menu menu : menus.values()) {
            Menu parent = menus.get(menu.getParentId());
            if (null != parent) {
                parent.getChildren().add(menu);
            }
        }
        return menus;
    }
}
