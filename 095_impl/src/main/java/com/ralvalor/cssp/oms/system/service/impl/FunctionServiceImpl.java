/*
 * Builds the menu tree for an OMS user. One query loads the functions the user may see. Two passes
 * over a LinkedHashMap then create Menu objects keyed by id and attach each menu to its parent's
 * children.
 */
package com.ralvalor.cssp.oms.system.service.impl;

import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IFunctionService;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.security.bean.Menu;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Menus (db::oms t_oms_function): a system user gets them all, any other user those of its roles
 * (t_oms_role_function).
 */
@Component
public class FunctionServiceImpl implements IFunctionService {
    private Dao dao = Dao.use("db::oms");

    @Override
    public Map<String, Menu> queryAllFunctions(TUser user) {
        String sql = "SELECT f.n_id id, f.c_name name, f.n_parent_id parentId, f.n_order ord, f.c_url url FROM t_oms_function f ";
        Map<String, Object> p = new HashMap<>();
        // Only a non-system user is filtered, to the functions reachable through any of its roles.
        if (!TUser.ENUM_USER_TYPE.systemUser.value.equals(user.getType())) {
            sql += "WHERE f.n_id IN (SELECT rf.n_function_id FROM t_oms_role_function rf JOIN t_oms_user_role ur "
                    + "ON ur.n_role_id = rf.n_role_id WHERE ur.n_user_id = @userId) ";
            p.put("userId", user.getId());
        }
        // Rows are ordered by n_order and the LinkedHashMap keeps that order, so the returned map
        // and each children list both follow n_order.
        List<Map<String, Object>> rows = dao.queryForList(sql + "ORDER BY f.n_order", p);
        Map<String, Menu> menus = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            Menu menu = new Menu();
            menu.setId(String.valueOf(row.get("id")));
            menu.setName((String) row.get("name"));
            menu.setParentId(String.valueOf(row.get("parentId")));
            menu.setOrder(((Number) row.get("ord")).intValue());
            menu.getProperties().put("url", row.get("url"));
            menus.put(menu.getId(), menu);
        }
        // Linking runs after all menus exist, so a child listed before its parent still attaches.
        // Top menus, and menus whose parent was filtered out, stay unattached, but every menu
        // remains in the returned map.
        for (Menu menu : menus.values()) {
            Menu parent = menus.get(menu.getParentId());
            if (parent != null) {
                parent.getChildren().add(menu);
            }
        }
        return menus;
    }
}
