/*
 * Lists all roles and, for a given user, marks each role as checked when the user holds it,
 * reading both the roles and the user's role ids from FunctionDao.
 */
package com.ralvalor.cssp.ams.system.service.impl;

import com.ralvalor.cssp.ams.system.dao.FunctionDao;
import com.ralvalor.cssp.ams.system.entity.TRole;
import com.ralvalor.cssp.ams.system.service.IRoleService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 角色服务
 */
@Component
public class RoleServiceImpl implements IRoleService {

    @Resource
    private FunctionDao functionDao;

    @Override
    public List<TRole> queryListRoles() {
        return functionDao.queryAllRoles();
    }

    @Override
    public List<TRole> queryListRolesOrCheck(Long userId) {
        List<TRole> roles = functionDao.queryAllRoles();
        List<Long> checked = functionDao.queryRoleIdsByUserId(userId);
        for (TRole role : roles) {
            // contains compares Long values with equals, so a role is checked when its id matches
            // any of the user's role ids.
            role.setCheckFlag(checked.contains(role.getId()));
        }
        return roles;
    }
}
