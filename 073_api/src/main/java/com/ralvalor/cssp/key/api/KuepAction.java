/*
 * Handles PUT and GET on keys/kuep. Each handler parses a JSON body into a bean, stamps the
 * account onto it, checks its fields, and calls the RPC kuep service. The returned ResultBean flag
 * decides the outcome: 2 gives a bad request and 3 an internal error. Flag 4 gives a conflict on
 * upload and not-found on query. Any other flag returns the payload cast to KuepBean. Each catch
 * rethrows the client-facing exceptions raised in its try and wraps everything else, including the
 * flag-3 error, in a fresh InternalServerException.
 */
package com.ralvalor.cssp.key.api;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.ResultBean;
import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class KuepAction {

	/**
	 * The service proxy is looked up once, when the controller is constructed, and shared by both
	 * handlers.
	 */
	private IKuepService kuepService = (IKuepService) DefaultServiceRefer
			.getServiceRefer(IKuepService.class);

	@RequestMapping(method = RequestMethod.PUT, value = "keys/kuep")
	@ResponseBody
	public Object KdepUploadRequest(HttpServletResponse response) {
		String requestBody = "";
		String account = "";
		KuepBean res = new KuepBean();
		KuepBean rep = null;
		try {
			// A parse failure, or a null bean that makes setAccount throw, lands in the catch and
			// becomes a format bad request.
			res = (KuepBean) JSONUtil.toObjecFromJSONString(requestBody, KuepBean.class);
			res.setAccount(account);
		} catch (Exception e) {
			throw new BadRequestException("", "", "request_params_not_valid", "参数格式非法");
		}
		// Validation runs before any RPC call, so malformed uploads never reach the service.
		if (!checkUploadKuepParam(res)) {
			throw new BadRequestException("", "", "request_params_error", "参数错误");
		}
		try {
			ResultBean result = kuepService.uploadKuep(res);
			if (result.getResultFlag() == 2) {
				throw new BadRequestException("", "", "request_params_error", "参数错误");
			} else if (result.getResultFlag() == 3){
				throw new InternalServerException("","","internal_server_error","服务器内部错误",null);
			} else if (result.getResultFlag() == 4){
				throw new ResourceConflictException("", "", "kuep_is_exist", "kuep已存在", null);
			}
			// A payload that is not a KuepBean throws ClassCastException here, and the catch below
			// reports it as an internal error.
			rep = (KuepBean) result.getResult();
		} catch (Exception e) {
			// These two types came from the flag checks above and go out unchanged; a flag-3
			// InternalServerException is not listed, so it is rewrapped with itself as the cause.
			if (e instanceof BadRequestException || e instanceof ResourceConflictException) {
				throw (RuntimeException) e;
			}
			throw new InternalServerException("", "", "internal_server_error", "服务器内部错误", e);
		}
		return rep;
	}

	@RequestMapping(method = RequestMethod.GET, value = "keys/kuep")
	@ResponseBody
	public Object KdepRequest(HttpServletResponse response) {

		String requestBody = "";
		String account = "";

		DeviceKuepBean res = new DeviceKuepBean();
		KuepBean rep = null;
		try {
			res = (DeviceKuepBean) JSONUtil.toObjecFromJSONString(requestBody, DeviceKuepBean.class);
			res.setAccount(account);
		} catch (Exception e) {
			throw new BadRequestException("", "", "request_params_not_valid", "参数格式非法");
		}
		// A query needs a non-blank certificate serial and a certificate algorithm equal to the
		// rsa or sm2 value.
		if (StringUtils.isBlank(res.getKdepCertSn()) || !(res.getKdepCertAlg() == ALG_TYPE.rsa.value || res.getKdepCertAlg() == ALG_TYPE.sm2.value)) {
			throw new BadRequestException("", "", "request_params_error", "参数错误");
		}
		
		try {
			ResultBean result = this.kuepService.queryDeviceKuep(res);
			if (result.getResultFlag() == 2) {
				throw new BadRequestException("", "", "request_params_error", "参数错误");
			} else if (result.getResultFlag() == 3) {
				throw new InternalServerException("", "", "internal_server_error", "服务器内部错误" ,null);
			} else if (result.getResultFlag() == 4) {
				// Flag 4 on query maps to not-found, unlike upload where the same flag means a
				// conflict.
				throw new ResourceNotFoundException("", "", "resource_not_found", "请求的kuep已存在", null);
			}
			
			rep = (KuepBean) result.getResult();
		} catch (Exception e) {
			if (e instanceof BadRequestException || e instanceof ResourceNotFoundException) {
				throw (RuntimeException) e;
			}
			throw new InternalServerException("", "", "internal_server_error", "服务器内部错误", e);
		}
		return rep;
	}

	// ==========================方法==========================

	private boolean checkUploadKuepParam(KuepBean kuep) {
		// The method returns false at the first failed rule. The top-level bean needs a non-blank
		// serial, KUEPUB and encrypted private key, and both algorithm codes must be rsa or sm2.
		if (kuep == null) {
			return false;
		}
		// 设备公钥证书sn
		if (StringUtils.isBlank(kuep.getKdepCertSn())) {
			return false;
		}
		// 设备KUEPUB
		if (StringUtils.isBlank(kuep.getKuepub())) {
			return false;
		}
		if (StringUtils.isBlank(kuep.getEncryptKuepri())) {
			return false;
		}
		KuepBean bean = kuep;
		if (bean.getKuepAlg() != ALG_TYPE.rsa.value && bean.getKuepAlg() != ALG_TYPE.sm2.value) {
			return false;
		}
		if (bean.getKdepCertAlg() != ALG_TYPE.rsa.value && bean.getKdepCertAlg() != ALG_TYPE.sm2.value) {
			return false;
		}
		List<DeviceKuepBean> keys = bean.getKeys();
		// A missing or empty key list is valid, so a plain upload without per-device keys passes.
		if (keys == null || keys.isEmpty()) {
			return true;
		}
		// Each nested key needs a serial, an encrypted private key and an rsa or sm2 algorithm;
		// one bad entry rejects the whole request.
		for (DeviceKuepBean key : keys) {
			if (StringUtils.isBlank(key.getKdepCertSn())) {
				return false;
			}
			if (StringUtils.isBlank(key.getEncryptKuepri())) {
				return false;
			}
			if (key.getKdepCertAlg() != ALG_TYPE.rsa.value && key.getKdepCertAlg() != ALG_TYPE.sm2.value) {
				return false;
			}
		}
		return true;
	}
}
