package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

/**
 * Remote interface under service code tpoms. queryAllRoles is overloaded: the paged form adds a
 * name filter and page bounds, while the list form takes only the current role ID.
 */
public @RemoteService(serviceCode = "tpoms")
interface IRoleService {


	/**
	 * 保存角色信息
	 * @param role
	 */
	public void saveRole(TRole role, String functionCodes);


	public TRole getRoleById(Long id);


	/**
	 * 根据id删除角色
	 * @param id
	 * @return
	 */
	public boolean deleteRoleById(Long id);

	/**
	 * 分页查询所有角色
	 * @param roleId 当前登陆角色ID
	 * @param pageNo
	 * @return
	 */
	public LitePaging<TRole> queryAllRoles(Long roleId,String queryName, Integer pageNo, Integer pageSize);

    /**
     * 查询所有角色
     * @param roleId 当前登陆角色ID
     * @return
     */
    public List<TRole> queryAllRoles(Long roleId);

	public List<TRole> queryListRolesOrCheck(TUser user);

	/**
	 * 查询指定角色功能树，checked配置
	 * 
	 * @return
	 */
	public List<Map<String, Object>> queryAllFunctions(Long roleId);

	/**
	 * Ids are boxed Long, so a null id or orgId can reach the implementation.
	 */
	public boolean isRoleNameExist(Long id, String name, Long orgId);
}
