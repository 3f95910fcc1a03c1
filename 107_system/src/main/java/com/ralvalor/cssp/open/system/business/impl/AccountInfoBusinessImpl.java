/*
 * Business logic for developer accounts: lookup, admin status changes, registration and activation
 * by mailed code, password reset by mailed code, paged listing, login-error counting and a
 * per-user summary. Most methods pass straight to TAccountInfoDao. The mail flows build an HTML
 * body from Constants and send it through MailUtil. Only after that do they store the generated
 * UUID code and its issue time, which getActiveNote and verifyResetCode later check against a
 * configured expiry. Redis holds two kinds of per-user state: a cached audit status in the
 * OPEN_APP_INFO hash and a short-lived login-error counter.
 */
package com.ralvalor.cssp.open.system.business.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.developer.dao.DeveloperInfoDao;
import com.ralvalor.cssp.open.service.developer.entity.DeveloperInfo;
import com.ralvalor.cssp.open.system.business.IAccountInfoBusiness;
import com.ralvalor.cssp.open.system.dao.TAccountInfoDao;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.UserApplyBriefInfo;
import com.ralvalor.cssp.open.system.entity.UserSummaryInfo;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.cssp.open.utils.MailUtil;
import com.ralvalor.cssp.open.utils.TimeUtil;
import com.ralvalor.cssp.open.utils.UUIDUtil;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class AccountInfoBusinessImpl implements IAccountInfoBusiness{
	@Autowired
    private TAccountInfoDao	accountInfoDao;
	
	@Autowired
	private DeveloperInfoDao devInfoDao;
	
	@Resource
	private RedisClient redisClient;
	
	@Override
	public TAccountInfo getAccountInfoByAccountId(Long accountId) {
		try {
			// The DAO reports a missing row with EmptyResultDataAccessException, which is mapped
			// to null here, so callers must null-check the result.
			return accountInfoDao.getAccountInfoByAccountId(accountId);
		} catch (EmptyResultDataAccessException e) {
			return null;

		} 
	}

	@Override
	public void resetPwd(Long accountId) {
		// Overwrites the stored password with the SHA-1 encoding of a fixed literal, the same
		// encoding that register and resetPwd(String, String) expect their callers to have
		// applied.
		accountInfoDao.resetPwd(accountId,PasswordUtils.encodePasswordSHA1("111111"));
	}

	@Override
	public void forbiddenUser(Long accoutId) {
		// Sets the using status to stopStatus; startoverUser reuses this same DAO call with
		// normalStatus to undo it.
		accountInfoDao.forbiddenUser(accoutId,TAccountInfo.ENUM_USING_STATUS.stopStatus.value);
	}

	@Override
	public void startoverUser(Long accountId) {
		accountInfoDao.forbiddenUser(accountId,TAccountInfo.ENUM_USING_STATUS.normalStatus.value);
	}

	@Override
	public void deleteUser(Long accountId) {
		// Soft delete: the row stays and only its delete flag is set, which checkEmailExist then
		// reports as 111.
		accountInfoDao.deleteUser(accountId,TAccountInfo.ENUM_DELETE_FLAG.deleteFlag.value);
	}

	@Override
	public ReturnCodeUtil checkEmailExist(String currEamil) {
		try {
			TAccountInfo accountInfo = accountInfoDao.getAccountInfoByEmail(currEamil);
			// The checks run in order, so a deleted account that is also stopped reports 111, not
			// 103. Each branch also needs a non-null status, so an account whose status is null
			// falls through to the plain result at the end.
			if (null !=accountInfo.getStatus()&& accountInfo.getDeleteFlag() == TAccountInfo.ENUM_DELETE_FLAG.deleteFlag.value) {
				return new ReturnCodeUtil(111, "该邮箱已被禁用");
			}else if(null !=accountInfo.getStatus()&& accountInfo.getUsingStatus() ==TAccountInfo.ENUM_USING_STATUS.stopStatus.value){
				return new ReturnCodeUtil(103, "该邮箱已被锁定");
			}else if(null !=accountInfo.getStatus()&&accountInfo.getStatus() ==TAccountInfo.ENUM_ACCOUNT_STATUS.registered.value){	
				return new ReturnCodeUtil(104, "该邮箱已注册");
			}else if(null !=accountInfo.getStatus()){
				return new ReturnCodeUtil(105, "该邮箱已注册");
			}	
		} catch (EmptyResultDataAccessException e) {
			// No account has this email, which gives the same no-argument result as the
			// null-status case; sendVerifyEmail reads this through isResult().
			return new ReturnCodeUtil();
		}catch (Exception e) {
			// Any other lookup failure is rethrown unchecked instead of being turned into a code.
			throw new RuntimeException("检查邮箱失败", e);
		} 	
		return new ReturnCodeUtil();
	}

	@Override
	public void register(String currEmail,String encodePasswordSHA1,String requestUrl) {
        // Blank input is rejected before any code is generated or mail is sent.
        if (StringUtils.isBlank(currEmail)) {
            throw new IllegalArgumentException("注册邮箱不能为空");
        }

        if (StringUtils.isBlank(encodePasswordSHA1)) {
            throw new IllegalArgumentException("密码不能为空");
        }

        // currTime and tokenExptime are both the current time. tokenExptime acts as the code's
        // issue time, because getActiveNote subtracts it from the current time.
        Long currTime = System.currentTimeMillis();
        String activeCode = UUIDUtil.getUUID();
    	Long tokenExptime = System.currentTimeMillis();
        // The mail goes out before the row is written, so a mail failure leaves no account stored.
        // Either failure surfaces as the same RuntimeException.
        try {
        	/*url路径整合*/
        	SimpleDateFormat   df  =   new   SimpleDateFormat("yyyy年MM月dd日"); 
        	String  dateStr =df.format(new Date());
        	// The address is HTML-escaped only for the link and the body text; the mail is still
        	// addressed to the raw address.
        	String htmlEmail = StringEscapeUtils.escapeHtml4(currEmail);
        	String urlStr = "<a style=\"text-decoration:none\" href=\""+Constants.OPEN_HTML_URL+"open/index.html#/home/activationResult?email="+htmlEmail+"&activeCode="+activeCode+"\">"+Constants.OPEN_HTML_URL+"open/index.html#/home/activationResult?email="+htmlEmail+"&activeCode="+activeCode+"</a>";
        	/*发送激活邮件内容拼装*/
        	String str = Constants.REGISTER_EMAIL_CONTENT1+htmlEmail+Constants.REGISTER_EMAIL_CONTENT3+urlStr+Constants.REGISTER_EMAIL_CONTENT5+Constants.COMMON_MAIL_CONTENT1+dateStr+Constants.COMMON_MAIL_CONTENT2;
        	/*发送激活邮件*/
            MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, currEmail, Constants.REGISTER_EMAIL_SUBJECT, str);
            /*修改用户信息*/
            accountInfoDao.register(currEmail,encodePasswordSHA1,currTime,activeCode,tokenExptime);
        } catch (Exception e) {
        	throw new RuntimeException("发送激活邮件失败", e);
        }
	}

	@Override
	public ReturnCodeUtil getActiveNote(String email, String currActiveCode) {
		TAccountInfo info;
		try {
			info = accountInfoDao.getActiveCodeByEmail(email);
		} catch (EmptyResultDataAccessException e) {
			// A missing row is treated like a wrong code and returns 104, so the response does not
			// tell the two cases apart.
			info = null;
		}
		if (null == info) {
			return new ReturnCodeUtil(104,"激活码不正确");
		}
	    // Status is checked before the code, so any account past the registered state gets 108
	    // even if the code is wrong.
	    if (TAccountInfo.ENUM_ACCOUNT_STATUS.registered.value!=info.getStatus()) {
	    	 return new ReturnCodeUtil(108,"账号已激活");
	    }else if (!StringUtils.equals(currActiveCode, info.getActiveCode())) {
	    	return new ReturnCodeUtil(104,"激活码不正确");
		}else  {
			// Example: a code issued at 1,000,000 ms and checked at 1,000,000 + TOKENEXPTIME + 1
			// returns 105. A difference exactly equal to TOKENEXPTIME still activates.
			Long differTime = DateTimeUtil.getCurrentTime()-info.getTokenExptime();
			if(differTime>Constants.TOKENEXPTIME){
				return new ReturnCodeUtil(105,"激活码已失效");
			}else{
				try {
					//本公司邮箱的用户,直接变为 审核通过 状态
					if(email.endsWith("@company.example")){
						// Addresses with this suffix skip audit. The status jumps to auditThrough,
						// and a DeveloperInfo row is saved with devAccId set to this account's id,
						// accType and devType 1, and an empty mobile.
						accountInfoDao.updateAccountStatus(TAccountInfo.ENUM_ACCOUNT_STATUS.auditThrough.value,email);
						DeveloperInfo devInfo = new DeveloperInfo();
						devInfo.setAccType(1);
						devInfo.setMobile("");
						devInfo.setDevAccId(info.getId());
						devInfo.setDevType(1);
						devInfoDao.save(devInfo);
					}else{//将用户状态修改为已激活
						accountInfoDao.updateAccountStatus(TAccountInfo.ENUM_ACCOUNT_STATUS.activated.value,email);
					}
					return new ReturnCodeUtil("激活成功");
				} catch (Exception e) {
					// A failure in the status update or in the developer save returns 107, and the
					// exception itself is dropped.
					return new ReturnCodeUtil(107, "激活失败");
				}
			}
		}
	}

	@Override
	public ReturnCodeUtil ajaxAccountInfoList(Long pageNum, int pageSize, TAccountInfo condition,DateQueryBean queryBean) {
		// The list and the count are two separate queries with the same arguments; the count
		// becomes the paging total.
		List<TAccountInfo> dataList = accountInfoDao.ajaxAccountInfoList(pageNum,pageSize,condition,queryBean);
		Long parseLong = accountInfoDao.getCountInfo(pageNum,pageSize,condition,queryBean);
		return new ReturnCodeUtil(parseLong, pageNum, pageSize, dataList);
	}

	@Override
	public TAccountInfo getAccountInfoByEmail(String email) {
		// A lookup miss is not mapped to null here, so whatever the DAO throws reaches the caller.
		TAccountInfo accountInfo = accountInfoDao.getAccountInfoByEmail(email);
		// The hash field is dev_user_<id>_status; delRedisAudit removes this same field.
		List<String>  redisValue = redisClient.hmget(Constants.OPEN_APP_INFO, "dev_user_"+accountInfo.getId()+"_status");//获取审核状态
		//审核状态下拉框对应问题
		if(null !=redisValue
		 &&redisValue.size()>0
		 &&null !=redisValue.get(0)
		 &&redisValue.get(0).equalsIgnoreCase(String.valueOf(accountInfo.getStatus()))){
			   // statusFlag is set only when the cached value equals the database status as text,
			   // ignoring case (cached "3" with status 3, for example). A missing or null field
			   // leaves the flag as loaded.
			   accountInfo.setStatusFlag(true);       
		  }
		return accountInfo;
	}

	@Override
	public ReturnCodeUtil sendVerifyEmail(String email,String requestUrl) {
		//点击忘记密码后，输入邮箱地址，如果邮箱地址不存在返回102：该邮箱不存在。
		ReturnCodeUtil returnCode = this.checkEmailExist(email);
		// Only a result whose isResult() is true stops here with 102; every other result goes on
		// to the reset mail.
		if(returnCode.isResult()){
			return new ReturnCodeUtil(102,"该邮箱不存在");
		}
		// resetCode and resetTime are stored only after the mail has been sent; verifyResetCode
		// checks against both.
		String resetCode = UUIDUtil.getUUID();
		Long resetTime = System.currentTimeMillis();
		try {
			SimpleDateFormat   df  =   new   SimpleDateFormat("yyyy年MM月dd日"); 
	    	String  dateStr =df.format(new Date());
			//拼接重置密码的URL
			String htmlEmail = StringEscapeUtils.escapeHtml4(email);
			String urlStr = "<a style=\"text-decoration:none\" href=\""+Constants.OPEN_HTML_URL+"open/index.html#/home/resetPwd?email="+htmlEmail+"&resetCode="+resetCode+"\">"+Constants.OPEN_HTML_URL+"open/index.html#/home/resetPwd?email="+htmlEmail+"&resetCode="+resetCode+"</a>";
		    StringBuffer strBuffer = new StringBuffer().append(Constants.FORGET_EMAIL_CONTENT1)//发邮件内容拼接
		    		                                   .append(htmlEmail)
		    		                                   .append(Constants.FORGET_EMAIL_CONTENT3)
		    		                                   .append(urlStr)
		    		                                   .append(Constants.FORGET_EMAIL_CONTENT5)
		    		                                   .append(Constants.COMMON_MAIL_CONTENT1)
		    		                             	   .append(dateStr)
		    		                                   .append(Constants.COMMON_MAIL_CONTENT2);
			MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, email, Constants.FORGET_EMAIL_SUBJECT, strBuffer.toString());
			//保存重置验证码信息
			accountInfoDao.updateResetPwd(email,resetCode,resetTime);
		} catch (Exception e) {
			// A mail or DAO failure is printed and returned as 103 rather than thrown.
			e.printStackTrace();
			//发送重置密码邮件失败
			return new ReturnCodeUtil(103, "发送重置密码验证邮件失败");
		} 
		return new ReturnCodeUtil(email);
	}

	@Override
	public ReturnCodeUtil resetPwd(String email, String password) {
		// The password update runs before the reset-time update, and a failure in either is
		// reported as 104.
		try {
			//更新密码
			accountInfoDao.resetPwd(email,password);
			//更新重置密码时间
			accountInfoDao.updateResetPwdTime(email);
		} catch (Exception e) {
			//重置密码失败
			return new ReturnCodeUtil(104, "重置密码失败");
		}
		return new ReturnCodeUtil("重置密码成功");
	}

	@Override
	public ReturnCodeUtil verifyResetCode(String email, String resetCode) {
		TAccountInfo accountInfo = accountInfoDao.getAccountInfoByEmail(email);
		if(!StringUtils.equals(email, accountInfo.getEmail())){
			//邮箱不正确
			return new ReturnCodeUtil(103, "你的重置密码链接不正确");
		}else if(!StringUtils.equals(resetCode, accountInfo.getResetCode())){
			//重置码不正确
			return new ReturnCodeUtil(104, "你的重置密码链接已失效");
		}else{
			//计算验证码是否过期
			Long differTime = DateTimeUtil.getCurrentTime()-accountInfo.getResetTime();
			// The age is the current time minus the resetTime stored by sendVerifyEmail; the link
			// fails only when that age is strictly greater than RESETCODEEXPTIME.
			if(differTime>Constants.RESETCODEEXPTIME){
				//重置码已失效
				return new ReturnCodeUtil(105, "你的重置密码链接超过7天，已失效");
			}else{
				return new ReturnCodeUtil("重置密码验证码校验成功");
			}
		}
	}

	@Override
	public void resendActivateEmail(String email,String requestUrl) {
        // Sends the same mail as register but without its blank checks. resendActivate replaces
        // the stored code and issue time, so a link from an earlier mail no longer matches in
        // getActiveNote.
        String activeCode = UUIDUtil.getUUID();
    	Long tokenExptime = System.currentTimeMillis();
        try {
        	/*url路径整合*/
        	SimpleDateFormat   df  =   new   SimpleDateFormat("yyyy年MM月dd日"); 
        	String  dateStr =df.format(new Date());
        	String htmlEmail = StringEscapeUtils.escapeHtml4(email);
        	String urlStr = "<a style=\"text-decoration:none\" href=\""+Constants.OPEN_HTML_URL+"open/index.html#/home/activationResult?email="+htmlEmail+"&activeCode="+activeCode+"\">"+Constants.OPEN_HTML_URL+"open/index.html#/home/activationResult?email="+htmlEmail+"&activeCode="+activeCode+"</a>";
        	/*发送激活邮件内容拼装*/
        	String str = Constants.REGISTER_EMAIL_CONTENT1+htmlEmail+Constants.REGISTER_EMAIL_CONTENT3+urlStr+Constants.REGISTER_EMAIL_CONTENT5+Constants.COMMON_MAIL_CONTENT1+dateStr+Constants.COMMON_MAIL_CONTENT2;
        	/*发送激活邮件*/
            MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, email, Constants.REGISTER_EMAIL_SUBJECT, str);
            /*修改用户信息*/
            accountInfoDao.resendActivate(activeCode,tokenExptime,email);
        } catch (Exception e) {
        	throw new RuntimeException("发送激活邮件失败", e);
        }		
	}

	@Override
	public void delRedisAudit(Long id) {
		redisClient.hdel(Constants.OPEN_APP_INFO,"dev_user_"+id+"_status");//删除redis中审核状态
	}

	@Override
	public TAccountInfo getPersonInfoByMail(String email) {
		return accountInfoDao.getPersonInfoByMail(email);
	}

	@Override
	public int updateUnActiveEmail(String oldEmail, String newEmail) {
		return accountInfoDao.updateUnActiveEmail(oldEmail,newEmail);
	}
	@Override
	public void addLoginErrorCache(String email) {
		// Counts failed logins per email. An absent or blank value starts at "1", and otherwise
		// the value goes up by one ("2" becomes "3"). setex restarts the 600-second lifetime on
		// every call, so the ten-minute window runs from the latest failure. A stored value that
		// is not a number makes parseInt throw.
		String times = redisClient.get("open_login_error_" + email);
		if (StringUtils.isBlank(times)) {
			redisClient.setex("open_login_error_" + email , 10*60 , String.valueOf(1));
        }else {
			redisClient.setex("open_login_error_" + email , 10*60,String.valueOf(Integer.parseInt(times)+1));
		}
    }

	/**
	 * 获取用户汇总信息
	 * @param id
	 * @return 
	 */
	@Override
	public UserSummaryInfo getUserSummaryInfo(Long id) {
		UserSummaryInfo userSummaryInfo = new UserSummaryInfo();
		List<List<UserApplyBriefInfo>> infoList = new ArrayList<>();
		// The reversed comparator keeps the day keys in descending string order.
		Map<String,List<UserApplyBriefInfo>> userApplyMap = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {            
                return o2.compareTo(o1);        
			}      
			});
		try {
			List<Map<String,Object>> result =accountInfoDao.getUserSummaryInfo(id);
			// Every row carries the same user fields, so each pass overwrites them and the last
			// row's values remain; the app fields make one brief per row.
			for (Map<String,Object> map : result) {
				userSummaryInfo.setUserName(map.get("userName")==null?null:(String)map.get("userName"));
				userSummaryInfo.setEmail(map.get("email")==null?null:(String)map.get("email"));
				userSummaryInfo.setDevType(map.get("devType")==null?null:(Integer)map.get("devType"));
				userSummaryInfo.setRegistTime(map.get("registTime")==null?null:(Long)map.get("registTime"));
				userSummaryInfo.setActivateTime(map.get("activateTime")==null?null:(Long)map.get("activateTime"));
				userSummaryInfo.setApplyTime(map.get("applyTime")==null?null:(Long)map.get("applyTime"));
				userSummaryInfo.setAuditTime(map.get("auditTime")==null?null:(Long)map.get("auditTime"));
				userSummaryInfo.setCompanyName(map.get("companyName")==null?null:(String)map.get("companyName"));
				userSummaryInfo.setOrgName(map.get("orgName")==null?null:(String)map.get("orgName"));
				userSummaryInfo.setDevName(map.get("devName")==null?null:(String)map.get("devName"));
				UserApplyBriefInfo userApplyBrifeInfo = new UserApplyBriefInfo();
				userApplyBrifeInfo.setAppName(map.get("appName")==null?null:(String)map.get("appName"));
				userApplyBrifeInfo.setPackageName(map.get("packageName")==null?null:(String)map.get("packageName"));
				userApplyBrifeInfo.setPlatform(map.get("platform")==null?null:(Integer)map.get("platform"));
				userApplyBrifeInfo.setAuthTime(map.get("authTime")==null?null:(Long)map.get("authTime"));
				// Only rows with an authTime are grouped, keyed by the day string from
				// TimeUtil.longToDay; rows without one add no brief to any group.
				if(map.get("authTime") !=null){
					String time = TimeUtil.longToDay((Long)map.get("authTime"));
					List<UserApplyBriefInfo> list = userApplyMap.get(time);
					if(null ==list||list.size()==0){
						List<UserApplyBriefInfo> userList = new ArrayList<UserApplyBriefInfo>();
						userList.add(userApplyBrifeInfo);
						userApplyMap.put(time, userList);
					}else{
						list.add(userApplyBrifeInfo);
					}
				}
			}
			if(userApplyMap.size()!=0){
			  // Groups are copied in the map's descending key order, one inner list per day.
			  Iterator<Map.Entry<String,List<UserApplyBriefInfo>>> it = userApplyMap.entrySet().iterator();
			    while (it.hasNext()) {
				  infoList.add(it.next().getValue());
			}
			}
			// When no row had an authTime, applyList is left unset rather than set to an empty
			// list.
			if(infoList.size()!=0){
				userSummaryInfo.setApplyList(infoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a cast on an unexpected column type, is printed and rethrown
			// unchecked.
			throw new RuntimeException("获取用户汇总信息失败", e);
		}
		return userSummaryInfo;
	}
	
	public static void main(String[] args) {
	    // Prints the day strings that TimeUtil.longToDay gives for three fixed millisecond values,
	    // the same conversion used above as the grouping key.
	    String time = TimeUtil.longToDay(1467595740570L);
	    System.out.println(time);
	    String time1 = TimeUtil.longToDay(1467595740562L);
	    System.out.println(time1);
	    String time2 = TimeUtil.longToDay(1475045274797L);
	    System.out.println(time2);
	}

}
