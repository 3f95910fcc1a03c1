/*
 * Exposes JSON endpoints for user administration and for binding security cards to users: paged
 * listing, lookup by id, create-or-edit with role ids, delete, username and card duplicate checks,
 * binding, unbinding and card lookup. Every handler delegates to the remotely referenced user
 * service inside a try block and answers with a ReturnCodeUtil. It uses 101 for rejected
 * parameters, 102 for exceptions or a failed unbind, and 103 when a name or card is already taken.
 * Write operations read the current operator from OperatorUtil before calling the service and, on
 * success, record an operation log naming that operator.
 */
package com.ralvalor.cssp.open.web.system.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.cssp.open.system.service.IUserService;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UserAction extends BaseAction {

    //用户 接口
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

    /**
     * 分页获取用户列表
     * @param pageNo the page no
     * @param pageSize the page size
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/user/ajaxList.do")
    public ReturnCodeUtil roleAjaxList(Long pageNo , Integer pageSize){

        //参数校验
        if (null == pageNo || pageNo < 1 ||
                null == pageSize || pageSize < 1) {
            // This uses the same paging rule as the role list: pageNo and pageSize must both be
            // non-null and at least 1, so for example pageSize=0 yields 101.
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            // The service's own ReturnCodeUtil is returned unchanged; exceptions map to 102
            // without a printed stack trace.
            return userService.queryAllUsersList(pageNo , pageSize);
        } catch (Exception e) {
            return new ReturnCodeUtil(102 , "分页获取用户列表出错");
        }
    }

    /**
     * 根据id获取用户信息
     * @param userId the user id
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/user/getUserInfoById.do")
    public ReturnCodeUtil getUserInfoById(Long userId){
        // userId is not validated, so a null id reaches the service, and the returned user, null
        // included, becomes the success payload.
        try {
            TUser user = userService.getUserInfoById(userId);
            return new ReturnCodeUtil(user);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "获取角色信息异常");
        }
    }

    /**
     * 保存用户信息
     * @param user the user
     * @param roleId the role ids
     * @return return code util
     */
    @ResponseBody
    @RequestMapping(value = "/system/user/saveUser.do")
    public ReturnCodeUtil saveUserInfo(TUser user , Long[] roleId) {
        //参数校验
        if (StringUtils.isBlank(user.getName()) || StringUtils.isBlank(user.getUserName()) ||
                StringUtils.isBlank(user.getMobile()) || StringUtils.isBlank(user.getEmail()) ||
                null == roleId || roleId.length == 0) {
            // All four text fields must be non-blank and at least one role id must be sent; an
            // empty roleId array is treated like a missing one.
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            // The operator is fetched before saving, so if it cannot be resolved the save is never
            // attempted and the caller gets 102.
            TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
            userService.saveUser(user , roleId);
            // The id is examined after saveUser returns: non-null selects the edit log and
            // message, null the add ones, which is the reverse branch order of the role
            // controller.
            if(null != user.getId()){
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}编辑用户{}信息成功",currUser.getUserName(),user.getName());
                return new ReturnCodeUtil("用户编辑成功!");
            }else{
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}添加用户{}成功",currUser.getUserName(),user.getName());
                return new ReturnCodeUtil("用户保存成功!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "用户保存失败！");
        }
    }

    /**
     * 删除用户
     * @param userId the user id
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/user/delUser.do")
    public ReturnCodeUtil delUser(Long userId){
        // Only a null id is rejected; unlike role deletion, negative ids reach the service.
        if (null== userId) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
            userService.deleteUser(userId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}删除用户成功,用户Id为{}",currUser.getUserName(),userId);
            return new ReturnCodeUtil("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "删除失败");
        }
    }

    /**
     * 查询是否重复用户名
     * @param userId the user id
     * @param userName the user name
     * @return return code util
     */
    @ResponseBody
    @RequestMapping("/system/user/isExistUserName.do")
    public ReturnCodeUtil isExistUserName(Long userId , String userName){
        if (StringUtils.isBlank(userName)) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            // The service takes the name first and the id second, the reverse of this method's
            // parameters. A null Boolean result fails on unboxing and is reported as 102.
            Boolean flag = userService.isNameExist(userName,userId);
            if (flag) {
                return new ReturnCodeUtil(103 , "用户名重复");
            } else {
                return new ReturnCodeUtil();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "查询用户名是否重复异常");
        }
    }

    /**
     * Checks whether a security card, given by its card id and sn, is already in use; both values
     * are required.
     */
    @ResponseBody
    @RequestMapping("/system/user/isExistCardId.do")
    public ReturnCodeUtil isExistCardId(String cardId,String sn){
        //参数校验
        if (StringUtils.isBlank(cardId) || StringUtils.isBlank(sn)) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            Object[] object = userService.queryUserCertByCardId(cardId,sn);
            // Only element 2 of the service's array is read and cast to Boolean, and true means
            // the card is taken (103). An array shorter than three entries or a null element
            // throws and is caught as 102.
            if ((Boolean) object[2]) {
                return new ReturnCodeUtil(103 , "安全卡已被使用");
            } else {
                return new ReturnCodeUtil();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "查询安全卡是否被使用异常");
        }
    }

    /**
     * Binds a security card to a user; the user id, sn and card id on the bound TUserCert are all
     * required.
     */
    @ResponseBody
    @RequestMapping("/system/user/saveUserCert.do")
    public ReturnCodeUtil saveUserCert(TUserCert userCert){
        //参数校验
        if (null == userCert.getUserId() || StringUtils.isBlank(userCert.getSn()) || StringUtils.isBlank(userCert.getCardId())) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
            userService.saveUserCert(userCert);
            // Three placeholders are filled by passing the values as one explicit Object array.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                    "管理员{}为用户绑定安全卡{}成功,用户Id为:{}",new Object[]{currUser.getUserName(),userCert.getCardId(),userCert.getUserId()});
            return new ReturnCodeUtil("绑定成功");
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "绑定失败");
        }
    }

    /**
     * Unbinds a security card by its card id and reports success only when the service returns a
     * count of exactly 1.
     */
    @ResponseBody
    @RequestMapping("/system/user/deleteUserCertById.do")
    public ReturnCodeUtil deleteUserCertById(String cardId){
        // Only null is rejected, so an empty or blank cardId is still sent to the service.
        if (null == cardId) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
            int n = userService.deleteUserCertByCardId(cardId);
            // Any count other than 1, for example 0 when no card was bound, is logged twice: once
            // as a plain message and once as an operation log. It then falls through to 102, with
            // the same message an exception produces.
            if (n == 1) {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}解绑安全卡{}成功",currUser.getUserName(),cardId);
                return new ReturnCodeUtil("解绑成功");
            } else {
                logger.info("解绑cardId为" + cardId + "失败：未绑定安全卡");
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
                        "管理员{}解绑安全卡{}失败:用户未绑定安全卡",currUser.getUserName(),cardId);
            }
            return new ReturnCodeUtil(102 , "解绑失败");
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "解绑失败");
        }
    }

    /**
     * Returns the security card bound to a user. A null userId gives 101, and a null result from
     * the service is wrapped as the success payload.
     */
    @ResponseBody
    @RequestMapping("/system/user/queryUserCertById.do")
    public ReturnCodeUtil queryUserCertById(Long userId){
        if (null == userId) {
            return new ReturnCodeUtil(101 , "参数错误");
        }
        try {
            TUserCert userCert = userService.queryUserCertById(userId);
            return new ReturnCodeUtil(userCert);
        } catch (Exception e) {
            e.printStackTrace();
            return new ReturnCodeUtil(102 , "查询用户绑定安全卡信息异常");
        }
    }
}
