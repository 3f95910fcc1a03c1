/*
 * Handles the account holder's profile requests: nickname, password, email change and activation,
 * head image and picture upload addresses. Each handler reads the logged-in account from
 * OperatorUtil's current operator and delegates the check or update to one of three remote service
 * proxies, which are held in the fields. Most handlers reply with a ReturnCodeUtil whose code 0
 * (no-arg constructor) means success. The two head-image upload handlers instead return hand-built
 * JSON text. Email changes are a multi-step flow: verifyOldEmail, then verifyChangeEmailPath, then
 * verifyNewEmail, then saveNewEmail, and the account is logged out once the new email is saved.
 */
package com.ralvalor.cssp.open.web.myinformation.action;

import com.ralvalor.cssp.open.core.util.ErrMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.core.util.UploadFileUtils;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.UserSummaryInfo;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.cssp.open.web.utils.FileUtil;
import com.ralvalor.cssp.open.web.utils.HttpException;
import com.ralvalor.cssp.open.web.utils.HttpSessionUtil;
import com.ralvalor.cssp.open.web.utils.StringUtil;
import com.ralvalor.cssp.open.workshop.service.MyInformationService;
import com.ralvalor.fastdfs.client.sdk.FastDfsException;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "/workshop/myinformation")
public class MyInformationAction extends BaseAction {
	//工坊映射服务
	private MyInformationService myInformationService = DefaultServiceRefer
			.getServiceRefer(MyInformationService.class);
	//开发者服务
	private DeveloperInfoService developerInfoService = DefaultServiceRefer
			.getServiceRefer(DeveloperInfoService.class);

	//个人信息服务
	private IAccountInfoService accountInfoService = DefaultServiceRefer
			.getServiceRefer(IAccountInfoService.class);

	/**
	 * 更新昵称
	 * 
	 * @param nickName 昵称
	 * @return 返回码
	 */
	@RequestMapping(value = "/updatenickname.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil updateNickName(String nickName) {
		// Checks run in a fixed order: presence, format regex, blacklist, uniqueness. The cheap
		// local checks reject bad input before any remote call is made.
		if (StringUtils.isEmpty(nickName)) {
			return new ReturnCodeUtil(1, "nickName值必传");
		}
		// 判断nickname是否满足规范
		if (!StringUtil.checkRegular(Constants.regex.NICKNAME_REGEX, nickName)) {
			return new ReturnCodeUtil(3, "昵称不符合规范要求");
		}
		//昵称黑名单
		if (!StringUtil.checkNickNameIsBlack(nickName)) {
			return new ReturnCodeUtil(3, "该昵称禁止使用");
		}

		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
				.getOperator().getCurrUser();
		long userid = tAccountInfo.getId();
		// The existence check and the update are separate remote calls, so this pre-check alone
		// does not rule out two users claiming the same name at the same moment.
		Boolean flag = myInformationService.queryNickNameIsExist(nickName);
		if (flag) {
			return new ReturnCodeUtil(3, "该昵称已存在");
		}
		// The service result is read as a code: 1 means updated, 0 is reported as the three-change
		// limit, and any other value falls through to code 103.
		int result = myInformationService.updateNickName(userid, nickName);
		if (result == 1) {
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户{}更改昵称为{}成功", tAccountInfo.getEmail(),nickName);
			return new ReturnCodeUtil();
		}else if (result == 0){
			return new ReturnCodeUtil(3,"昵称已经修改三次了");
		}
		return new ReturnCodeUtil(103, "server_internal_exception");
	}

	/**
	 * 更新用户个人中心密码
	 * 
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @return 返回码
	 */
	@RequestMapping(value = "/updatepassword.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil updatePassword(String oldPassword,
                                         String newPassword) {
		if (StringUtils.isEmpty(oldPassword)) {
			return new ReturnCodeUtil(1, "oldPassword值必传");
		}
		if (StringUtils.isEmpty(newPassword)) {
			return new ReturnCodeUtil(1, "newPasswrd值必传");
		}
		// Both passwords are SHA-1 encoded here, so the service compares and stores only the
		// encoded forms.
		oldPassword = PasswordUtils.encodePasswordSHA1(oldPassword);
		newPassword = PasswordUtils.encodePasswordSHA1(newPassword);
		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
				.getOperator().getCurrUser();
		long userid = tAccountInfo.getId();
		int result = myInformationService.updatePassword(userid, oldPassword,
				newPassword);
		if (result == 1) {
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户{}更改密码成功", tAccountInfo.getEmail());
			// After a successful change the current session is ended, so the user must log in
			// again with the new password.
			SecurityUtils.getSubject().logout();
			return new ReturnCodeUtil();
		}
		// Every non-1 result from the service is reported as a wrong original password.
		return new ReturnCodeUtil(1, "原始密码错误");
	}


	/**
	 * 邮箱验证
	 */
	@RequestMapping(value = "/verifyOldEmail.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil verifyOldEmail(String email) {
		String message = "success";
		if (StringUtils.isBlank(email)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {
			myInformationService.verifyOldEmail(email);
			Map<String, Object> map = new HashMap<String, Object>();
			String mailRump = email.substring(email.lastIndexOf("@") + 1,
					email.length());
			String mailPath = "";
			String mailSkipPath = Constants.EMAILADDRESS;
			// StringUtils.split treats each character of "&&" as a separator and collapses runs,
			// so entries are split on '&'. Each entry is read as domain=address, and the first one
			// whose domain matches gives the mail page address.
			String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
			for (int i = 0; i < mailSkipPaths.length; i++) {
				String[] mails = StringUtils.split(mailSkipPaths[i], "=");
				if (StringUtils.equals(mailRump, mails[0])) {
					mailPath = mails[1];
					break;
				}
			}
			// emailPath stays "" when no configured domain matches, and the caller receives that
			// empty value.
			map.put("emailPath", mailPath);
			TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
					.getOperator().getCurrUser();
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户更改邮箱，向用户{}发送旧邮箱验证邮件", tAccountInfo.getEmail());
			return new ReturnCodeUtil(map);
		} catch (Exception e) {
			message = "发送修改邮箱验证邮件失败";
			e.printStackTrace();
			return new ReturnCodeUtil(2, message);
		}
	}


	/**
	 * 校验邮箱地址合法性
	 */
	@RequestMapping(value = "/verifyChangeEmailPath.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil verifyChangeEmailPath(String email, String changeCode) {
		String message = "success";
		if (StringUtils.isBlank(email) || StringUtils.isBlank(changeCode)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {
			boolean flag = myInformationService.verifyChangeEmailPath(email,
					changeCode);
			// A false result falls out of the try block to code 4 (link expired), while an
			// exception gives code 2.
			if (flag) {
				return new ReturnCodeUtil();
			}
		} catch (Exception e) {
			message = "校验该更改邮箱链接合法性错误";
			e.printStackTrace();
			return new ReturnCodeUtil(2, message);
		}
		message = "该更改邮箱链接已过期";
		return new ReturnCodeUtil(4, message);
	}

	/**
	 * 验证新邮箱
	 */
	@RequestMapping(value = "/verifyNewEmail.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil verifyNewEmail(String oldEmail, String newEmail) {
		String message = "success";
		if (StringUtils.isBlank(oldEmail) || StringUtils.isBlank(newEmail)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {
			ReturnCodeUtil returnCode = accountInfoService
					.checkEmailExist(newEmail);
			// checkEmailExist reports result false when the address is already registered, which
			// is mapped to code 3 before any email is sent.
			if (!returnCode.isResult()) {
				return new ReturnCodeUtil(3, "该邮箱已注册");
			}
			// Only sent once the new address is known to be free. The same domain-to-mail-page
			// lookup as in verifyOldEmail then builds emailPath.
			myInformationService.verifyNewEmail(oldEmail, newEmail);
			Map<String, Object> map = new HashMap<String, Object>();
			String mailRump = newEmail.substring(newEmail.lastIndexOf("@") + 1,
					newEmail.length());
			String mailPath = "";
			String mailSkipPath = Constants.EMAILADDRESS;
			String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
			for (int i = 0; i < mailSkipPaths.length; i++) {
				String[] mails = StringUtils.split(mailSkipPaths[i], "=");
				if (StringUtils.equals(mailRump, mails[0])) {
					mailPath = mails[1];
					break;
				}
			}
			map.put("emailPath", mailPath);
			return new ReturnCodeUtil(map);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnCodeUtil(2, "验证新邮箱失败");
		}
	}

	/**
	 * 保存新邮箱
	 */
	@RequestMapping(value = "/saveNewEmail.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil saveNewEmail(String activeCode) {
		String message = "success";
		if (StringUtils.isBlank(activeCode)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {
			// A non-blank return is the newly saved email; a blank one means the activation code
			// no longer matched and is mapped to code 3.
			String email = myInformationService.saveNewEmail(activeCode);
			if (StringUtils.isNotBlank(email)) {
				logger.info("用户更改邮箱成功，新邮箱为："
						+ email);
				// The session is logged out after the email changes, so the user signs in again
				// under the new address.
				SecurityUtils.getSubject().logout();
				return new ReturnCodeUtil(email);
			} else {
				return new ReturnCodeUtil(3, "激活链接失效");
			}
		} catch (Exception e) {
			message = "更改邮件失败";
			return new ReturnCodeUtil(2, message);
		}
	}


	/**
	 * 修改头像
	 * 
	 * 
	 * @return Object
	 */
	@RequestMapping(value = "/updateheadimg.do", method = RequestMethod.POST, produces = "text/plain")
	@ResponseBody
	public String updateHeadImg(@RequestParam(value = "headImg") MultipartFile headImg, String fid, HttpServletResponse response) throws Exception {
		// The reply is a JSON string served as text/plain, not a ReturnCodeUtil. "result" starts
		// false and "message" carries either an ErrMessage or, on success, the image URL.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("result",false);
		if (headImg == null) {
			ErrMessage errorMessage =new ErrMessage(1,"参数错误");
			map.put("message",errorMessage);
			String json = JSONUtil.toJSONString(map);
			return json;
		}
		// Checked in the order null, size, then file suffix, so an oversized file with a bad
		// suffix reports code 2, not 3.
		if (headImg.getSize() > Constants.image.IMAGE_SIZE) {
			ErrMessage errorMessage =new ErrMessage(2,"图片不能超过3M");
			map.put("message",errorMessage);
			String json = JSONUtil.toJSONString(map);
			return json;
		}
		if (!StringUtil.checkFileSuffix(headImg.getOriginalFilename())) {
			ErrMessage errorMessage =new ErrMessage(3,"图片格式不正确");
			map.put("message",errorMessage);
			String json = JSONUtil.toJSONString(map);
			return json;
		}

		String headImgName = null;
		try {
			// Upload failures are logged and swallowed, leaving headImgName null, which the next
			// check turns into error 130.
			headImgName = FileUtil.uploadLogo(headImg.getInputStream(), headImg.getOriginalFilename());
		}catch (IOException| FastDfsException | HttpException e){
			logger.error("cardf_path:",e);
		}
		if(headImgName == null){
			ErrMessage errorMessage =new ErrMessage(130,"server_internal_exception");
			map.put("message",errorMessage);
			String json = JSONUtil.toJSONString(map);
			return json;
		}
		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
				.getOperator().getCurrUser();
		long userid = tAccountInfo.getId();
		int result = myInformationService.updateHeadImg(userid, headImgName);
		if (result == 1) {
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户{}更改头像成功", tAccountInfo.getEmail());
			// On success the message is the public URL: FAST_SERVER_URL followed by the stored
			// name returned by the upload.
			map.put("message",Constants.FAST_SERVER_URL+headImgName);
			map.put("result",true);
			String json = JSONUtil.toJSONString(map);
			return json;
		}
		ErrMessage errorMessage =new ErrMessage(130,"server_internal_exception");
		map.put("message",errorMessage);
		String json = JSONUtil.toJSONString(map);
		return json;



	}

	/**
	 * 校验昵称是否可用
	 *
	 * @return 返回码
	 */
	@RequestMapping(value = "/checknickname.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil checkNickName(String nickName) {
		// Applies the same presence and regex checks as updateNickName but not its blacklist
		// check, and any count of 1 or more means the name is taken.
		if (StringUtils.isEmpty(nickName)) {
			return new ReturnCodeUtil(1, "nickName值必传");
		}
		// 判断nickname是否满足规范
		if (!StringUtil.checkRegular(Constants.regex.NICKNAME_REGEX, nickName)) {
			return new ReturnCodeUtil(3, "昵称不符合规范要求");
		}
		int result = myInformationService.checkNickName(nickName);
		if (result >= 1) {
			return new ReturnCodeUtil(2, "nickName已经被使用");
		}
		return new ReturnCodeUtil();
	}

	/**
	 * TODO(邮件激活).
	 * 邮箱地址
	 * 
	 * @return Object
	 */
	@RequestMapping(value = "/updateemailandacivation.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public Object updateEmailAndAcivation(String email) {
		if (StringUtils.isEmpty(email)) {
			return new ReturnCodeUtil(1, "email值必传");
		}
		// 判断email是否满足规范
		if (!StringUtil.checkRegular(Constants.regex.EMAIL_REGEX, email)) {
			return new ReturnCodeUtil(1, "邮箱格式不符合要求");
		}
		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
				.getOperator().getCurrUser();

		long userid = tAccountInfo.getId();
		//更新邮箱
		int result = myInformationService.updateEmail(userid, "", email);
		if (result == 1) {
			String url = StringUtil.getEmailRedirectUrl(email);
			// getEmailRedirectUrl returns null when it has no address for the email's provider,
			// which is answered with code 4.
			if(url == null){
				return new ReturnCodeUtil(4,"非主流邮箱，请自行登录验证");
			}
			// The success reply is a plain map rather than a ReturnCodeUtil, which is why the
			// method returns Object.
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("result",true);
			map.put("url",url);
			map.put("message","success");
			return map;
		} else {
			return new ReturnCodeUtil(130, "server_internal_exception");
		}
	}


	/**
	 * TODO(邮件激活).
	 *
	 * @return Object
	 */
	@RequestMapping(value = "/emailacivation.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public Object emailAcivation() {
		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
		long userid = tAccountInfo.getId();
		//调用已有邮箱查询接口
		Map<String,Object> map = developerInfoService.findDeveloperEmail(userid);
		if(map != null && map.get("email") != null && StringUtils.isNotEmpty(map.get("email").toString())){
			String url = StringUtil.getEmailRedirectUrl(map.get("email").toString());
			if(url == null){
				return new ReturnCodeUtil(4,"非主流邮箱，请自行登录验证");
			}
			Map<String,Object> result = new HashMap<String,Object>();
			result.put("result",true);
			result.put("url",url);
			result.put("message","success");
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户{}激活邮箱成功", tAccountInfo.getEmail());
			return result;
		}
		return new ReturnCodeUtil(130,"server_internal_exception");
	}

	/**
	 * The email argument is only checked for being blank; the lookup below replaces it with the
	 * session user's email.
	 */
	@RequestMapping(value = "/getPersonInfo.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil getPersonInfo(String email) {
		String message = "success";
		if (StringUtils.isBlank(email)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {
			TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
					.getOperator().getCurrUser();
			email = tAccountInfo.getEmail();
			TAccountInfo entity = accountInfoService.getPersonInfoByMail(email);
			//获取头像
			String headImgPath ="";
			// A stored image with no headImgTime is prefixed with FAST_SERVER_URL and flagged
			// false; otherwise its URL comes from getUploadPicUrl and it is flagged true. With no
			// stored image, headImg becomes "".
			if(null!=entity.getHeadImg() && StringUtils.isNotBlank(entity.getHeadImg())){
				if(null==entity.getHeadImgTime()){
					headImgPath=Constants.FAST_SERVER_URL+entity.getHeadImg();
					entity.setImgFlag(false);
				}else{
					headImgPath = developerInfoService.getUploadPicUrl(entity.getHeadImg(),null,false);
					entity.setImgFlag(true);
				}
			}
			entity.setHeadImg(headImgPath);
			// If getPersonInfoByMail returns null, the first entity access throws, and the catch
			// answers with code 2.
			return new ReturnCodeUtil(entity);
		} catch (Exception e) {
			logger.error("查询个人中心权限数据出错", e);
			message = "查询个人中心权限数据出错";
			return new ReturnCodeUtil(2, message);
		}
	}


	/**
	 * 根据邮箱地址，跳转到相对应的各个邮箱页面。
	 *
	 * @return 返回码
	 */
	@RequestMapping(value = "/updateUnActiveEmail.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil updateEmail(
			String oldEmail, String newEmail) {
		String message = "success";
		if (StringUtils.isBlank(oldEmail) || StringUtils.isBlank(newEmail)) {
			message = "参数错误";
			return new ReturnCodeUtil(1, message);
		}
		try {

			//对已发送激活邮件的邮箱进行更改（只改当前用户自己的邮箱）
			TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
			// The change is attempted only when oldEmail equals the session user's email. A
			// mismatch is treated as result 0 and gets code 3 without calling the service.
			int result = StringUtils.equals(oldEmail, tAccountInfo.getEmail()) ? accountInfoService.updateUnActiveEmail(oldEmail, newEmail) : 0;
				if (result == 0) {
					message = "修改失败，邮箱不存在或已激活";
					return new ReturnCodeUtil(3, message);
				}

		    	String mailRump = newEmail.substring(newEmail.lastIndexOf("@") + 1,
						newEmail.length());
				String mailPath = "";
				String mailSkipPath = Constants.EMAILADDRESS;
				String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
				for (int i = 0; i < mailSkipPaths.length; i++) {
						String[] mails = StringUtils.split(mailSkipPaths[i], "=");
					if (StringUtils.equals(mailRump, mails[0])) {
						mailPath = mails[1];
						break;
					}}
					// After the address is changed the activation email is resent to the new one.
					// The reply carries the mail page address found above, or "" when no domain
					// matched.
					accountInfoService.resendActivateEmail(newEmail, "");
								logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
					"用户更改邮箱，旧邮箱：{},新邮箱：{}", oldEmail, newEmail);
				return new ReturnCodeUtil(mailPath);

		} catch (Exception e) {
			message = "修改邮箱失败";
			return new ReturnCodeUtil(2, message);
		}
	}


	/**
	 * 获取用户概述信息.
	 * 
	 * @return ReturnCodeUtil
	 */
	@RequestMapping(value = "/getUserSummaryInfo.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil getUserSummaryInfo() {
		// The current user is read outside the try, so a failure there is not turned into code
		// 302.
		TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
		try {
			UserSummaryInfo result = accountInfoService.getUserSummaryInfo(
					tAccountInfo.getId());
			return new ReturnCodeUtil(result);
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnCodeUtil(302, "获取用户概述信息出错");
		}
	}
	/**
	 * 获取上传图片的地址
	 */
	@RequestMapping(value = "/getUploadPicUrl.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil getUploadPicUrl(String fileUrl) throws InvalidKeyException,
			NoSuchAlgorithmException {
		try {
			String url = developerInfoService.getUploadPicUrl(fileUrl,null,false);
			return new ReturnCodeUtil(url);
		} catch (Exception e) {
			logger.error("获取图片上传下载地址出错");
			// The error text depends only on fileUrl: blank means the caller was asking for an
			// upload address, non-blank means a display address.
			if(StringUtils.isBlank(fileUrl)){
				return new ReturnCodeUtil(205, "上传图片异常");
			}else{
				return new ReturnCodeUtil(205, "显示图片异常");
			}
		}
	}


	/**
	 * 获取下载图片的地址
	 */
	@RequestMapping(value = "/getDownloadPicUrl.do", method = RequestMethod.GET, produces = "application/json; charset=utf-8")
	public String getDownloadPicUrl(String fileUrl,Integer type) throws InvalidKeyException,
			NoSuchAlgorithmException {
		try {
			String url = developerInfoService.getUploadPicUrl(fileUrl,null,false);
			//如果为更新头像需要保存fileUrl到数据库
			if(null!=type && 1==type){
				TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil
						.getOperator().getCurrUser();
				long userid = tAccountInfo.getId();
				int result = myInformationService.updateHeadImg(userid, fileUrl);
				if (result == 1) {
					logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
							"用户{}更改头像成功", tAccountInfo.getEmail());
				}
			}
			return "redirect:" + url;
		} catch (Exception e) {
			logger.error("获取图片上传下载地址出错");
			// Any failure is rethrown instead of being answered with a code, so it reaches the
			// framework's error handling.
			throw new IllegalStateException("获取图片上传下载地址出错", e);
		}
	}


	//上传图片到临时文件后转存至图片服务器
	@RequestMapping(value = "/uploadPicIE8.do", produces = "text/plain")
	@ResponseBody
	public String uploadPicIE8(MultipartFile file,String perm)
			throws JSONException {
		if (file == null) {
			return JSONUtil.toJSONString(new ReturnCodeUtil(201, "参数错误"));
		}
		// The limit shown to the user is IMAGE_SIZE in whole megabytes using integer division. For
		// example, a limit of 3145728 bytes shows "3M", and a non-multiple of 1048576 is rounded
		// down.
		if (file.getSize() > Constants.image.IMAGE_SIZE) {
			return JSONUtil.toJSONString(new ReturnCodeUtil(202, "图片不能超过"
					+ Constants.image.IMAGE_SIZE / 1024L / 1024L + "M"));
		}
		if (!StringUtil.checkFileSuffix(file.getOriginalFilename())) {
			return JSONUtil.toJSONString(new ReturnCodeUtil(203, "图片格式不正确"));
		}
		//生成临时文件路径
		String fileTempUrl = HttpSessionUtil.getTempFilePath() + "/" + System.currentTimeMillis()
				+ "_" + UUID.randomUUID().toString() + ".jpg";
		File temp = new File(fileTempUrl);
		temp.getParentFile().mkdirs();
		if (!temp.exists()) {
			try {
				temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		String url = null;
		// 获取上传地址
		try {
			// An empty fileUrl asks the service for an upload address. Each listed exception is
			// printed and leaves url null, which is answered with 204 below.
			url = developerInfoService.getUploadPicUrl("",null,false);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		try {
			// The 204 return is inside the try that owns the finally, so the temp file created
			// above is removed on this path too.
			if (url == null) {
				return JSONUtil.toJSONString(new ReturnCodeUtil(204, "获取图片地址失败"));
			}
			file.transferTo(temp);
			// The picture is first written to the temp file and then sent from there to the upload
			// address; the map returned by the upload becomes the reply body.
			Map<String, Object> result = UploadFileUtils.uploadFileToServer(temp, url,perm);
			return JSONUtil.toJSONString(new ReturnCodeUtil(result));
		} catch (JSONException e) {
			e.printStackTrace();
			return JSONUtil.toJSONString(new ReturnCodeUtil(new ReturnCodeUtil(204, "获取图片地址失败")));
		} catch (IOException e) {
			e.printStackTrace();
			return JSONUtil
					.toJSONString(new ReturnCodeUtil(new ReturnCodeUtil(205, "内部服务器错误")));
		} finally {
			// Runs on success, on the 204 return and on both caught exceptions, so no temp file
			// outlives the request.
			if(temp.exists()){
				temp.delete();
			}
		}

	}


	/**
	 * 修改头像路径
	 * @param fileUrl 头像路径
	 * @return 返回码
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	@RequestMapping(value = "/updateHeadImg.do", method = RequestMethod.POST,produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil updateHeadImg(String fileUrl) throws InvalidKeyException, NoSuchAlgorithmException {
		try {
			TAccountInfo tAccountInfo = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
			long userid = tAccountInfo.getId();
			// The given fileUrl is stored as-is as the head image. Result 1 means saved, and any
			// other result or exception gives code 205.
			int result = myInformationService.updateHeadImg(userid, fileUrl);
			if (result == 1) {
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),
						"用户{}更改头像成功", tAccountInfo.getEmail());
				return new ReturnCodeUtil();
			}
			return new ReturnCodeUtil(205,"更新头像失败");
		} catch (Exception e) {
			logger.error("更新头像失败");
			e.printStackTrace();
			return new ReturnCodeUtil(205,"更新头像失败");
		}
	}

}
