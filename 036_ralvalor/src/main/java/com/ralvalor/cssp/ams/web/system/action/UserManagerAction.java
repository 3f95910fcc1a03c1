/*
 * Serves the back-office pages and AJAX calls that manage admin users. It covers listing, checking
 * names, creating and editing users, deleting them, resetting passwords, suspending and restarting
 * them, binding and unbinding security cards, and changing the logged-in admin's own password.
 * Page handlers fill a ModelMap and return a view name. AJAX handlers either return a value
 * through @ResponseBody or write plain text or JSON with the inherited renderText and renderJson.
 * Handlers that change data read the current operator from OperatorUtil, call the user service,
 * then record an operation log built from LoggerExtData; an IllegalArgumentException becomes the
 * reply text, and any other failure becomes a fixed message.
 */
package com.ralvalor.cssp.ams.web.system.action;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TRole;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.entity.TUserCert;
import com.ralvalor.cssp.ams.system.service.IRoleService;
import com.ralvalor.cssp.ams.system.service.IUserService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;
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

@Controller
public class UserManagerAction extends BaseAction {
    /**
     * The service references are fetched through DefaultServiceRefer when the controller is
     * created, not injected; every handler shares these two fields.
     */
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    private IRoleService roleService = DefaultServiceRefer.getServiceRefer(IRoleService.class);
    
    /** 
     * @Title: index 
     * @Description: 首页跳转 
     * @return String
     */
    @RequestMapping(value="/system/user/index.do")
    public String index(){
        // The view name is resolved by the configured view resolver; no model data is needed for
        // the list page.
        return "system/user/index";
    }
    
    /** 
     * @Title: ajaxList
     * @Description: 分页查询用户列表
     * @param condition 用户查询条件
     * @return Object
     */
    @RequestMapping(value = "/system/user/ajaxList.do")
    @ResponseBody
    public Object ajaxList(TUser condition){
        // Page number, page length and sort settings come from the DataTablesParameters instance,
        // not from the method arguments.
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Sort names are picked by table column index. Only index 3 carries a field name,
        // createTime; indexes 0 to 2 are empty strings.
        String[] orderColumns = {"", "", "", "createTime"};
        // Filter fields bound from the request into condition go to the service together with the
        // paging and sort values.
        LitePaging<TUser> pagination = userService.queryAllUsers(condition, tables.getPage(), tables.getLength(),tables.getOrderColName(orderColumns), tables.getOrderDir());
        // The page is wrapped in the DataTables reply shape and serialized by @ResponseBody.
        return tables.getDataTablesReply(pagination);
    }
    
    /** 
     * @Title: checkUserName
     * @Description: 校验用户名
     * @param userName 用户名
     * @param userId 用户Id
     * @return Object
     */
    @RequestMapping(value = "/system/user/checkUserName.do")
    @ResponseBody
    public Object checkUserName(String userName, Long userId){
        // userId goes along with the name so the check can take into account the user being
        // edited; it is null when the request has no userId. A free name yields the literal
        // "success", and a taken one yields the encoded duplicate-name message.
        return userService.isNameExist(userName, userId) ? EncoderUtil.encode("用户名重复") : "success";
    }
    
    /** 
     * @Title: addUser
     * @Description: 添加用户之前查询角色列表
     * @param modelMap 数据模型
     * @return String
     */
    @RequestMapping(value = "/system/user/addUser.do")
    public String addUser(ModelMap modelMap){
        // All roles are loaded so the add form can offer them for assignment.
        List<TRole> roleList = roleService.queryListRoles();
        modelMap.addAttribute("roles", roleList);
        return "system/user/add";
    }

    /**
     * @Title: saveUser
     * @Description: 添加或保存用户信息
     * @param user
     *            用户对象
     * @param roleId
     *            分配角色
     * @param response
     *            响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/saveUser.do")
    public void saveUser(TUser user, Long[] roleId, HttpServletResponse response){
    	// Default reply. The catch blocks replace it with the exception message or a fixed failure
    	// text, and the final renderText writes it as plain text.
    	String message = "success";
        // The operator is read before the try block because its user name goes into the success
        // log.
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
    	try {
    	    //保存用户数据和授权数据
            userService.saveUser(user, roleId);
            //记录用户操作日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            // logType 5 is shared by save, delete, reset, suspend and start in this class; card
            // binding uses 6 and password change uses 3.
            extData.put("logType", 5);
            extData.put("user", user.getUserName());
            // A user id bound from the form marks an edit; a null id marks an add. This choice
            // only changes the log message text.
            if (null != user.getId()) {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}修改{}用户成功", currUser.getUserName(), user.getUserName());
            } else {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}添加{}用户成功", currUser.getUserName(), user.getUserName());
            }
        } catch (IllegalArgumentException e) {
            // The service's IllegalArgumentException text is sent back to the page as it is, so
            // validation messages reach the user.
            message = e.getMessage();
            logger.error("用户保存时参数异常", e);
        } catch (Exception e) {
            // Any other failure gets a fixed message; the details appear only in the error log.
            message = "保存用户失败";
            logger.error("保存用户失败，异常信息为", e);
        }
        // The body is either "success" or an error text, which the calling page must tell apart.
        renderText(response, message);
    }
    
    /** 
     * @Title: editUser
     * @Description: 编辑用户之前从数据库查询信息
     * @param userId 用户Id
     * @param modelMap 数据模型
     * @return String
     */
    @RequestMapping(value = "/system/user/editUser.do")
    public String editUser(Long userId, ModelMap modelMap){
        // Roles are queried with this userId, unlike the plain role list used by addUser.
        TUser user = userService.findById(userId);
        List<TRole> roleList = roleService.queryListRolesOrCheck(userId);
        modelMap.put("user", user);
        modelMap.addAttribute("roles", roleList);
        return "system/user/edit";
    }
    
    /** 
     * @Title: deleteUser
     * @Description: 删除用户
     * @param userId 用户Id
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/deleteUser.do")
    public void deleteUser(Long userId, HttpServletResponse response){
        String message = "success";
        // The user is loaded before deletion so its name is still available for the log
        // afterwards. This lookup sits outside the try block, so an exception here is not turned
        // into a text reply.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try{
            //删除用户数据
            userService.deleteUser(userId);
            //记录删除用户调用日志
            LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 5);
            extData.put("user", user.getUserName());
            // The log records both the acting admin and the deleted user's name.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}删除{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("用户删除时参数异常", e);
        } catch (Exception e) {
            message = "删除用户失败";
            logger.error("删除用户失败，异常信息为", e);
        }
        renderText(response, message);
    }
    
    /** 
     * @Title: resetPwd
     * @Description: 重置密码
     * @param userId 用户Id
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/resetPwd.do")
    public void resetPwd(Long userId, HttpServletResponse response){
    	String message = "success";
    	// Loaded before the try block, like in deleteUser, so the target user's name can be
    	// logged. The reset itself happens entirely in the service.
    	TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
    	try {
            //重置密码
            userService.resetPwd(userId);
            //记录重置密码日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 5);
            extData.put("user", user.getUserName());
            // On success only the names are logged, never the new password.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}对{}用户重置密码成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("用户重置密码时参数异常", e);
        } catch (Exception e) {
            message = "用户重置密码失败";
            logger.error("用户重置密码失败，异常信息为", e);
        }
    	renderText(response, message);
    }
    
    /** 
     * @Title: suspendUserById
     * @Description: 根据用户Id，暂停用户
     * @param userId 用户Id
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/suspendUser.do")
    public void suspendUserById(Long userId,HttpServletResponse response){
    	String message = "success";
    	// Loaded outside the try block for the log message; exceptions from this lookup escape the
    	// catch handlers below.
    	TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
    	try {
            //暂停用户
            userService.suspendUser(userId);
            //记录暂停用户日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 5);
            extData.put("user", user.getUserName());
            // Suspension and start share the log shape; only the verb in the message differs.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}暂停{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("暂停用户时参数异常", e);
        } catch (Exception e) {
            message = "暂停用户失败";
            logger.error("暂停用户失败，异常信息为", e);
        }
        renderText(response, message);
    }
    
    /** 
     * @Title: startUser
     * @Description: 启用用户
     * @param userId 用户Id
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/startUser.do")
    public void startUser(Long userId,HttpServletResponse response){
        String message = "success";
        // Same lookup-before-action order as the other single-user operations.
        TUser user = userService.findById(userId);
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        try {
            //启用用户
            userService.startUser(userId);
            //记录启用用户日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 5);
            extData.put("user", user.getUserName());
            // Logged only after startUser returns without throwing.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}启用{}用户成功", currUser.getUserName(), user.getUserName());
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("启用用户时参数异常", e);
        } catch (Exception e) {
            message = "启用用户失败";
            logger.error("启用用户失败，异常信息为", e);
        }
        renderText(response, message);
    }
    
    /** 
     * @Title: bindUserCard
     * @Description: 跳转用户绑定安全卡界面
     * @param userId 用户Id
     * @param modelMap 数据模型
     * @return String
     */
    @RequestMapping(value = "/system/user/bind.do")
    public String bindUserCard(Long userId,ModelMap modelMap){
        // The logged-in admin's own card id goes to the bind page along with the target userId.
        TUser currentUser = (TUser) OperatorUtil.getOperator().getCurrUser();
        modelMap.put("userId", userId);
        modelMap.put("loginUserCardId", currentUser.getCardId());
        return "system/user/bind";
    }
    
    /** 
     * @Title: getCardSn
     * @Description: 获取加密卡SN
     * @param cert 加密卡签名
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/getCardSn.do")
    public void getCardSn(String cert, HttpServletResponse response){
        // Overwritten on every path before renderJson, so the empty initial value is never sent.
        String result = "";
        try {
            // As used here, the array holds the card id at index 0, the serial number at index 1,
            // and at index 2 a Boolean that is true when the card is already in use. The cast to
            // boolean unboxes it; a null or non-Boolean value throws, and the handler answers with
            // the verification-failed JSON.
            Object[] certArray = userService.queryUserCertByCardId(cert);
            if(!(boolean)certArray[2]){
                // JSON is built by string concatenation from the toString text of the two values,
                // giving for example {"flag":"success","sn":"S1","cardId":"C1"}.
                result = "{\"flag\":\"success\",\"sn\":\""+certArray[1]+"\",\"cardId\":\""+certArray[0]+"\"}";
            }else{
                // A card that is already in use is reported as a flag "error" reply, not as an
                // exception.
                result = "{\"flag\":\"error\", \"message\":\"安全卡已被使用\"}";
            }
        } catch (Exception e) {
            result = "{\"flag\":\"error\", \"message\":\"安全卡校验失败\"}";
            logger.error("安全卡校验时异常，错误信息为", e);
        }
        // Written as JSON, unlike the plain-text replies of the other card handlers.
        renderJson(response, result);
    }
    
    /** 
     * @Title: saveCard
     * @Description: 保存安全卡信息
     * @param userCert 安全卡信息
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/saveCard.do")
    public void saveCard(TUserCert userCert, HttpServletResponse response){
    	String message = "success";
    	// The operator is read before binding so the log can name who bound the card.
    	TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
    	try {
    	    //绑定安全卡
            userService.saveUserCert(userCert);
            // The user is loaded after the save, using the userId carried in the cert, only to get
            // a name for the log.
            TUser user = userService.findById(userCert.getUserId());
            //记录绑定日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            // Card logs use logType 6 and add userType and card fields beyond those of user logs.
            extData.put("logType", 6);
            extData.put("userType", "用户");
            extData.put("user", user.getUserName());
            extData.put("card", userCert.getCardId());
            // The three placeholders are filled from an explicit Object array, in the order admin,
            // user, card.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}为用户{}绑定安全卡{}成功", new Object[]{
                currUser.getUserName(),user.getUserName(),userCert.getCardId()});
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("卡绑定时，参数异常", e);
        } catch (Exception e) {
            message = "卡绑定失败";
            logger.error("卡绑定时操作时异常", e);
        }
    	renderText(response, message);
    }
    
    /** 
     * @Title: deleteCard
     * @Description: 删除安全卡
     * @param userCertId 安全卡Id
     * @param userId 用户Id
     * @param response 响应数据
     * @return void
     */
    @RequestMapping(value = "/system/user/deleteCard.do")
    public void deleteCard(String userCertId,String userId,HttpServletResponse response){
    	String message = "success";
        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
    	// The cert record is read before it is deleted so its card id can still be logged.
    	// Long.valueOf throws NumberFormatException, a subclass of IllegalArgumentException, for a
    	// null or non-numeric id, so that message is sent back as the reply.
    	try {
    	    //获取解绑记录
            TUserCert userCert = userService.queryUserCertById(Long.valueOf(userCertId));
    	    //删除安全卡绑定记录
            userService.deleteUserCertById(userCertId);
            // userId arrives as a string and is parsed here; a bad value is caught as an
            // IllegalArgumentException, but only after the cert has already been deleted.
            TUser user = userService.findById(Long.valueOf(userId));
            //记录安全卡解绑日志
            LoggerExtData extData = LoggerExtData.create(
                    "modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
            extData.put("logType", 6);
            extData.put("userType", "用户");
            extData.put("user", user.getUserName());
            extData.put("card", userCert.getCardId());
            // The logged card id comes from the record read before deletion.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}为用户{}撤销安全卡{}成功",new Object[]{
                    currUser.getUserName(),user.getUserName(),userCert.getCardId()});
        } catch (IllegalArgumentException e) {
            message = e.getMessage();
            logger.error("撤销用户绑定卡时，参数异常", e);
        } catch (Exception e) {
            // The message says revoking failed; the log text is the same as in saveCard.
            message = "撤销卡绑定失败";
            logger.error("卡绑定时操作时异常", e);
        }
    	renderText(response, message);
    }
    
    /** 
     * @Title: ajaxCardList
     * @Description: 分页查询安全卡信息
     * @param userId 用户Id
     * @return Object
     */
    @RequestMapping(value = "/system/user/ajaxCardList.do")
    @ResponseBody
    public Object ajaxCardList(String userId){
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Only index 1 (cardId) and index 2 (note) name sortable fields; index 0 is empty.
        String[] orderColumns = {"", "cardId", "note"};
        // The string userId goes to the service without being parsed here.
        LitePaging<TUserCert> pagination = userService.queryAllUserCert(userId, tables.getPage(), tables.getLength(),tables.getOrderColName(orderColumns), tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }
      
    /** 
     * @Title: toModifyPassword
     * @Description: 跳转到修改密码界面 
     * @return String
     */
    @RequestMapping(value = "/toModifyPassword.do")
    public String toModifyPassword(){
        // Returns the view for the password form; no model data is added.
        return "modify-pwd";
    }
    
    /** 
     * @Title: modifyPassword
     * @Description: 管理员修改密码
     * @param oldPasswd 旧密码
     * @param newPasswd 新密码
     * @param verifyPasswd 确认新密码
     * @return Object
     */
    @RequestMapping(value = "/modifyPassword.do")
    @ResponseBody
    public Object modifyPassword(String oldPasswd,String newPasswd,String verifyPasswd){
        // This is returned only when the password update completes; both other outcomes return
        // early.
        String message = "success";
        // The operator's user object is changed in place and then written back through updateUser.
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        // Each of the three inputs must be non-blank, checked one at a time with isNoneBlank. Any
        // missing or blank input returns the encoded parameter-error text.
        if( StringUtils.isNoneBlank(oldPasswd) && StringUtils.isNoneBlank(newPasswd) && StringUtils.isNoneBlank(verifyPasswd)){
        	 // The old password is hashed with SHA-1 and compared with the stored hash. The same
        	 // old-password-error text is also returned when the new password and its confirmation
        	 // differ.
        	 if(PasswordUtils.encodePasswordSHA1(oldPasswd).equals(user.getPassword()) && newPasswd.equals(verifyPasswd)){
                 // Only the hash of the new password is stored, in the same form that the check
                 // above compares against.
                 user.setPassword(PasswordUtils.encodePasswordSHA1(newPasswd));
                 //更新用户数据
                 userService.updateUser(user);
                 //记录更新密码日志
                 LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value);
                 // logType 3 marks a password change made by the admin on their own account.
                 extData.put("logType", 3);
                 logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, extData, "管理员{}修改密码成功", user.getUserName());
             }else{
            	 // The message is encoded with EncoderUtil, in the same way as the other error
            	 // texts returned through @ResponseBody.
            	 return EncoderUtil.encode("旧密码输入错误！");
             }
        }else{
        	return EncoderUtil.encode("输入参数异常");
        }
        // The plain string "success" is returned through @ResponseBody for the page to check.
        return message;
    }
    
}
