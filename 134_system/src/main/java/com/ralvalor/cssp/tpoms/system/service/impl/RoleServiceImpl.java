/*
 * Spring component that fronts the role business object for role management. It checks required
 * arguments, throwing IllegalArgumentException on a missing value, and converts paged business
 * results into LitePaging through PagingConverter. It also builds two selection views from
 * separate business queries. One is the list of all roles of a user's custom id, with the user's
 * bound roles flagged. The other is a flat list of function maps, with the functions granted to a
 * role marked as checked. Its only state is the injected business object.
 */
package com.ralvalor.cssp.tpoms.system.service.impl;

import com.ralvalor.cssp.tpoms.system.business.IRoleBusiness;
import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserRole;
import com.ralvalor.cssp.tpoms.system.service.IRoleService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class RoleServiceImpl implements IRoleService {

    @Resource
    private IRoleBusiness roleBusiness;

    @Override
    public void saveRole(TRole role, String funcIds) {
        // The role is checked before funcIds, so when both are missing the role message is thrown;
        // funcIds counts as blank when it is null, empty or only whitespace.
        if(null != role){
            if(StringUtils.isNotBlank(funcIds)){
                roleBusiness.saveRole(role, funcIds);
            } else{
                throw new IllegalArgumentException("为角色绑定的功能权限为空");
            }
        } else {
            throw new IllegalArgumentException("角色信息为空");
        }
    }

    @Override
    public TRole getRoleById(Long roleId) {
        // No null check here, unlike delete; roleId is passed on as given.
        return roleBusiness.getRoleById(roleId);
    }

    @Override
    public boolean deleteRoleById(Long roleId) {
        if(null != roleId){
            return roleBusiness.deleteRoleById(roleId);
        } else {
            throw new IllegalArgumentException("角色id为空");
        }
    }

    @Override
    public LitePaging<TRole> queryAllRoles(Long customId, String searchKey, Integer pageNo, Integer pageSize) {
        // The search key, page number and page size go straight to the business layer, and only
        // its result is converted to LitePaging.
        return PagingConverter.convert(roleBusiness.queryAllRoles(customId, searchKey, pageNo, pageSize));
    }

    @Override
    public List<TRole> queryAllRoles(Long customId) {
        return roleBusiness.queryAllRoles(customId);
    }


    /**
     * 判断用户是否绑定了某一个角色
     */
	@Override
	public List<TRole> queryListRolesOrCheck(TUser user) {
		// user must be non-null, since its id and custom id are read directly. For example, if the
		// user is linked to roles 3 and 7 and the custom id owns roles 1, 3 and 5, the result is
		// 1, 3 and 5 with only 3 flagged, and 7 is left out.
		List<Long> roleIdList = new ArrayList<>();
		List<TRole> roleReturnList = new ArrayList<>();
		
		List<TUserRole> userRoleList = roleBusiness.queryUserRoleListByUserId(user.getId());
		if(!userRoleList.isEmpty()){
			for(TUserRole userRole:userRoleList){
				roleIdList.add(userRole.getRoleId());
			}
		}
		
		List<TRole> roleList = roleBusiness.queryAllRoles(user.getCustomId());
		if(!roleList.isEmpty()){
			for(TRole role:roleList){
				// List.contains compares the boxed Long values with equals, so matching is by
				// value, not by reference.
				if(roleIdList.contains(role.getId())){
					// Only sets the flag to true on the role object returned by the business
					// layer; unmatched roles keep whatever flag they already carry.
					role.setCheckFlag(true);
				}
				roleReturnList.add(role);
			}
		}
		
		return roleReturnList;
	}

	@Override
	public List<Map<String, Object>> queryAllFunctions(Long roleId) {
		// A null roleId skips the lookup, so every function is returned with checked set to false.
		List<Long> roleFuncIds = new ArrayList<>();
		if(null!=roleId){
			List<TRoleFunc> roleFunctionList =  roleBusiness.queryRoleFuncByRoleId(roleId);
			if(!roleFunctionList.isEmpty()){
				for(TRoleFunc roleFunction:roleFunctionList){
					roleFuncIds.add(roleFunction.getFuncId());
				}
			}
		}
		
		List<TFunction> listFunction = roleBusiness.queryAllFunctions();
		List<Map<String, Object>> result = new ArrayList<>();
		Map<String,Object> funcMap;
		// Every function becomes one map linked to its parent through pId, so the caller gets the
		// whole function tree as a flat list.
		for(TFunction func : listFunction){
			funcMap = new HashMap<>();
			funcMap.put("id", func.getId());
			funcMap.put("pId", func.getParentId());
			funcMap.put("name", func.getName());
			// True only when the function's id is among the ids granted to the role, e.g. grants
			// {2, 4} mark functions 2 and 4 only.
			funcMap.put("checked", roleFuncIds.contains(func.getId()));
			result.add(funcMap);
		}
		
		return result;
	}

    @Override
    public boolean isRoleNameExist(Long roleId, String name, Long customId) {
        return roleBusiness.isRoleNameExist(roleId, name, customId);
    }

}
