/*
 * Exposes JSON endpoints for role administration: paged listing, delete, create-or-edit with a
 * string of function ids, duplicate-name check and single-role lookup. Most handlers check their
 * request parameters first and answer code 101 on bad input, then call the remotely referenced
 * role service inside a try block. Service exceptions become code 102 and a duplicate name becomes
 * 103. Deletes and saves that succeed record an operation log naming the current operator.
 */
package com.ralvalor.cssp.open.web.system.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TRole;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IRoleService;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>Title:用户角色管理控制层 </p>
 * <p>Description:用户角色管理控制层 </p>
 */
@Controller
public class RoleAction extends BaseAction{

    //角色service
    private IRoleService roleService = DefaultServiceRefer.getServiceRefer(
            IRoleService.class);

    /**
     * 获取所有角色列表 (分页)
     * @param pageNo the page no
     * @param pageSize the page size
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/role/ajaxList.do")
    public ReturnCodeUtil roleAjaxList(Long pageNo , Integer pageSize){

        //参数校验
        if (null == pageNo || pageNo < 1 ||
                null == pageSize || pageSize < 1) {
            // Both paging values must be present and at least 1; for example pageNo=0 or a missing
            // pageSize returns 101 before the service is called.
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            // The service builds the whole response itself, so its ReturnCodeUtil is passed back
            // unchanged; an exception here maps to 102 without printing a stack trace.
            return roleService.queryAllRolesList(pageNo ,pageSize);
        } catch (Exception e) {
            return new ReturnCodeUtil(102 , "分页获取角色列表异常");
        }
    }

    /**
     * 删除角色
     * @param roleId the role id
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/role/delRole.do")
    public ReturnCodeUtil delRole(Long roleId){
        // Only null or negative ids are rejected; an id of 0 passes through to the service.
        if (null == roleId || roleId < 0) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            roleService.deleteRoleById(roleId);
            // The operator is read only after the delete call. A failure fetching the operator or
            // writing the log still answers 102, even though deleteRoleById has already run.
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}删除了角色",currUser.getUserName());
            return new ReturnCodeUtil("删除成功!");
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102, "删除角色失败!");
        }
    }

    /**
     * 保存角色
     * @param role the role
     * @param funcIds the func ids
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/role/addRole.do")
    public ReturnCodeUtil addRole(TRole role , String funcIds){
        // Requires a non-blank role name and a non-blank funcIds string; the funcIds content is
        // handed to saveRole as it is.
        if (StringUtils.isBlank(role.getName()) || StringUtils.isBlank(funcIds)) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            roleService.saveRole(role , funcIds);
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            // The id is read after saveRole returns: a null id selects the add message and any
            // other value selects the edit message.
            if(null == role.getId()){
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}添加角色{}成功",currUser.getUserName(),role.getName());
            }else{
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}编辑角色{}成功",currUser.getUserName(),role.getName());
            }
            return new ReturnCodeUtil("保存成功!");
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102,"保存角色失败!");
        }
    }

    /**
     * 查询数据库中是否存在重复角色名
     * @param roleId the role id
     * @param roleName the role name
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/role/isExistRoleName.do")
    public ReturnCodeUtil isExistRoleName(Long roleId , String roleName){
        if (StringUtils.isBlank(roleName)) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            // roleId is not checked and may be passed on as null. A null Boolean from the service
            // would throw on unboxing in the if, which the catch turns into 102.
            Boolean flag = roleService.isRoleNameExist(roleId,roleName);
            if(flag){
                return new ReturnCodeUtil(103 , "角色名重复");
            }else{
                return new ReturnCodeUtil();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "查询角色名是否重复异常");
        }
    }


    /**
     * 根据角色id查询角色信息
     * @param roleId the role id
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/role/getRoleInfo.do")
    public ReturnCodeUtil getRoleInfo(Long roleId){
        // There is no validation here: a null roleId goes straight to the service, and whatever
        // role it returns, null included, is wrapped as the success payload.
        try {
            TRole role = roleService.getRoleById(roleId);
            return new ReturnCodeUtil(role);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "获取角色信息异常");
        }
    }

}
