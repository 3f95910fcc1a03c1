/*
 * Serves GET requests for the encryption certificates of an account. The path's algorithm code
 * must match the rsa or sm2 value. The account service, resolved once per controller instance
 * through the RPC refer, is then asked for encrypt-type certificates, and each one comes back as a
 * map with a single "cert" entry. A bad algorithm raises a bad-request error, and any failure
 * during the lookup raises an internal server error.
 */
package com.ralvalor.cssp.key.api;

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

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class KdepAction {

	private IAccountService accountService = (IAccountService) DefaultServiceRefer
			.getServiceRefer(IAccountService.class);

	@RequestMapping(method = RequestMethod.GET, value = "/keys/{alg}/kdepub ")
	public @ResponseBody
	Object KdepCertRequest(@PathVariable String alg, HttpServletResponse response) {
		// The test compares strings, so alg must be exactly the decimal text of a type value; a
		// leading zero, plus sign or padding makes it fail even when it would parse to the same
		// number.
		if (StringUtils.isBlank(alg) || !(String.valueOf(ALG_TYPE.rsa.value).equals(alg) || String.valueOf(ALG_TYPE.sm2.value).equals(alg))) {
			throw new BadRequestException("","","request_params_not_valid","请求参数非法，算法类型错误");
		}
		List<Map<String, String>> rep = null;
		try {
			int intAlg = Integer.parseInt(alg);
			// 卡号与账户均为空值
			String cardNo = "";
			String account = "";
			rep = queryAccountEncCert(cardNo, account, intAlg);
		} catch (Exception e) {
			throw new InternalServerException("","","internal_server_error","服务器内部错误",e);
		}
		return rep;
	}

	/**
	 * 
	 * @param currentCardNo 当前设备的卡号
	 * @param account 账户名称
	 * @param alg 算法
	 */
	private List<Map<String, String>> queryAccountEncCert(String currentCardNo, String account, int alg) {
		// When no data is found, the caller gets this empty list rather than null.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		QueryCertReq req = new QueryCertReq();
		List<String> accounts = new ArrayList<String>();
		accounts.add(account);
		req.setAccounts(accounts);
		req.setCaAlg(alg);
		req.setCertType(CERT_TYPE.encrypt.value);
		// Only the first AccountCert is read, even if the service returns entries for several
		// accounts.
		List<AccountCert> list = accountService.queryCert(req);
		if (list == null || list.isEmpty()) {
			return result;
		}
		List<Cert> certs = list.get(0).getCerts();
		if (certs == null || certs.isEmpty()) {
			return result;
		}
		Map<String, String> map = null;
		for (Cert temp : certs) {
			// Each certificate whose card number equals currentCardNo is left out; with the empty
			// string the handler passes, only certificates whose card number is empty are skipped.
			if (temp.getCardNo().equals(currentCardNo)) {
				continue;
			}
			map = new HashMap<String, String>();
			map.put("cert", temp.getCert());
			result.add(map);
		}
		return result;
	}
}
