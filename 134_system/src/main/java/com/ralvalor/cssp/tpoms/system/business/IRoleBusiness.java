package com.ralvalor.cssp.tpoms.system.business;

import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.cssp.tpoms.system.entity.TUserRole;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

/**
 * 角色business
 *
 */
public interface IRoleBusiness {

    /**
     * 保存角色信息
     * @param  role  角色实体对象
     * @param  funcIds  角色对应的功能Ids
     */
    void saveRole(TRole role, String funcIds);

    /**
     * 根据角色Id查询角色实体
     * @param  roleId  角色Id
     * @return TRole
     */
    TRole getRoleById(Long roleId);

    /**
     * 根据角色Id删除角色信息
     * @param  roleId  角色Id
     */
    boolean deleteRoleById(Long roleId);

    /**
     * 分页查询所有角色,支持模糊搜索
     * @param  customId  客户租户ID
     * @param  searchKey  名称/创建人模糊查询
     * @param  pageNo  起始页数
     * @param  pageSize  页面大小
     * @return Pagination<TRole>
     */
    Pagination<TRole> queryAllRoles(Long customId, String searchKey, Integer pageNo, Integer pageSize);

    /**
     *  根据customId查询租户下的所有角色
     * @param customId  客户租户Id
     * @return  List<Role>
     */
    List<TRole> queryAllRoles(Long customId);

    /**
     * 根据用户Id查询用户与角色关联关系
     * @param   userId  用户Id
     * @return list
     */
    List<TUserRole> queryUserRoleListByUserId(Long userId);

    /**
     * 根据角色Id查询角色功能关联关系
     * @param   roleId   角色Id
     * @return list
     */
    List<TRoleFunc> queryRoleFuncByRoleId(Long roleId);

    /**
     * 查询所有的功能
     * @return  list
     */
    List<TFunction> queryAllFunctions();

    /**
     * 判断角色名是否在系统中存在
     * @param  roleId  角色ID
     * @param  name  角色名
     * @param  customId  租户ID
     * @return  boolean
     */
    boolean isRoleNameExist(Long roleId, String name, Long customId);

}
