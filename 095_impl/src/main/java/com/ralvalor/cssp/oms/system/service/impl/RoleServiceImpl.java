/*
 * Lists OMS roles from db::oms, either plainly or with a flag marking the roles one user holds.
 */
package com.ralvalor.cssp.oms.system.service.impl;

import com.ralvalor.cssp.oms.system.entity.TRole;
import com.ralvalor.cssp.oms.system.service.IRoleService;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/** Administrator roles (db::oms t_oms_role, t_oms_user_role). */
@Component
public class RoleServiceImpl implements IRoleService {
    private Dao dao = Dao.use("db::oms");

    @Override
    public List<TRole> queryListRoles() {
        return dao.queryForList(TRole.class, "SELECT n_id id, c_name name, c_note note FROM t_oms_role ORDER BY n_id", new HashMap<>());
    }

    @Override
    public List<TRole> queryListRolesOrCheck(Long userId) {
        Map<String, Object> p = new HashMap<>();
        p.put("userId", userId);
        // The user id sits in the LEFT JOIN condition, not in a WHERE, so every role is returned.
        // checked is true only where that user has a t_oms_user_role row; for example, user 5
        // holding role 2 gives checked true for role 2 alone.
        return dao.queryForList(TRole.class, "SELECT r.n_id id, r.c_name name, r.c_note note, "
                + "(ur.n_role_id IS NOT NULL) checked FROM t_oms_role r LEFT JOIN t_oms_user_role ur "
                + "ON ur.n_role_id = r.n_id AND ur.n_user_id = @userId ORDER BY r.n_id", p);
    }
}
