/*
 * Role management for the admin console, built on TUserDao. Saving a role writes the role row and
 * then replaces its function links from a comma-separated id string. The other methods page, list,
 * look up, name-check, mark or delete roles.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.dao.TUserDao;
import com.ralvalor.cssp.open.system.entity.TRole;
import com.ralvalor.cssp.open.system.service.IRoleService;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Roles of the admin console and the functions each grants. */
@Component
public class RoleServiceImpl implements IRoleService {
	@Autowired
	private TUserDao userDao;

	@Override
	public void saveRole(TRole role, String functionIds) {
		// The DAO returns the new id on insert or the existing one on update, so the links below
		// attach to the right role either way.
		long roleId = userDao.saveRole(role);
		// StringUtils.split drops empty tokens, so "1,,2," gives "1" and "2".
		userDao.setRoleFunctions(roleId, StringUtils.split(functionIds, ","));
	}

	@Override
	public LitePaging<TRole> queryAllRoles(TRole role, Integer pageNo, Integer pageSize, String sortField, String sortOrder) {
		// Only page number and size reach the DAO, and the DAO's Pagination is converted into
		// LitePaging.
		return PagingConverter.convert(userDao.pageRoles(pageNo, pageSize));
	}

	@Override
	public List<Map<String, Object>> queryAllFunctions(String roleId) {
		// A blank id is passed as null; a non-numeric one throws NumberFormatException.
		return userDao.functionsOfRole(StringUtils.isBlank(roleId) ? null : Long.valueOf(roleId));
	}

	@Override
	public TRole getRoleById(Long id) {
		return userDao.getRole(id);
	}

	@Override
	public List<TRole> queryListRoles() {
		return userDao.allRoles();
	}

	@Override
	public List<TRole> queryListRolesOrCheck(Long userId) {
		List<TRole> roles = userDao.allRoles();
		List<Long> own = userDao.roleIdsOfUser(userId);
		for (TRole role : roles) {
			// checked is true when the user holds the role; the Long ids are compared with equals.
			role.setChecked(own.contains(role.getId()));
		}
		return roles;
	}

	@Override
	public Boolean isRoleNameExist(Long roleId, String name) {
		// Passing roleId leaves out the role's own row, so saving a role under its unchanged name
		// is not a clash; a null roleId checks every role.
		return userDao.countRoleName(name, roleId) > 0;
	}

	@Override
	public ReturnCodeUtil queryAllRolesList(Long pageNo, Integer pageSize) {
		Pagination<TRole> page = userDao.pageRoles(pageNo.intValue(), pageSize);
		// The total count is widened to long for ReturnCodeUtil, alongside the page number, size
		// and rows.
		return new ReturnCodeUtil((long) page.getTotalCount(), pageNo, pageSize, page.getList());
	}

	@Override
	public void deleteRoleById(Long id) {
		userDao.deleteRole(id);
	}
}
