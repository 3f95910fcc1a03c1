/*
 * Implements role management for a tenant by delegating to four DAOs: roles, role-function links,
 * user-role links and functions. Saving a role writes the role first and then replaces its whole
 * set of function links. Deleting a role is refused while any user link points at it. The query
 * methods pass their arguments straight to the DAOs.
 */
package com.ralvalor.cssp.tpoms.system.business.impl;

import com.ralvalor.cssp.tpoms.system.business.IRoleBusiness;
import com.ralvalor.cssp.tpoms.system.dao.TFunctionDao;
import com.ralvalor.cssp.tpoms.system.dao.TRoleDao;
import com.ralvalor.cssp.tpoms.system.dao.TRoleFuncDao;
import com.ralvalor.cssp.tpoms.system.dao.TUserRoleDao;
import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.cssp.tpoms.system.entity.TUserRole;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleBusinessImpl extends BaseBusiness implements IRoleBusiness {

    @Autowired
    private TRoleDao roleDao;
    @Autowired
    private TRoleFuncDao roleFuncDao;
    @Autowired
    private TUserRoleDao userRoleDao;
    @Autowired
    private TFunctionDao functionDao;

    @Override
    public void saveRole(TRole role, String funcIds) {
        // funcIds must be a non-null, comma-separated list of numeric ids, e.g. "3,7,12" gives
        // three links; an empty string splits into one empty element, which Long.parseLong rejects
        // with NumberFormatException.
        String []funcIdsArr = funcIds.split(",");
        TRoleFunc[] roleFuncArray = new TRoleFunc[funcIdsArr.length];
        //新增
        if(null == role.getId()){
            // Only a role without an id is forced to the consumer type and gets a creation time.
            // On update both are whatever the caller set.
            role.setType(TRole.ENUM_ROLE_TYPE.consumerRole.value);
            role.setCreateTime(System.currentTimeMillis());
        }
        //保存角色
        roleDao.save(role);

        // The links are built after roleDao.save and read the role's id at that point; each id
        // string becomes one TRoleFunc at the same index.
        for (int index = 0; index < funcIdsArr.length; index ++){
            TRoleFunc roleFunc = new TRoleFunc();
            roleFunc.setRoleId(role.getId());
            roleFunc.setFuncId(Long.parseLong(funcIdsArr[index]));
            roleFuncArray[index] = roleFunc;
        }
        //删除原有关联关系
        roleFuncDao.delRoleFuncByRoleId(role.getId());
        // Old links are deleted before the new array is saved, so the role ends with exactly the
        // ids in funcIds rather than a union with earlier ones; duplicates such as "3,3" give two
        // links.
        roleFuncDao.save(roleFuncArray);
    }

    @Override
    public TRole getRoleById(Long roleId) {
        return roleDao.find(roleId);
    }

    @Override
    public boolean deleteRoleById(Long roleId) {
        //同一角色下的用户个数
        Integer userRoleCount = userRoleDao.getUserCountByRoleId(roleId);
        // A role is removed, together with its function links, only when no user is linked to it;
        // otherwise nothing changes and false is returned.
        if (userRoleCount == 0){
            roleDao.removeById(roleId);
            //删除角色功能关联关系
            roleFuncDao.delRoleFuncByRoleId(roleId);
            return true;
        }
        return false;
    }

    @Override
    public Pagination<TRole> queryAllRoles(Long customId, String searchKey, Integer pageNo, Integer pageSize) {
        return roleDao.queryAllRoles(customId, searchKey, pageNo, pageSize);
    }

    @Override
    public List<TRole> queryAllRoles(Long customId) {
        return roleDao.queryAllRoles(customId);
    }

    @Override
    public List<TUserRole> queryUserRoleListByUserId(Long userId) {
        return userRoleDao.queryUserRoleListByUserId(userId);
    }

    @Override
    public List<TRoleFunc> queryRoleFuncByRoleId(Long roleId) {
        return roleFuncDao.queryRoleFuncByRoleId(roleId);
    }

    @Override
    public List<TFunction> queryAllFunctions() {
        return functionDao.queryAllFunctions();
    }

    @Override
    public boolean isRoleNameExist(Long roleId, String name, Long customId) {

        return roleDao.isRoleNameExist(roleId, name, customId);
    }

}
