/*
 * Serves encrypted key material (Ksf) exchanged between an account and a friend account under
 * /keys. Two GET endpoints read one record, either by friend account or by Ksf id, and a PUT
 * endpoint stores a new one after checking that the friend account exists. Every endpoint is
 * ticket-checked and takes the caller's account from the ticket bean, never from the request body.
 * Remote failures become internal_server_error, a missing record becomes resource_ksf_not_found,
 * and error responses carry the host id and request id from the ticket bean.
 */
package com.ralvalor.cssp.key.api;

import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.key.server.api.IKsfService;
import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/keys")
public class KsfAction extends BaseAction{
	/**
	 * Result codes placed in error responses; not-found and bad-request responses each reuse one
	 * shared code across endpoints.
	 */
	private String INTERNAL_SERVER_ERROR = "internal_server_error";
	private String RESOURCE_NOT_FOUND = "resource_ksf_not_found";
	private String REQUEST_PARAMS_ERROR = "request_params_error";
	/**
	 * Key service and account service proxies, fetched once when the controller is created.
	 */
	private IKsfService service = DefaultServiceRefer.getServiceRefer(IKsfService.class);
	private IAccountService accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);

	/**
	 * 根据账号与好友账号查询密钥材料<br>
	 * 功能描述：<br>
	 *   通过GET方式下载密钥材料
	 * @return 如果用户账号与好友账号存在，返回200 OK，密钥材料，HTTP Body：
	 * {
	 *  "ksfId":"Ksf标识",
	 *  "kuepId":"证书序列号",
	 *  "encryptKsf":"密钥材料"
	 * }	
	 */
    @CheckTicket
	@RequestMapping(value = "ksf/{friendAccount:\\w{6,20}}", method = RequestMethod.GET)
	@ResponseBody
	public Object queryKsfByAccount(@PathVariable("friendAccount") String friendAccount,AsBean asBean) {
		// The friend account goes into the lookup list, and the same value is then used as the key
		// into the returned map.
		final String friendAccountTemp = friendAccount;
        ResultKsfBean ksfBean = null;
        logger.debug("queryKsfByAccount==>【account:{},friendAccount:{}】",asBean.getAccount(),friendAccount);
        try{		
        	// A plain ArrayList: the key server must be able to deserialize the RPC argument.
        	List<String> friendList = new ArrayList<String>();
        	friendList.add(friendAccountTemp);
        	 // The key service answers with a map keyed by friend account; only the entry for the
        	 // requested friend is kept, and a missing entry leaves ksfBean null.
        	 ksfBean = service.queryAccountKsfs(asBean.getAccount(), friendList).get(friendAccount);
        }catch(Exception e){
        	throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),INTERNAL_SERVER_ERROR, "服务器内部错误",e);
        }
        // The null check sits outside the try so a missing record is reported as 404 rather than
        // being wrapped as a server error.
        if (ksfBean == null) {
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(), RESOURCE_NOT_FOUND, "请求的Ksf不存在");
        } 
        // Capacity 3 matches the three fields copied into the response.
        Map<String,Object> result = new HashMap<String,Object>(3);
        result.put("kuepId", ksfBean.getKuepId());
        result.put("encryptKsf", ksfBean.getEncryptKsf());
        result.put("ksfId", ksfBean.getKsfId());
        logger.debug("queryKsfByAccount==> query success 【{}】",result);
        return result;
	}
	/**
	 * 根据账号与ksfId查询密钥材料<br>
	 * 功能描述：<br>
	 *   通过GET方式下载密钥材料
	 * @return 如果密钥材料存在，返回200 OK，密钥材料，HTTP Body：
	 * {
	 *  "kuepId":"证书序列号",
	 *  "encryptKsf":"密钥材料",
	 *  "friendAccount":"好友账号"
	 * }	
	 */
    @CheckTicket
	@RequestMapping(value = "ksfId/{ksfId:\\w{1,4000}}", method = RequestMethod.GET)
	@ResponseBody
	public Object queryKsfInf(@PathVariable("ksfId") String ksfId,AsBean asBean) {
        // Lookup is by the caller's account plus the id, so the result is scoped to the ticket's
        // account; the path allows 1 to 4000 word characters.
        ResultKsfBean ksfBean = null;
        logger.debug("queryKsfInfByKsfId==>【ksfId:{},account:{}】",ksfId,asBean.getAccount());
        try{		
        	 ksfBean = service.queryKsfById(asBean.getAccount(), ksfId);
        }catch(Exception e){
        	throw new InternalServerException(asBean.getHostId(),asBean.getRequestId(),INTERNAL_SERVER_ERROR, "服务器内部错误",e);
        }
        if (ksfBean == null) {
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(), RESOURCE_NOT_FOUND, "请求的Ksf不存在");
        } 
        Map<String,Object> result = new HashMap<String,Object>(3);
        result.put("kuepId", ksfBean.getKuepId());
        result.put("encryptKsf", ksfBean.getEncryptKsf());
        // This endpoint returns friendAccount in place of the ksfId the client already supplied.
        result.put("friendAccount", ksfBean.getFriendAccount());
        logger.debug("queryKsfInfByKsfId==> query success 【{}】",result);
        return result;
	}
	
	/**
	 * 上传密钥材料<br>
	 * 功能描述：<br>
	 *   鉴权通过，通过PUT方式上传
     * @return 上传成功，返回200 OK，响应实体（HTTP Body）状态码
     * 	404，请求的好友账号不存在
     *  {
     *    "resultCode": "resource_ksf_not_found",
     *    "errmsg": "帐号不存在"
     *  }
	 */
	@CheckTicket
	@RequestMapping(value = "ksf", consumes = "application/json", method = RequestMethod.PUT)
	@ResponseBody
	public Object uploadKsf(@RequestBody KsfBean ksfBean,AsBean asBean) {
        ResultKsfBean resultBean = null;
        // All five fields are required: the two encrypted strings and the friend account must be
        // non-blank, and both Kuep ids non-null; any gap gives request_params_error.
        if(ksfBean==null || StringUtils.isBlank(ksfBean.getEncryptFriendKsf())
        		|| StringUtils.isBlank(ksfBean.getEncryptKsf()) 
        		|| StringUtils.isBlank(ksfBean.getFriendAccount())
        		|| ksfBean.getKuepId()==null
        		|| ksfBean.getFriendkuepId()==null){
        	throw new BadRequestException(asBean.getHostId(),asBean.getRequestId(), REQUEST_PARAMS_ERROR, "请求参数非法，参数错误");
        }
        logger.debug("uploadKsf==>【account:{}, {}】",asBean.getAccount(),ksfBean.toString());
        // Overwrites any account sent in the body with the ticket's account before logging and
        // storage.
        ksfBean.setAccount(asBean.getAccount());
        boolean exist = false;
        try{
        	// The friend account must exist before anything is stored; a lookup failure is a 500,
        	// a negative answer a 404.
        	exist = accountService.checkAccountExist(ksfBean.getFriendAccount());
        }catch(Exception e){
        	throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(),INTERNAL_SERVER_ERROR, "服务器内部错误",e);
        }
        if (!exist) {
            throw new ResourceNotFoundException(asBean.getHostId(), asBean.getRequestId(),RESOURCE_NOT_FOUND, "帐号不存在");
        }
        try{
        	ksfBean.setAccount(asBean.getAccount());
        	// The bean now carries the ticket's account; the key service result is returned to the
        	// client as is.
        	resultBean = service.uploadKsf(ksfBean);
        	logger.debug("uploadKsf==> success 【{}】",resultBean.toString());
        } catch (Exception e) {
        	throw new InternalServerException(asBean.getHostId(), asBean.getRequestId(), INTERNAL_SERVER_ERROR, "服务器内部错误",e);
        }
        return resultBean;
	}

}
