package com.ralvalor.cssp.oms.system.service;

import com.ralvalor.cssp.oms.system.entity.TRole;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/** Administrator roles. */
@RemoteService(serviceCode = "oms")
public interface IRoleService {
    List<TRole> queryListRoles();

    /** All roles, those of the user marked checked. */
    List<TRole> queryListRolesOrCheck(Long userId);
}
