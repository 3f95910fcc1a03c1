/*
 * Serves the admin pages and AJAX endpoints for managing user accounts: paged listing, name
 * checks, create and edit, delete, password reset, suspend and start, security card binding, and
 * the logged-in user's own password change. Page handlers fill a ModelMap and return a view name.
 * Mutating handlers call the user service, write an operate log naming the current operator and
 * the target, and reply through renderText. The reply is "success", the message of an
 * IllegalArgumentException passed back as-is, or a fixed failure text for any other exception,
 * which is also logged. The two service references are resolved once per controller instance and
 * shared by every request.
 */
package com.ralvalor.cssp.oms.web.system.action;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.system.entity.TRole;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.entity.TUserCert;
import com.ralvalor.cssp.oms.system.service.IRoleService;
import com.ralvalor.cssp.oms.system.service.IUserService;
import com.ralvalor.cssp.oms.web.json.DataTablesParameters;
import com.ralvalor.cssp.oms.web.util.EncoderUtil;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 说明: 用户管理控制层
 *
 */
@Controller
public class UserManagerAction extends BaseAction {

    /**
     * Resolved when the controller instance is built, not per request; every handler below calls
     * through these same references.
     */
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    private IRoleService roleService = DefaultServiceRefer.getServiceRefer(IRoleService.class);

    /**
     * 进入用户管理页面
     *
     * @return
     */
    @RequestMapping("/system/user/index.do")
    public String index() {
        // The returned string is a view name, not response text.
        return "system/user/index";
    }


    /**
     * 查询列表
     *
     * @param condition
     * @return
     */
    @RequestMapping("/system/user/ajaxList.do")
    @ResponseBody
    public Object ajaxList(TUser condition) {
        // Paging offset, page length, sort column and sort direction all come from this object and
        // are passed straight to the service query.
        DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
        // The sort column index chosen in the table picks an entry here, so sorting on column 3
        // gives "createTime"; the other columns map to empty names.
        String[] columns = {"", "", "", "createTime"};
        LitePaging<TUser> litePaging = userService.queryAllUsers(condition, dataTablesParameters.getPage(),
                dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(columns),
                dataTablesParameters.getOrderDir());
        // Wraps the page of users in the reply shape the DataTables client expects.
        return dataTablesParameters.getDataTablesReply(litePaging);
    }

    /**
     * 校验用户名
     *
     * @param userName
     * @return
     */
    @RequestMapping("/system/user/checkUserName.do")
    @ResponseBody
    public Object checkUserName(String userName, Long userId) {
        // The client checks for the plain string "success"; a duplicate name gets the encoded
        // message instead.
        return userService.isNameExist(userName, userId) ? EncoderUtil.encode("用户名重复") : "success";
    }

    /**
     * 添加用户
     *
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/user/addUser.do")
    public String addUser(ModelMap modelMap) {
        // A new user is offered the full role list.
        List<TRole> roleList = roleService.queryListRoles();
        modelMap.addAttribute("roles", roleList);

        return "system/user/add";
    }

    /**
     * 保存用户
     *
     * @param user
     * @param roleId
     */
    @RequestMapping("/system/user/saveUser.do")
    public void saveUser(TUser user, Long[] roleId, HttpServletResponse response) {
        String result = "success";
        // The operator is fetched before the try block and is used only for the log text.
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            userService.saveUser(user, roleId);
            // The log wording is chosen from user.getId() as it stands after saveUser returns:
            // non-null is logged as an edit, null as an add.
            if (user.getId() != null) {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}修改{}用户成功", currUser.getUserName(), user.getUserName());
            } else {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}添加{}用户成功", currUser.getUserName(), user.getUserName());
            }
        } catch (IllegalArgumentException e) {
            // Argument errors raised by the service carry their text to the client unchanged.
            result = e.getMessage();
            logger.error("用户保存时参数异常", e);
        } catch (Exception e) {
            result = "保存用户失败";
            logger.error("保存用户失败，异常信息为", e);
        }
        // Runs on every path, so the client always gets exactly one text reply.
        renderText(response, result);
    }

    /**
     * 编辑用户
     *
     * @param userId
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/user/editUser.do")
    public String editUser(Long userId, ModelMap modelMap) {
        TUser user = userService.findById(userId);
        // Unlike addUser, the role list is built with the edited user's id, so the service can
        // mark that user's roles.
        List<TRole> roleList = roleService.queryListRolesOrCheck(userId);
        modelMap.put("user", user);
        modelMap.addAttribute("roles", roleList);

        return "system/user/edit";
    }

    /**
     * 删除用户
     *
     * @param userId
     * @param response
     */
    @RequestMapping("/system/user/deleteUser.do")
    public void deleteUser(Long userId, HttpServletResponse response) {
        String result = "success";
        // The target is loaded before deletion so its name is still available for the log line
        // afterwards.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            userService.deleteUser(userId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}删除{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("用户删除时参数异常", e);
        } catch (Exception e) {
            result = "删除用户失败";
            logger.error("删除用户失败，异常信息为", e);
        }
        renderText(response, result);
    }

    /**
     * 重置密码
     *
     * @param userId
     * @param response
     */
    @RequestMapping("/system/user/resetPwd.do")
    public void resetPwd(Long userId, HttpServletResponse response) {
        String result = "success";
        // Loaded only so the log can name the user whose password is reset.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            userService.resetPwd(userId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}对{}用户重置密码成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("用户重置密码时参数异常", e);
        } catch (Exception e) {
            result = "用户重置密码失败";
            logger.error("用户重置密码失败，异常信息为", e);
        }
        renderText(response, result);
    }

    /**
     * 暂停用户
     *
     * @param userId
     * @param response
     */
    @RequestMapping("/system/user/suspendUser.do")
    public void suspendUserById(Long userId, HttpServletResponse response) {
        String result = "success";
        // Loaded up front for the log line, as in the other status handlers.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            userService.suspendUser(userId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}暂停{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("暂停用户时参数异常", e);
        } catch (Exception e) {
            result = "暂停用户失败";
            logger.error("暂停用户失败，异常信息为", e);
        }
        renderText(response, result);
    }

    /**
     * 启动用户
     *
     * @param userId
     * @param response
     */
    @RequestMapping("/system/user/startUser.do")
    public void startUser(Long userId, HttpServletResponse response) {
        String result = "success";
        // Loaded up front for the log line, as in the other status handlers.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            userService.startUser(userId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}启用{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("启用用户时参数异常", e);
        } catch (Exception e) {
            result = "启用用户失败";
            logger.error("启用用户失败，异常信息为", e);
        }
        renderText(response, result);
    }

    /**
     * 卡绑定
     *
     * @param userId
     * @param modelMap
     * @return
     */
    @RequestMapping("/system/user/bind.do")
    public String bindUserCard(Long userId, ModelMap modelMap) {
        // The bind page gets both the target user's id and the operator's own card id.
        TUser currentUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        modelMap.put("userId", userId);
        modelMap.put("loginUserCardId", currentUser.getCardId());
        return "system/user/bind";
    }

    /**
     * 获取安全卡的卡ID
     *
     * @param cert
     * @param response
     */
    @RequestMapping("/system/user/getCardSn.do")
    public void getCardSn(String cert, HttpServletResponse response) {
        // Each path below overwrites this, so the empty value is never sent.
        String result = "";
        try {
            // As read here, index 0 is the card id, index 1 the serial number and index 2 a
            // Boolean that is true when the card is already in use.
            Object[] obj = userService.queryUserCertByCardId(cert);
            // A free card returns flag "success" with sn and cardId; a card in use returns flag
            // "error" with a message.
            if (!((Boolean) obj[2])) {
                // The JSON is built by string concatenation, and renderJson sends it as built.
                result = "{\"flag\":\"" + "success" + "\",\"sn\":\"" + obj[1] + "\",\"cardId\":\"" + obj[0] + "\"}";
            } else {
                result = "{\"flag\":\"" + "error" + "\", \"message\":\"" + "安全卡已被使用" + "\"}";
            }
        } catch (Exception e) {
            // Any service failure, including a bad shape of the returned array, becomes this fixed
            // error object.
            result = "{\"flag\":\"" + "error" + "\", \"message\":\"" + "安全卡校验失败" + "\"}";
            logger.error("安全卡校验时异常，错误信息为", e);
        }
        renderJson(response, result);
    }

    /**
     * 保存安全卡
     *
     * @param userCert
     * @param response
     */
    @RequestMapping("/system/user/saveCard.do")
    public void saveCard(TUserCert userCert, HttpServletResponse response) {
        String result = "success";
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            // The log line records the card's owner from userCert.getUserId(), not a separate
            // request parameter.
            userService.saveUserCert(userCert);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}为用户绑定了安全卡，用户id为{}", currUser.getUserName(), userCert.getUserId());
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("卡绑定时，参数异常", e);
        } catch (Exception e) {
            result = "卡绑定失败";
            logger.error("卡绑定时操作时异常", e);
        }
        renderText(response, result);
    }

    /**
     * 删除安全卡
     *
     * @param userCertId
     * @param response
     */
    @RequestMapping("/system/user/deleteCard.do")
    public void deleteCard(String userCertId, String userId, HttpServletResponse response) {
        String result = "success";
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            // Deletion uses only userCertId; the userId parameter appears only in the log message.
            userService.deleteUserCertById(userCertId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}为用户撤销安全卡，用户id为{}", currUser.getUserName(), userId);
        } catch (IllegalArgumentException e) {
            result = e.getMessage();
            logger.error("撤销用户绑定卡时，参数异常", e);
        } catch (Exception e) {
            result = "撤销卡绑定失败";
            logger.error("卡绑定时操作时异常", e);
        }
        renderText(response, result);
    }

    /**
     * 查询用户绑定安全卡列表
     *
     * @param userId
     * @return
     */
    @RequestMapping("/system/user/ajaxCardList.do")
    @ResponseBody
    public Object ajaxCardList(String userId) {
        DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
        // For the card table, sort column 1 maps to "cardId" and column 2 to "note"; column 0 maps
        // to an empty name.
        String[] columns = {"", "cardId", "note"};
        LitePaging<TUserCert> litePaging = userService.queryAllUserCert(userId, dataTablesParameters.getPage(),
                dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(columns),
                dataTablesParameters.getOrderDir());
        return dataTablesParameters.getDataTablesReply(litePaging);
    }

    /**
     * 进入密码修改页面
     */
    @RequestMapping("/toModifyPassword.do")
    public String toModifyPassword() {
        // View name for the self-service password page.
        return "modify-pwd";
    }

    /**
     * 密码修改
     */
    @RequestMapping("/modifyPassword.do")
    @ResponseBody
    public Object modifyPassword(String oldPasswd, String newPasswd, String verifyPasswd) {

        String result;

        // The operator's own user object supplies the stored password hash and is the object
        // updated below.
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        // Each of the three inputs must be non-blank. If any one is null, empty or whitespace, the
        // reply is the encoded parameter error.
        if (StringUtils.isNoneBlank(oldPasswd) && StringUtils.isNoneBlank(newPasswd)
                && StringUtils.isNoneBlank(verifyPasswd)) {
            // 判断输入的密码是否等于数据库中的旧密码
            if (PasswordUtils.encodePasswordSHA1(oldPasswd).equals(user.getPassword())
                    && newPasswd.equals(verifyPasswd)) {
                // The stored value is the SHA1 encoding of the new password, the same encoding
                // used to check the old one above, so later comparisons stay consistent.
                user.setPassword(PasswordUtils.encodePasswordSHA1(newPasswd));
                // The whole user record is saved through updateUser, not only the password field.
                userService.updateUser(user);
                result = "success";
            } else {
                // The same message is returned both when the old password's hash does not match
                // and when the new and verify inputs differ.
                result = EncoderUtil.encode("旧密码输入错误！");
            }
        } else {
            result = EncoderUtil.encode("输入参数异常");
        }

        // Callers compare this result against the plain string "success"; every failure returns
        // encoded text.
        return result;
    }
}
