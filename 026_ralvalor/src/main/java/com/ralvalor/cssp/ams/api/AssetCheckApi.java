/*
 * Serves GET /assets/check. It validates the bound query parameters and asks the asset service
 * whether the card number is registered. If it is, that answer is replaced by the service's
 * comparison of the submitted asset against the registered one. The request signature is verified
 * only when the client reports the activated status and the identity, certificate and COS checks
 * all passed; the outcome is recorded on the same bean. The bean is returned as a JSON string.
 * Missing input becomes a BadRequestException, and any failure in the service calls, signature
 * step or serialization becomes an InternalServerException.
 */
package com.ralvalor.cssp.ams.api;

import com.ralvalor.cssp.ams.api.util.VerifySignUtil;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetInfo;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetCheckApi {

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The service proxy is obtained from DefaultServiceRefer in a field initializer, once per
	 * controller instance, rather than injected by Spring.
	 */
	private IAssetInfoService assetInfoService = DefaultServiceRefer
			.getServiceRefer(IAssetInfoService.class);

	@RequestMapping(value = "/assets/check", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
	public Object checkAsset(AssetInfo assetInfo, HttpServletRequest request) {
		logger.debug("收到客户端资产检测请求，原始参数为：【{}】", request.getQueryString());
		AssetBean assetBean = null;
		String result = null;
		// Validation sits outside the try block, so its BadRequestException reaches the caller
		// unwrapped instead of being converted by the catch below.
		if (null == assetInfo || StringUtils.isBlank(assetInfo.getCardNo()) ||
				null == assetInfo.getActivateStatus() || StringUtils.isBlank(assetInfo.getImei())) {
			logger.error("获取客户端参数异常");
			throw new BadRequestException(Constants.HOST_ID, genRequestId(), "request_params_not_valid",
					"获取客户端参数异常");
		}
		try {
			assetBean = assetInfoService.isExistsAsset(assetInfo.getCardNo());
			// For an unregistered card, the existence result itself is what gets serialized. A
			// null bean from the service would throw NullPointerException here, which the catch
			// turns into InternalServerException.
			if (AssetBean.CHECK_SUCCESS.equals(assetBean.getCardExist())) {
				//如果资产存在，则判断是否与登记资产信息存在差异
				assetBean = assetInfoService.checkAsset(assetInfo);
				if (AssetBean.CLIENT_ACTIVATE_STATUS.equals(assetInfo.getActivateStatus())
						&& AssetBean.CHECK_SUCCESS.equals(assetBean.getIsIdentical())
						&& AssetBean.CHECK_SUCCESS.equals(assetBean.getVerifyCert())
						&& AssetBean.CHECK_SUCCESS.equals(assetBean.getVerifyCos())) {
					logger.debug("客户端满足验签条件，开始验签");
					//验签
                    if (VerifySignUtil.verifySign(request)) {
						//成功
						assetBean.setVerifySignature(AssetBean.CHECK_SUCCESS);
					} else {
						//失败
						assetBean.setVerifySignature(AssetBean.CHECK_FAIL);
					}
					logger.debug("客户端验签结束");
				}
			}
			result = JsonMapper.nonNullMapper().toJson(assetBean);
			logger.info("返回客户端的资产检测结果为：【{}】", result);
		} catch (Exception e) {
			logger.error("资产检测时异常", e);
			throw new InternalServerException(Constants.HOST_ID, genRequestId(), "internal_server_error",
					"资产检测时异常");
		}
		logger.debug("客户端资产检测请求完成");
		return result;
	}

	private String genRequestId() {
		return UUID.randomUUID().toString();
	}

}
