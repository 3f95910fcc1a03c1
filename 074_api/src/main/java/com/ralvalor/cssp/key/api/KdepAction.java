/*
 * Returns the encryption certificates of one account for one algorithm, leaving out the
 * certificate of the card making the request. Two endpoints share one query: KdepCertRequest takes
 * the account and card from the ticket bean, while KdepRequest takes the account from the path and
 * the card from the client-authenticated request. Both check the algorithm first, then call
 * queryAccountEncCert, which asks the account service and filters the result. Any failure after
 * validation is turned into internal_server_error.
 */
package com.ralvalor.cssp.key.api;

import com.ralvalor.cssp.as.auth.annotation.AuthClient;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.as.ticket.AsBean;
import com.ralvalor.cssp.as.ticket.annotation.CheckTicket;
import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;
import com.ralvalor.cssp.key.server.api.common.CERT_TYPE;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.ums.model.AccountCert;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.QueryCertReq;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class KdepAction extends BaseAction {
	/**
	 * Remote account service proxy, obtained once when the controller is built and shared by all
	 * requests.
	 */
	private IAccountService accountService = DefaultServiceRefer
			.getServiceRefer(IAccountService.class);

	/**
	 * 查询当前账号某种算法的加密证书（不含当前卡的证书）
	 * @param alg
	 * @AsBean 仅供解析，使用的时候，在方法参数列表中添加 AsBean asBean 即可。
	 * @return
	 */
	@CheckTicket
	@RequestMapping(method = RequestMethod.GET, value="/keys/kdepub")
	public Object KdepCertRequest(String alg, AsBean asBean){
		// Validation happens before the try block, so a bad alg yields a 400 rather than being
		// caught and reported as a 500.
		if(!ALG_TYPE.isExsit(alg)){
			throw new BadRequestException(getHostId(), asBean.getRequestId(), "request_params_not_valid", "请求参数非法");
		}
		try{
			 // Integer.parseInt sits inside the try, so a parse failure here would surface as
			 // internal_server_error.
			 Map<String, List<String>> map = queryAccountEncCert(asBean.getCardNo(),asBean.getAccount(),Integer.parseInt(alg));
			 return map;
		}catch(Exception e){
			throw new InternalServerException(getHostId(),asBean.getRequestId(),"internal_server_error", "服务器内部错误",e);
		}
	}
	
	/**
	 * 根据account、alg，查询该账号某种算法的加密证书（不含当前卡的证书）
	 * @param alg
	 * @param request
	 * @return
	 */
	@AuthClient
	@RequestMapping(method = RequestMethod.GET, value="/keys/{account:\\w{6,20}}/kdepub")
	public Object KdepRequest(@PathVariable("account") String account,String alg,Request request){
		if(!ALG_TYPE.isExsit(alg)){
			throw new BadRequestException(getHostId(), request.getId(), "request_params_not_valid", "请求参数非法");
		}
		logger.debug("KdepRequest==>【account:{}, cardNo:{}, alg:{}】",account,request.getCardNo(),alg);
		try{
			// Unlike the ticket endpoint, the account comes from the URL path, which the mapping
			// restricts to 6 to 20 word characters.
			Map<String, List<String>> map = queryAccountEncCert(request.getCardNo(),account,Integer.parseInt(alg));
			logger.debug("KdepRequest==> query success 【{}】",map);
			return map;
		}catch(Exception e){
			throw new InternalServerException(getHostId(),request.getId(),"internal_server_error", "服务器内部错误",e);
		}
	}
	
	/**
	 * 调用用户接口，查询用户加密证书
	 * @param currentCardNo
	 * @param account
	 * @return
	 */
	private Map<String, List<String>> queryAccountEncCert(String currentCardNo,String account, int alg){
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		List<String> listCert = new ArrayList<String>();
		// Builds a query for exactly one account, the given algorithm and the encryption
		// certificate type.
		QueryCertReq req = new QueryCertReq();
		List<String> accounts = new ArrayList<String>();
		accounts.add(account);
		req.setAccounts(accounts);
		req.setCaAlg(alg);
		req.setCertType(CERT_TYPE.encrypt.value);
		List<AccountCert> list = accountService.queryCert(req);
		if (list != null && !list.isEmpty()) {
			// Only the first entry is read, since the request names a single account.
			List<Cert> certs = list.get(0).getCerts();
			if (certs != null && !certs.isEmpty()) {
				for (Cert temp : certs) {
					// 不返回当前卡的密钥证书
					if (!temp.getCardNo().equals(currentCardNo)) {
						listCert.add(temp.getCert());
					}
				}
			}
		}
		// The certs key is always present; with no matching certificates the client gets an empty
		// list.
		result.put("certs", listCert);
		return result;
		
	}
}
