/*
 * Declares the role operations offered under the service code open: save, paged and plain listing,
 * lookup by id, name existence check, per-user lists, function lookup by role, and deletion.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TRole;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

@RemoteService(serviceCode = "open")
public interface IRoleService {
    /**
     * The function ids travel as one String rather than a collection; the interface fixes no
     * separator or format.
     */
    void saveRole(TRole role, String functionIds);

    LitePaging<TRole> queryAllRoles(TRole role, Integer pageNo, Integer pageSize, String sortField, String sortOrder);

    List<Map<String,Object>> queryAllFunctions(String roleId);

    TRole getRoleById(Long id);

    List<TRole> queryListRoles();

    List<TRole> queryListRolesOrCheck(Long userId);

    /**
     * Returns a boxed Boolean, so a null result is possible and unboxing it would throw
     * NullPointerException.
     */
    Boolean isRoleNameExist(Long roleId, String name);

    ReturnCodeUtil queryAllRolesList(Long userId, Integer type);

	void deleteRoleById(Long id);
}
