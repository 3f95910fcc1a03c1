package com.ralvalor.cssp.tpoms.system.business;

import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.security.bean.Menu;

import java.util.List;
import java.util.Map;

/**
 * 功能管理business
 *
 */
public interface IFunctionBusiness {

    /**
     * 查询用户所有功能菜单
     * @param  tUser  用户
     * @return  map
     */
    Map<String, Menu> queryAllFunctions(TUser tUser);

    /**
     * 查询所有功能
     * @return list
     */
    List<TFunction> queryAllFunctions();
    /**
     * 根据角色ID查询角色所拥有的功能
     * @param  roleId  角色ID
     * @return list
     */
    List<TRoleFunc> queryRoleFuncByRoleId(Long roleId);
}
