/*
 * REST endpoints for Kuep key records, each bound to an account and to an encryption certificate
 * (kdep serial number and algorithm). Upload and activation both pass the body through
 * checkUploadKuepParam and then call kuepService.uploadKuep. The upload endpoint is ticket-checked
 * and takes the account from the ticket. The activation endpoint uses client authentication,
 * parses the raw body itself and first requires the account service to confirm that the path
 * account owns the certificate. Lookups go through queryDeviceKuep, by ticket account or by the
 * account behind the client's card. A batch endpoint returns public keys for a list of accounts.
 * Service exceptions are mapped to HTTP errors: IllegalArgumentException to 400, the key server's
 * conflict to 409, its not-found to 404 and anything else to 500.
 */
package com.ralvalor.cssp.key.api;

import com.ralvalor.cssp.as.auth.annotation.AuthClient;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.key.server.exception.RescourseConfictException;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.restful.exception.UnauthorizedException;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Kuep管理
 */
@RestController
public class KuepAction extends BaseAction {

	/**
	 * KUEP_IS_EXIST： 账号Kuep已存在
	 */
	private static final String KUEP_IS_EXIST = "kuep_is_exist";
	/**
	 * KUEP_IS_NOT_EXIST： 账号Kuep不存在
	 */
	private static final String KUEP_IS_NOT_EXIST = "resource_kuep_not_found";
	
	/**
	 * 账号与密钥证书一致的校验返回常量值:true
	 */
	private static final int ACCOUNT_SN_CHECK_RESULT_1 = 1;
	
	/**
	 * Result code for a 401 when the account service does not confirm that the account owns the
	 * certificate.
	 */
	private static final String ACCOUNT_SN_NOT_MATCH = "account_sn_not_match";
	

	/**
	 * Key service and account service proxies, fetched once per controller instance and shared
	 * across requests.
	 */
	private IKuepService kuepService = DefaultServiceRefer
			.getServiceRefer(IKuepService.class);
	private IAccountService accountService = DefaultServiceRefer
			.getServiceRefer(IAccountService.class);
	
	/**
	 * 
	 * 一键迁移，用户账号和Kuep上传<br>
	 * 功能描述：<br>
	 *   通过POST上传数据，请求头需携带ticket。
     * @return 上传成功，返回DeviceKuepBean，状态码200，响应实体（HTTP Body）格式如下：
     * 	{
     *   "account":"12345678",
     *   "kdepCertSn":"9EF2C212110DE",
     *   "kdepCertAlg":"0",
     *   "kuepId":"edf42b16556811e5a21bb26e11ecb26",
     *   "kuepub":"b26e11ecb26a21bb2b16556811e56ed",
     *   "encryptKuepri":"sdft746a78dt3fhds",
     *   "keys":[{
     *   "kdepCertSn":"9EF2C212110DE",
     *   "kdepCertAlg":"1",
     *   "kuepId":"edf42b16556811e5a21bb26e11ecb26",
     *   "kuepub":"b26e11ecb26a21bb2b16556811e56ed",
     *   "encryptKuepri":"sdft746a78dt3fhds"
     * }]
     * }
     * 	{
     * 		"resultCode":"request_params_not_valid"
     * 		“errorMsg”：”请求参数非法”
     * 	}
     *    kuep该账号已存在返回
     *    {
      *		“resultCode”:”kuep_is_exist”
      *		“errorMsg”：”账号kuep已存在”
      *	   }
	 */
	@CheckTicket
	@RequestMapping(method = RequestMethod.POST,consumes = "application/json",value="keys/kuep")
	public  Object KuepUploadRequest(@RequestBody KuepBean res,AsBean asBean) {
		DeviceKuepBean rep = null;
		// Validation runs before the try, so an invalid body is a 400 and never reaches the key
		// service.
		if(!checkUploadKuepParam(res)){
			throw new BadRequestException(getHostId(), asBean.getRequestId(),"request_params_not_valid", "请求参数非法");
		}
		/*
		 * 保存接受到的数据	
		 */
		try{
			// The stored account is always the ticket's account; any account field in the body is
			// replaced.
			res.setAccount(asBean.getAccount());
			rep = kuepService.uploadKuep(res);
		}catch(IllegalArgumentException e){
			// These catches must stay ordered from specific to general: Java rejects a subclass
			// catch placed after its superclass, and the more specific mappings would be lost if
			// merged into the general Exception handler.
			throw new BadRequestException(getHostId(), asBean.getRequestId(),"request_params_not_valid", "请求参数非法");
		}catch(RescourseConfictException e){
			// A conflict from the key server means this account already has a Kuep; the response
			// carries no cause.
			throw new ResourceConflictException(getHostId(), asBean.getRequestId(),"kuep_is_exist", "账号Kuep已存在", null);
		}catch(Exception e){
			throw new InternalServerException(getHostId(), asBean.getRequestId(),"internal_server_error", "服务器内部错误",e);
		}
		/*
		 * 返回结果
		 */
		return rep;
	}
	/**
	 * 
	 * 根据密钥证书查询对应Kuep<br>
	 * 功能描述：<br>
	 *   通过GET方式下载Kuep并返回
     * @return 查询成功，返回DeviceKuepBean，状态码200，响应实体（HTTP Body）格式如下：
     * {
     *   "account":"12345678",
     *   "kdepCertSn":"9EF2C212110DE",
     *   "kdepCertAlg":"0",
     *   "kuepId":"edf42b16556811e5a21bb26e11ecb26",
     *   "kuepub":"b26e11ecb26a21bb2b16556811e56ed",
     *   "encryptKuepri":"sdft746a78dt3fhds"
     *   }
     *    kuep该账号未存在返回
     *    {
      *		“resultCode”:”resource_kuep_not_found”
      *		“errorMsg”：”请求的kuep不存在”
      *	   }
	 */
	@CheckTicket
	@RequestMapping(method = RequestMethod.GET, value="keys/kuep")
	public  Object KuepRequest(String kdepCertSn,String kdepCertAlg,AsBean asBean){
		// The request bean doubles as the query key: account, algorithm and serial number are all
		// the service receives.
		DeviceKuepBean res = new DeviceKuepBean();
		DeviceKuepBean rep = null;
		// Null is tested before isExsit so a missing alg parameter is rejected as a 400.
		if(StringUtils.isBlank(kdepCertSn) || kdepCertAlg == null || !ALG_TYPE.isExsit(kdepCertAlg)){
			throw new BadRequestException(getHostId(), asBean.getRequestId(),"request_params_not_valid", "请求参数非法");
		}
		logger.debug("KuepRequest==>【account:{}, kdepCertSn:{}, kdepCertAlg:{}】",asBean.getAccount(),kdepCertSn,kdepCertAlg);
		res.setAccount(asBean.getAccount());
		res.setKdepCertAlg(kdepCertAlg);
		res.setKdepCertSn(kdepCertSn);
		try{
			rep = kuepService.queryDeviceKuep(res);
			// Logging sits inside the try, so an exception thrown while logging the result is also
			// reported as a server error.
			logger.debug("KuepRequest==> query success 【{}】",rep.toString());
		}catch(IllegalArgumentException e){
			throw new BadRequestException(getHostId(), asBean.getRequestId(),"request_params_not_valid", "请求参数非法");
		}catch(RescourceNotFoundException e){
			// The key server's not-found is mapped to a 404 with resource_kuep_not_found; its
			// cause is not passed on.
			throw new ResourceNotFoundException(getHostId(), asBean.getRequestId(),"resource_kuep_not_found", "请求的kuep不存在", null);
		}catch(Exception e){
			throw new InternalServerException(getHostId(), asBean.getRequestId(),"internal_server_error", "服务器内部错误",e);
		}
		/*
		 * 返回结果
		 */
		return rep;
	}
	
    /**
     * 
     * 客户端查询当前证书对应的Kuep<br>
     * @param kdepCertSn kdep证书序列号
     * @param kdepCertAlg kdep证书的算法类型.
     * @return 返回DeviceKuepBean{kuepId,kuepub,kuepri}
     */
    @AuthClient
    @RequestMapping(method = RequestMethod.GET, value="keys/client/kuep")
    public  Object KuepClientRequest(String kdepCertSn,String kdepCertAlg,Request request){
        // Same query as KuepRequest, but a client-authenticated request carries a card number
        // rather than a ticket account, so the account is looked up first.
        DeviceKuepBean res = new DeviceKuepBean();
        DeviceKuepBean rep = null;
        // Starts as an empty string; it is replaced on success, and any failure of the lookup ends
        // the request with a 500.
        String account = "";
        if(StringUtils.isBlank(kdepCertSn) || kdepCertAlg == null || !ALG_TYPE.isExsit(kdepCertAlg)){
            throw new BadRequestException(getHostId(), request.getId(), "request_params_not_valid", "请求参数非法");
        }
        //調用account模塊，查找卡對應的account
        try{
        	// Each failure of the card-to-account lookup becomes internal_server_error, before any
        	// Kuep query runs.
        	account = accountService.queryAccountByCardNo(request.getCardNo());
            logger.debug("KuepClientRequest==>【account:{}, kdepCertSn:{}, kdepCertAlg:{}】",account,kdepCertSn,kdepCertAlg);
        }catch (Exception e){
            throw new InternalServerException(getHostId(), request.getId(),"internal_server_error", "服务器内部错误",e);
        }
        res.setAccount(account);
        res.setKdepCertAlg(kdepCertAlg);
        res.setKdepCertSn(kdepCertSn);
        try{
            rep = kuepService.queryDeviceKuep(res);
            logger.debug("KuepClientRequest==> query success 【{}】",rep.toString());
        }catch(IllegalArgumentException e){
            throw new BadRequestException(getHostId(), request.getId(), "request_params_not_valid", "请求参数非法");
        }catch(RescourceNotFoundException e){
            throw new ResourceNotFoundException(getHostId(), request.getId(), "resource_kuep_not_found", "请求的kuep不存在", null);
        }catch(Exception e){
            throw new InternalServerException(getHostId(), request.getId(), "internal_server_error", "服务器内部错误",e);
        }
        /*
         * 返回结果
         */
        return rep;
    }	
	
	/**
	 * 
	 * 一键迁移，查看接收方Kuepub<br>
	 * 功能描述：<br>
	 *   通过POST批量上传查询
     * @accounts String类型列表，请求体中键为"accounts"
     * @return 返回接收方kuepub		HTTP Body:
     * {
     * 	“kuepubs”:[
     * 				{
     * 					account:"12345",
     * 					kuepId:"hhdfdc744",
     * 					kuepub:"hincdirnuig",
     * 					encryptKuepri:"jncjnpicjcli"
     * 				}
     * 			]
     * }
	 */

	@CheckTicket
	@RequestMapping(method = RequestMethod.POST,consumes = "application/json",value="keys/kuepub")
	public  Object KuepubRequest(@RequestBody Map<String, List<String>> res,AsBean asBean){
		Map<String,KuepubBean> kuepubs = null;
		// Response body has the single key kuepubs.
		Map<String, Collection<KuepubBean>> rep = new  HashMap<String,Collection<KuepubBean>>();
		logger.debug("KuepubRequest==>【{}】",res.toString());
		try{
			 // Only the accounts key of the body is used; other keys are ignored.
			 List<String> accounts = res.get("accounts");
			 kuepubs = kuepService.queryKuepubByAccounts(accounts);
			 // Only the map values are sent, so the response is a list of beans without the
			 // account keys the service used.
			 Collection<KuepubBean> list = kuepubs.values();
			 rep.put("kuepubs", list);
			 logger.debug("KuepubRequest==>【{}】",rep.toString());
			}catch (IllegalArgumentException e){
				throw new BadRequestException(getHostId(), asBean.getRequestId(),"request_params_not_valid", "请求参数非法");
			}catch(Exception e) {
				throw new InternalServerException(getHostId(), asBean.getRequestId(),"internal_server_error", "服务器内部错误",e);
			}
		return rep;
	}		
	
	/**
	 * 
	 * 激活Kuep，提交Kuep<br>
	 * 功能描述：<br>
	 *   通过POST方式上传数据，账号须与加密证书匹配。
     * @return 上传成功，返回DeviceKuepBean，状态码200，响应实体（HTTP Body）格式如下：
     * {
     *   "account":"12345678",
     *   "kdepCertSn":"9EF2C212110DE",
     *   "kdepCertAlg":"0",
     *   "kuepId":"edf42b16556811e5a21bb26e11ecb26",
     *   "kuepub":"b26e11ecb26a21bb2b16556811e56ed",
     *   "encryptKuepri":"sdft746a78dt3fhds",
     *   "keys":[{
     *   "kdepCertSn":"9EF2C212110DE",
     *   "kdepCertAlg":"1",
     *   "kuepId":"edf42b16556811e5a21bb26e11ecb26",
     *   "kuepub":"b26e11ecb26a21bb2b16556811e56ed",
     *   "encryptKuepri":"sdft746a78dt3fhds"
     * }]
     * }
     * 	{
     * 		"resultCode":"request_params_not_valid"
     * 		“errorMsg”：”请求参数非法”
     * 	}
     *    kuep该账号已存在返回
     *    {
      *		“resultCode”:”kuep_is_exist”
      *		“errorMsg”：”账号kuep已存在”
      *	   }
	 */	
	@RequestMapping(method = RequestMethod.POST,consumes = "application/json",value="keys/{account:\\w{6,20}}/kuep")
	@AuthClient
	public  Object KuepActiveRequest(@PathVariable("account") String account,Request request,HttpServletRequest httpRequest){
		// Activation flow: parse body, confirm account owns the certificate, validate fields, then
		// store under the path account.
		KuepBean res = null;
		DeviceKuepBean rep = null;
		// The default of 1 never reaches the check, because any failure of the relation call ends
		// the request first.
		int flag = 1;
		try{
			// The body comes from the client-authenticated Request as raw bytes, decoded as UTF-8
			// and mapped to KuepBean by hand; any decode or parse failure is request_params_error.
			String requestStr = new String(request.getBody(),"utf-8");
			res = JsonMapper.alwaysMapper().fromJson(requestStr,KuepBean.class);
		}catch (Exception e1) {
			throw new BadRequestException(getHostId(), request.getId(), "request_params_error", "请求参数格式错误");
		}
		try{
			// This runs before checkUploadKuepParam, so a null bean or a missing or non-numeric
			// kdepCertAlg fails inside this try and is reported as internal_server_error, not as a
			// 400.
			flag = accountService.checkAccountSnRelation(account , res.getKdepCertSn() , Integer.parseInt(res.getKdepCertAlg()));
		}catch (Exception e) {
			throw new InternalServerException(getHostId(), request.getId(), "internal_server_error", "服务器内部错误",e);
		}
		// Only a result of exactly 1 counts as a match; 0 or any other value gives 401
		// account_sn_not_match.
		if (!(ACCOUNT_SN_CHECK_RESULT_1 == flag)) {
			throw new UnauthorizedException(getHostId(), request.getId(), ACCOUNT_SN_NOT_MATCH, "账号与加密证书不匹配");
		}
		if(!checkUploadKuepParam(res)){
			throw new BadRequestException(getHostId(), request.getId(),"request_params_not_valid", "请求参数非法");
		}
		/*
		 * 保存接受到的数据	
		 */
		try{
			// The stored account is the path account that was just checked against the
			// certificate.
			res.setAccount(account);
			rep = kuepService.uploadKuep(res);
		}catch(IllegalArgumentException e){
			throw new BadRequestException(getHostId(), request.getId(),"request_params_not_valid", "请求参数非法");
		}catch(RescourseConfictException e){
			throw new ResourceConflictException(getHostId(), request.getId(),"kuep_is_exist", "账号Kuep已存在", null);
		}catch(Exception e){
			throw new InternalServerException(getHostId(), request.getId(),"internal_server_error", "服务器内部错误",e);
		}
		/*
		 * 返回结果
		 */
		return rep;
	}		
	
	
	/**
	 * 校验KuepBean内外必要属性，任意为空则校验不通过
	 * 且kuepAlg和kdepAlg必须为指定值
	 * @param kuep
	 * @return
	 */
	private boolean checkUploadKuepParam(KuepBean kuep){
		// Checks run in order and the first failure returns false; a null bean fails at once.
		if(kuep==null){
			return false;
		}else if(StringUtils.isBlank(kuep.getKdepCertSn()) || StringUtils.isBlank(kuep.getKuepub()) || StringUtils.isBlank(kuep.getEncryptKuepri())){
			return false;
		}else if(!ALG_TYPE.isExsit(kuep.getKuepAlg())){
			return false;
		}else if(!ALG_TYPE.isExsit(kuep.getKdepCertAlg())){
			return false;
		}else if(kuep.getKeys()!=null && !kuep.getKeys().isEmpty()){
			for(DeviceKuepBean bean : kuep.getKeys()){
				if(StringUtils.isBlank(bean.getKdepCertSn()) || StringUtils.isBlank(bean.getEncryptKuepri())){
					return false;
				}else if(!ALG_TYPE.isExsit(bean.getKdepCertAlg())){
					return false;
				}
			}
		}
		// Reached only when every check above passed, including a null or empty key list.
		return true;
	}
}
