/*
 * Exposes role listing as a remote ams service, either plain or with checkFlag marking a given
 * user's roles.
 */
package com.ralvalor.cssp.ams.system.service;

import com.ralvalor.cssp.ams.system.entity.TRole;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 角色服务
 */
@RemoteService(serviceCode = "ams")
public interface IRoleService {

    List<TRole> queryListRoles();

    /** 全部角色，用户已有的角色checkFlag为true */
    List<TRole> queryListRolesOrCheck(Long userId);
}
