/*
 * Serves GET /chips/check, the chip variant of the asset check, with the same validation,
 * existence lookup, comparison and conditional signature verification. Here the comparison comes
 * from checkChip and the response is a ChipBean. Unlike the asset check, the IMEI is not required.
 * The existence answer arrives as an AssetBean, so only its cardExist flag is copied onto a fresh
 * ChipBean, which is returned as it is for an unregistered card. Validation failures reach the
 * caller as BadRequestException. Anything thrown inside the try block is logged and rethrown as
 * InternalServerException with a freshly generated request id.
 */
package com.ralvalor.cssp.ams.api;

import com.ralvalor.cssp.ams.api.util.VerifySignUtil;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.ChipBean;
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
public class ChipCheckApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private IAssetInfoService assetInfoService = DefaultServiceRefer.getServiceRefer(IAssetInfoService.class);

    @RequestMapping(value = "/chips/check", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Object checkAsset(AssetInfo assetInfo, HttpServletRequest request) {
        logger.debug("收到客户端资产检测请求，原始参数为：【{}】", request.getQueryString());
        // Created up front because the unregistered-card path returns it with nothing but
        // cardExist set by this method.
        ChipBean chipBean = new ChipBean();
        String result = null;
        if (null == assetInfo || StringUtils.isBlank(assetInfo.getCardNo()) ||
                null == assetInfo.getActivateStatus()) {
            logger.error("获取客户端参数异常");
            throw new BadRequestException(Constants.HOST_ID, genRequestId(), "request_params_not_valid",
                    "获取客户端参数异常");
        }
        try {
            AssetBean assetBean = assetInfoService.isExistsAsset(assetInfo.getCardNo());
            chipBean.setCardExist(assetBean.getCardExist());
            if (AssetBean.CHECK_SUCCESS.equals(chipBean.getCardExist())) {
                //如果资产存在，则判断是否与登记资产信息存在差异
                chipBean = assetInfoService.checkChip(assetInfo);
                // Signature verification runs only when all four conditions hold. An unactivated
                // client or any failed comparison skips it and leaves verifySignature untouched.
                if (AssetBean.CLIENT_ACTIVATE_STATUS.equals(assetInfo.getActivateStatus())
                        && AssetBean.CHECK_SUCCESS.equals(chipBean.getIsIdentical())
                        && AssetBean.CHECK_SUCCESS.equals(chipBean.getVerifyCert())
                        && AssetBean.CHECK_SUCCESS.equals(chipBean.getVerifyCos())) {
                    logger.debug("客户端满足验签条件，开始验签");
                    //验签
                    if (VerifySignUtil.verifySign(request)) {
                        //成功
                        chipBean.setVerifySignature(AssetBean.CHECK_SUCCESS);
                    } else {
                        //失败
                        chipBean.setVerifySignature(AssetBean.CHECK_FAIL);
                    }
                    logger.debug("客户端验签结束");
                }
            }
            result = JsonMapper.nonNullMapper().toJson(chipBean);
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
