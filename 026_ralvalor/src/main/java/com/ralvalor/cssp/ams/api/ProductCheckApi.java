/*
 * Handles the POST /products/check request, which carries a JSON array of assets to check against
 * their factory records. The body is read and parsed into a list of maps. checkParams then sorts
 * each entry by its integer "type" into a mobile, chip card or backup card list, and records
 * entries with a blank key as local failures. Only the three valid lists go to the asset manager
 * service's checkOutProducts call. The failures it returns are merged with the local ones into the
 * success and failure counts of the response.
 */
package com.ralvalor.cssp.ams.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.ams.api.util.IoReadUtil;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 针对客户端请求接口ProductCheckApi。包括产品出厂信息检测接口
 */
@RestController
public class ProductCheckApi {
    /**
     * Per-instance logger, used for the debug trace and the error logs of each request.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Remote service reference, resolved once when the controller is constructed and shared by all
     * requests; checkProducts calls it only when at least one asset passes the format check.
     */
    private IAssetManagerService assetManagerService = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);

    /**
     * 资产信息检测
     * @param request
     * @return
     */
    @RequestMapping(value="/products/check", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Object checkProducts(HttpServletRequest request) {
        logger.debug("收到客户端资产出厂检测请求，原始参数为：【{}】", request.getQueryString());

        // A fresh UUID per request goes into every BadRequestException and InternalServerException
        // thrown below, so a caller can quote it when reporting the error.
        String requestId = genRequestId();

        // 获取客户端请求的数据
        List<Map<String, Object>> assetList;
        try{
            // Any read or JSON parse failure, such as a body that is not a JSON array of objects,
            // is turned into a 400 with code request_params_error.
            assetList = convertRequestData(request);
        }catch(Exception e){
            logger.error("获取请求数据异常", e);
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_error", "请求参数格式错误");
        }
        logger.debug("数据长度："+assetList.size());

        // 客户端提交的请求参数如果格式有问题，则放入该列表
        List<Map<String, Object>> failureDesc = new ArrayList<Map<String, Object>>();

        // 请求中的各种资产信息分类
        List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mobileList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> backupCardList = new ArrayList<Map<String, Object>>();

        // 对传递过来的资产信息进行格式检查与分类
        checkParams(assetList, cardList, mobileList,
            backupCardList,failureDesc, requestId, 5);

        // 创建响应报文
        Map<String, Object> result = new HashMap<String, Object>();
        
        // 如果所有参数都出错，则无需继续处理，直接返回
        if (cardList.isEmpty() && mobileList.isEmpty()
            && backupCardList.isEmpty()) {
            // 所有资产信息都有错误，直接返回
            result.put("successCount", 0);
            result.put("failureCount", failureDesc.size());
            result.put("failureList", failureDesc);
            return result;
        }

        // 检测资产出厂信息
        List<Map<String, Object>> failResult = null;
        // A failure inside the remote check is not partially reported; the whole request becomes a
        // 500 and the local failure list is discarded.
        try {
            failResult = this.assetManagerService.checkOutProducts(
                cardList,mobileList,backupCardList);
        } catch (Exception e) {
            logger.error("检测资产出厂信息异常", e);
            throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error", "检测资产出厂信息异常");
        }

        // 把传递过来的出错列表和处理后的出错列表进行整合，统一返回给前端
        if(!failResult.isEmpty()){
            failureDesc.addAll(failResult);
        }

        // 构造返回信息
        result.put("successCount", assetList.size() - failureDesc.size());
        result.put("failureCount", failureDesc.size());
        result.put("failureList", failureDesc);
        
        // 打印结果
        try{
            // A JSON serialization failure here is only logged; the response map is returned
            // unchanged.
            logger.info("检测资产出厂信息结果为：{}", JSONUtil.toJSONString(result));
        }catch(Exception e){
            logger.error("检测资产出厂信息结果为json字符串时异常", e);
        }
        
        logger.debug("检测资产出厂信息完成");
        return result;
    }

    /**
     * 生成请求流水号。用于错误提示信息给用户查询错误时的请求流水
     *
     * @return
     */
    private String genRequestId() {
        // Random UUID string, for example 36 characters with hyphens, with no link to the request
        // content.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取客户端请求的数据，并解码、格式转换
     *
     * @param request
     * @return
     * @throws Exception
     */
    private List<Map<String, Object>> convertRequestData(
        HttpServletRequest request) throws Exception {
        // 获取原始数据
        byte[] data = IoReadUtil.readFixedLenDataFromInputStream(request.getInputStream(), request.getContentLength());

        // The body is always decoded as UTF-8, whatever charset the client declares.
        String result = new String(data, "UTF-8");

        logger.debug("登录原始请求：{}", result);

        // json转换为java对象
        return JSONUtil.toSimpleJavaBean(result, new TypeReference<List<Map<String, Object>>>() {});
    }

    /**
     * 检查资产信息。对传递过来的信息进行格式检查。符合要求的放到成功列表，不符合的放到失败列表中
     *
     * @param assetList 请求过来的所有资产信息
     * @param cardList 芯片卡资产列表
     * @param mobileList 终端资产列表
     * @param backupCardList 备份卡资产列表
     * @param failureDesc 检测出错的参数列表
     * @param requestId 请求流水
     * @param save 操作类型，出厂检测时为5
     */
    private void checkParams(List<Map<String, Object>> assetList,
        List<Map<String, Object>> cardList,
        List<Map<String, Object>> mobileList,
        List<Map<String, Object>> backupCardList,
        List<Map<String, Object>> failureDesc, String requestId, int save) {
        // 判断请求资产信息是否为空
        if (null != assetList && assetList.size() > 0) {
            // 返回格式检查后的数据，格式不符合要求的放到返回结果中
            for (Map<String, Object> item : assetList) {
                // Every entry, valid or not, gets its own random id written into the caller's map,
                // so the maps passed to checkOutProducts carry a randomId field.
                item.put("randomId", UUID.randomUUID().toString());
                // 分类资产分别放到各自列表中
                if (!(item.get("type") instanceof Integer)) {
                    logger.error("资产类型格式错误：{}", item.get("type"));
                    throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", "资产类型格式错误");
                }
                Integer type = (Integer) item.get("type");
                // Types 1 and 2 are keyed by imei; types 4, 5, 6 and 8 by cardNo as chip cards;
                // type 7 by cardNo as a backup card; any other type number goes to the failure
                // list.
                switch (type) {
                    case 1:
                    case 2:
                        // 按imei校验的终端资产
                        if (StringUtils.isBlank((String) item.get("imei"))) {
                            // The failure entry stores the blank or null imei under the "cardNo"
                            // key, since bulidFailureResult always uses that key.
                            failureDesc.add(bulidFailureResult((String) item.get("imei"), type, "imei不能为空"));
                        } else {
                            mobileList.add(item);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                        // 按芯片卡号校验的卡资产
                        if (StringUtils.isBlank((String) item.get("cardNo"))) {
                            failureDesc.add(bulidFailureResult((String) item.get("cardNo"), type, "芯片卡号不能为空"));
                        } else {
                            cardList.add(item);
                        }
                        break;
                    case 7:
                        // 设备类型为备份卡SN
                        if (StringUtils.isBlank((String) item.get("cardNo"))) {
                            failureDesc.add(bulidFailureResult((String) item.get("cardNo"), type, "备份卡SN不能为空"));
                        } else {
                            backupCardList.add(item);
                        }
	                    break;
                    default:
                        // Objects.toString with a null default keeps a missing cardNo as null,
                        // while a non-string cardNo is turned into its text form.
                        failureDesc.add(bulidFailureResult(Objects.toString(item.get("cardNo"), null), type, "不支持的资产类型"));
                        break;
                }
            }
            if(cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()){
                return;
            }
        } else {
            logger.error("收到资产信息为空");
            // A null or empty array is rejected outright with a 400, before any entry is
            // classified.
            throw new BadRequestException(Constants.HOST_ID, requestId,"request_params_not_valid", "请求参数为空");
        }
    }

    /**
     * 构建响应报文
     *
     * @param key
     * @param type
     * @param desc
     * @return
     */
    private Map<String, Object> bulidFailureResult(String key, Integer type,
        String desc) {
        // All failure entries, both local and from the service path, share this three-key shape:
        // cardNo, type and desc.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("cardNo", key);
        result.put("type", type);
        result.put("desc", desc);
        return result;
    }

}
