/*
 * Receives asset records as a JSON array over HTTP, validates them, and passes the accepted ones
 * to remote asset services. A fourth endpoint checks a single backup card. The three sync
 * endpoints share one path: readRequestBody and convertRequestData turn the body into a list of
 * maps, and checkParams sorts each map by its type into card, mobile or backup-card lists while
 * collecting per-item failures. The service call then returns further failures. The mode number 1,
 * 2 or 3 passed to checkParams selects the field rules for save, factory sync and update, and each
 * sync response reports successCount, failureCount and failureList so one bad item does not block
 * the others.
 */
package com.ralvalor.cssp.ams.api;

import com.fasterxml.jackson.core.type.TypeReference;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardCheckBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetStatisticsService;
import com.ralvalor.cssp.ams.assetmanager.service.IBakcardInfoService;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

@RestController
public class AssetApi {

    /**
     * One logger for the controller; request bodies are logged only by length because they carry
     * key material.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Remote service handles are looked up through DefaultServiceRefer when the controller
     * instance is created and are then reused by every request it serves.
     */
    private IAssetManagerService assetManagerService = DefaultServiceRefer.getServiceRefer(IAssetManagerService.class);
    private IBakcardInfoService bakcardInfoService = DefaultServiceRefer.getServiceRefer(IBakcardInfoService.class);
    private IAssetStatisticsService assetStatisticsService = DefaultServiceRefer.getServiceRefer(IAssetStatisticsService.class);

    @RequestMapping(value = "/save/assets", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @AopLog
    public Object saveAssets(HttpServletRequest request) {
        logger.debug("开始保存资产信息");
        // A fresh UUID per call; it is carried only into the exceptions thrown for this request,
        // so an error response can be matched to it.
        String requestId = genRequestId();

        //1.获取请求数据
        List<Map<String, Object>> assetList;
        // Any failure reading or parsing the body, including a body that is not a JSON array of
        // objects, becomes a BadRequestException with code request_params_error before any
        // validation runs.
        try {
            assetList = convertRequestData(request);
        } catch (Exception e) {
            logger.error("获取请求数据异常", e);
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_error", "请求参数格式错误");
        }

        logger.debug("数据长度：" + assetList.size());

        // Validation failures are collected here first; failures returned by the service are
        // appended later, so the response lists both kinds together.
        List<Map<String, Object>> failureDesc = new ArrayList<>();//前置校验错误消息集合
        List<Map<String, Object>> cardList = new ArrayList<>();//密码卡集合
        List<Map<String, Object>> mobileList = new ArrayList<>();//移动设备集合
        List<Map<String, Object>> backupCardList = new ArrayList<>();//备份卡集合

        //2.校验请求资产信息
        checkParams(assetList, cardList, mobileList, backupCardList, failureDesc, requestId, 1);

        Map<String, Object> result = new HashMap<>();
        // Every item failed validation, so the service is not called and successCount is 0. An
        // empty array never reaches this point because checkParams throws for it.
        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            result.put("successCount", 0);
            result.put("failureCount", failureDesc.size());
            result.put("failureList", failureDesc);
            return result;
        }

        // Fetches per-type asset counts and prints each type and count to standard output before
        // saving; the list plays no part in the response.
        List<AssetStatisticsInfo> testList = new ArrayList<>();
        testList = assetStatisticsService.getAssetStatisticsInfo();

        for (int i=0; i<testList.size(); i++){
            System.out.println("类型：" + testList.get(i).getAssetType() + " 数量： " +testList.get(i).getAssetCount());
        }

        List<Map<String, Object>> failResult = null;
        try {
            // The service receives only the items that passed validation and returns failure
            // entries in the same shape as bulidFailureResult; any exception it throws turns the
            // whole request into an InternalServerException.
            failResult = assetManagerService.saveSyncAssets(cardList, mobileList, backupCardList);
        } catch (Exception e) {
            logger.error("保存资产信息异常", e);
            throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error", "保存资产信息异常");
        }

        if (!failResult.isEmpty()) {
            failureDesc.addAll(failResult);
        }

        // Each failure entry stands for one input item, so success is the input size minus all
        // failures. Example: 5 items with 1 unknown type, 1 duplicate card number and 1 service
        // failure give successCount 2 and failureCount 3.
        result.put("successCount", assetList.size() - failureDesc.size());
        result.put("failureCount", failureDesc.size());
        //4.组织返回结果
        result.put("failureList", failureDesc);

        // Serialising the result for the log is wrapped in its own try, so a logging failure
        // cannot turn a finished save into an error response.
        try {
            logger.info("生产系统同步资产信息结果为：{}", JSONUtil.toJSONString(result));
        } catch (Exception e) {
            logger.error("打印生产系统同步资产信息结果为json字符串时异常", e);
        }
        logger.debug("保存资产信息完成");
        return result;
    }

    /**
     * Factory sync endpoint. It follows the same flow as saveAssets but uses mode 2, which checks
     * order and customer fields instead of key material, and stores the items through
     * saveSyncProducts.
     */
    @RequestMapping(value = "/save/products", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @AopLog
    public Object saveProducts(HttpServletRequest request) {
        String requestId = genRequestId();

        //1.获取请求数据
        List<Map<String, Object>> assetList;
        try {
            assetList = convertRequestData(request);
        } catch (Exception e) {
            logger.error("获取请求数据异常", e);
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_error", "请求参数格式错误");
        }

        logger.debug("数据长度：" + assetList.size());

        List<Map<String, Object>> failureDesc = new ArrayList<>();//前置校验错误消息集合
        List<Map<String, Object>> cardList = new ArrayList<>();//密码卡集合
        List<Map<String, Object>> mobileList = new ArrayList<>();//移动设备集合
        List<Map<String, Object>> backupCardList = new ArrayList<>();//备份卡集合

        //2.校验请求资产信息
        checkParams(assetList, cardList, mobileList, backupCardList, failureDesc, requestId, 2);

        Map<String, Object> result = new HashMap<>();
        // As in saveAssets, no service call is made when validation rejected every item.
        if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
            result.put("successCount", 0);
            result.put("failureCount", failureDesc.size());
            result.put("failureList", failureDesc);
            return result;
        }

        List<Map<String, Object>> failResult = null;
        try {
            failResult = assetManagerService.saveSyncProducts(cardList, mobileList, backupCardList);
        } catch (Exception e) {
            logger.error("同步出厂资产信息异常", e);
            throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error", "同步出厂资产信息异常");
        }

        if (!failResult.isEmpty()) {
            failureDesc.addAll(failResult);
        }

        // Same arithmetic as saveAssets: input size minus validation and service failures.
        result.put("successCount", assetList.size() - failureDesc.size());
        result.put("failureCount", failureDesc.size());
        //3.组织返回结果
        result.put("failureList", failureDesc);

        try {
            logger.info("同步出厂资产信息结果为：{}", JSONUtil.toJSONString(result));
        } catch (Exception e) {
            logger.error("同步出厂资产信息结果为json字符串时异常", e);
        }
        logger.debug("同步出厂资产信息完成");
        return result;
    }

    /**
     * Update endpoint, mode 3. Cards and mobile devices are validated with the same field rules as
     * a save and then sent to updateSyncAssets.
     */
    @RequestMapping(value = "/update/assets", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @AopLog
    public Object updateAssets(HttpServletRequest request) {
        logger.debug("开始更新资产信息");
        String requestId = genRequestId();

        //1.获取请求数据
        List<Map<String, Object>> assetList;
        try {
            assetList = convertRequestData(request);
        } catch (Exception e) {
            logger.error("获取请求数据异常", e);
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_error", "请求参数格式错误");
        }

        logger.debug("数据长度：" + assetList.size());

        List<Map<String, Object>> failureDesc = new ArrayList<>();//前置校验错误消息集合
        List<Map<String, Object>> cardList = new ArrayList<>();//密码卡集合
        List<Map<String, Object>> mobileList = new ArrayList<>();//移动设备集合
        List<Map<String, Object>> backupCardList = new ArrayList<>();//备份卡集合

        //2.校验请求资产信息
        checkParams(assetList, cardList, mobileList, backupCardList, failureDesc, requestId, 3);
        // Only cards and mobile devices can be updated (updateSyncAssets), so backup cards are
        // reported as failures. Every backup card left here has a cardSn (checkBackupCard).
        for (Map<String, Object> item : backupCardList) {
            failureDesc.add(bulidFailureResult((String) item.get("cardSn"), (Integer) item.get("type"), "type属性不在枚举类型内"));
        }

        Map<String, Object> result = new HashMap<>();
        // Backup cards are left out of this test because they were already turned into failures
        // above.
        if (cardList.isEmpty() && mobileList.isEmpty()) {
            result.put("successCount", 0);
            result.put("failureCount", failureDesc.size());
            result.put("failureList", failureDesc);
            return result;
        }

        List<Map<String, Object>> failResult = null;
        try {
            failResult = assetManagerService.updateSyncAssets(cardList, mobileList);
        } catch (Exception e) {
            logger.error("更新资产信息异常", e);
            throw new InternalServerException(Constants.HOST_ID, requestId, "internal_server_error", "更新资产信息异常");
        }

        if (!failResult.isEmpty()) {
            failureDesc.addAll(failResult);
        }

        // The backup cards rejected above are in failureDesc, so they lower successCount like any
        // other failure.
        result.put("successCount", assetList.size() - failureDesc.size());
        result.put("failureCount", failureDesc.size());
        //4.组织返回结果
        result.put("failureList", failureDesc);

        try {
            logger.info("生产系统更新资产信息结果为：{}", JSONUtil.toJSONString(result));
        } catch (Exception e) {
            logger.error("打印生产系统更新资产信息结果为json字符串时异常", e);
        }
        logger.debug("更新资产信息完成");
        return result;
    }

    /**
     * 解析请求数据
     *
     * @param request 请求对象
     * @return 资产信息列表
     * @throws Exception
     */
    private List<Map<String, Object>> convertRequestData(HttpServletRequest request) throws Exception {
        // The bytes are decoded as UTF-8 and must form a JSON array of objects; checkParams later
        // adds a randomId key to each resulting map.
        byte[] data = readRequestBody(request);
        String result = new String(data, "UTF-8");
        //请求中含私钥等敏感信息,仅记录长度
        logger.debug("登录原始请求长度：{}", data.length);
        return JSONUtil.toSimpleJavaBean(result, new TypeReference<List<Map<String, Object>>>() {
        });
    }

    /**
     * 读取请求体,按实际收到的数据扩充缓冲区,最多读取Content-Length字节
     */
    private byte[] readRequestBody(HttpServletRequest request) throws IOException {
        // getContentLength returns -1 when the length is unknown; then, as with an empty body, the
        // loop never runs and an empty array is returned, and Math.max keeps the initial capacity
        // from going negative.
        int remaining = request.getContentLength();
        InputStream in = request.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, Math.min(remaining, 8192)));
        byte[] buffer = new byte[8192];
        int n;
        // Each read asks for no more than the declared bytes still missing, so nothing past
        // Content-Length is consumed, and a stream that ends early stops the loop with what
        // arrived. Example: a 20000-byte body is read in chunks of at most 8192, 8192 and 3616
        // bytes.
        while (remaining > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


    /**
     * Sorts items by type into the three lists and moves those that fail their field checks into
     * failureDesc, then drops in-batch duplicates from each list. The mode value save is passed
     * through to every check. A null or empty assetList throws a BadRequestException instead of
     * returning.
     */
    private void checkParams(List<Map<String, Object>> assetList, List<Map<String, Object>> cardList, List<Map<String, Object>> mobileList, List<Map<String, Object>> backupCardList,
                             List<Map<String, Object>> failureDesc, String requestId, int save) {
        //2 数据检测
        if (null != assetList && assetList.size() > 0) {
            for (Map<String, Object> item : assetList) {
                // Gives each map its own key, so two items with identical fields are still unequal
                // maps; the duplicate checks rely on this when removeAll drops flagged entries.
                // The key also travels with the map into the service call.
                item.put("randomId", UUID.randomUUID().toString());
                Integer type = (Integer) item.get("type");
                // A missing type is switched on as 0 and falls to default.
                switch (type == null ? 0 : type) {
                    case 1://移动设备
                    case 2://求加密固件
                        //1.1 校验移动设备入参
                        try {
                            checkMobile(item, requestId, save);
                        } catch (BadRequestException e) {
                            // Mobile failures are keyed by imei; mode 2 does not require imei, so
                            // the key can be null.
                            failureDesc.add(bulidFailureResult((String) item.get("imei"), type, e.getMessage()));
                            continue;
                        }
                        mobileList.add(item);
                        break;
                    case 4://eKey
                    case 5://蓝牙
                    case 6://动态
                    case 8://静态
                        //1.2 校验密码卡资产入参
                        try {
                            checkCard(item, requestId, save);
                        } catch (BadRequestException e) {
                            failureDesc.add(bulidFailureResult((String) item.get("cardNo"), type, e.getMessage()));
                            continue;
                        }
                        cardList.add(item);
                        break;
                    case 7://备份卡
                        try {
                            checkBackupCard(item, requestId, save);
                        } catch (BadRequestException e) {
                            // Backup cards are keyed by cardSn, falling back to cardNo because
                            // mode 2 requires only cardNo.
                            failureDesc.add(bulidFailureResult((String) (item.get("cardSn") != null ? item.get("cardSn") : item.get("cardNo")), type, e.getMessage()));
                            continue;
                        }
                        backupCardList.add(item);
                        break;
                    // Type values not listed above, or a missing type, are put in no list and
                    // produce a failure entry.
                    default:
                        failureDesc.add(bulidFailureResult((String) item.get("cardNo"), type, "type属性不在枚举类型内"));
                        break;
                }
            }
            // Nothing passed the field checks, so the duplicate checks are skipped.
            if (cardList.isEmpty() && mobileList.isEmpty() && backupCardList.isEmpty()) {
                return;
            }

            //2.1 卡资产数据检测
            if (!cardList.isEmpty()) {
                // Duplicates are checked only within each list, never across lists; a card and a
                // mobile device with the same number both stay.
                checkCardData(cardList, failureDesc, save);
            }

            //2.2 移动设备数据检测
            if (!mobileList.isEmpty()) {
                checkMobileData(mobileList, failureDesc, save);
            }

            //2.3 备份卡数据检测
            if (!backupCardList.isEmpty()) {
                checkBackupCardData(backupCardList, failureDesc, save);
            }
        } else {
            logger.error("收到资产信息为空");
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", "请求参数为空");
        }

    }

    /**
     * 备份卡数据检测
     *
     * @param backupCardList 备份卡资产列表
     * @param failureDesc    错误描述
     * @param save           1-保存资产2-出厂同步3-更新资产
     */
    private void checkBackupCardData(List<Map<String, Object>> backupCardList, List<Map<String, Object>> failureDesc, int save) {
        List<Map<String, Object>> failureList = new ArrayList<>();
        // Keys already seen, lower-cased, so "AB12" and "ab12" count as the same card; the first
        // occurrence is kept and each later one fails.
        List<String> localCard = new ArrayList<>();
        for (Map<String, Object> item : backupCardList) {
            Integer type = (Integer) item.get("type");
            String backupCardName = Constants.ASSET_BACKUPCARD_TYPE.get(type);
            // Uses the same key as checkParams: cardSn when present, otherwise cardNo, which
            // checkBackupCard requires in mode 2.
            String cardSn = ((String) (item.get("cardSn") != null ? item.get("cardSn") : item.get("cardNo"))).toLowerCase();
            if (localCard.contains(cardSn)) {
                failureDesc.add(bulidFailureResult(cardSn, type, backupCardName + "数据重复"));
                failureList.add(item);
                continue;
            } else {
                localCard.add(cardSn);
            }
        }
        // Removal waits until after the loop because removing from the list being iterated would
        // throw ConcurrentModificationException; thanks to randomId, map equality matches only the
        // flagged entries and not the first occurrence they duplicate.
        backupCardList.removeAll(failureList);
    }

    /**
     * 移动设备数据检测
     *
     * @param mobileList  移动设备列表
     * @param failureDesc 错误描述
     * @param save        1-保存资产2-出厂同步3-更新资产
     */
    private void checkMobileData(List<Map<String, Object>> mobileList, List<Map<String, Object>> failureDesc, int save) {
        List<Map<String, Object>> failureList = new ArrayList<>();
        List<String> localCard = new ArrayList<>();
        List<String> localSn = new ArrayList<>();
        List<String> localImei = new ArrayList<>();
        List<String> localRelation = new ArrayList<>();
        // sn and imei are declared outside the loop. In modes 1 and 3 both are reassigned for each
        // item before use, while in mode 2 they stay null and null is what gets recorded in
        // localSn and localImei.
        String sn = null;
        String imei = null;
        for (Map<String, Object> item : mobileList) {
            Integer type = (Integer) item.get("type");
            String mobileName = Constants.ASSET_MOBILE_TYPE.get(type);
            // checkMobile requires a non-blank cardNo in every mode, so each item reaching this
            // point has one to lower-case.
            String cardNo = ((String) item.get("cardNo")).toLowerCase();
            // save is the same for the whole call, so imei is assigned only when save != 2. With
            // save 2 it stays null and duplicates are reported by card number.
            if (save != 2) {
                imei = (String) item.get("imei");
                //设备卡号重复
                if (localCard.contains(cardNo)) {
                    failureDesc.add(bulidFailureResult(imei, type, mobileName + "数据重复"));
                    failureList.add(item);
                    continue;
                } else {
                    sn = (String) item.get("sn");

                    //sn唯一
                    if (StringUtils.isNotBlank(sn) && localSn.contains(sn)) {
                        failureDesc.add(bulidFailureResult(imei, type, mobileName + "设备SN重复"));
                        failureList.add(item);
                        continue;
                    }
                    //imei唯一
                    if (StringUtils.isNotBlank(imei) && localImei.contains(imei)) {
                        failureDesc.add(bulidFailureResult(imei, type, mobileName + "IMEI重复"));
                        failureList.add(item);
                        continue;
                    } else {
                        //保存及更新资产时校验关联设备卡号
                        if (save == 1 || save == 3) {
                            String relationCardNo = (String) item.get("relationCardNo");
                            if (StringUtils.isNotBlank(relationCardNo) && localRelation.contains(relationCardNo.toLowerCase())) {
                                failureDesc.add(bulidFailureResult(imei, type, mobileName + "关联设备卡号重复"));
                                failureList.add(item);
                                continue;
                            } else if (StringUtils.isNotBlank(relationCardNo) && cardNo.equalsIgnoreCase(relationCardNo)) {
                                failureDesc.add(bulidFailureResult(imei, type, mobileName + "设备卡号与关联设备卡号重复"));
                                failureList.add(item);
                                continue;
                            } else if (StringUtils.isNotBlank(relationCardNo)) {
                                localRelation.add(relationCardNo.toLowerCase());
                            }
                        }
                    }
                }
            } else {
                // Mode 2 checks only card numbers, and failures are reported with the card number
                // in its original case.
                if (localCard.contains(cardNo)) {
                    failureDesc.add(bulidFailureResult((String) item.get("cardNo"), type, mobileName + "数据重复"));
                    failureList.add(item);
                    continue;
                }
            }
            // Only items that passed every check are recorded, so a rejected item cannot cause a
            // later one to fail.
            localCard.add(cardNo);
            localSn.add(sn);
            localImei.add(imei);
        }
        // Removal happens after the loop, as in checkBackupCardData, and relies on randomId for
        // map equality.
        mobileList.removeAll(failureList);
    }

    /**
     * 卡资产数据检测
     *
     * @param cardList    密码卡资产列表
     * @param failureDesc 错误描述
     * @param save        1-保存资产2-出厂同步3-更新资产
     */
    private void checkCardData(List<Map<String, Object>> cardList, List<Map<String, Object>> failureDesc, int save) {
        List<Map<String, Object>> failureList = new ArrayList<>();
        // Lower-cased card numbers already seen; the first occurrence is kept.
        List<String> localCard = new ArrayList<>();
        for (Map<String, Object> item : cardList) {
            Integer type = (Integer) item.get("type");
            String cardName = Constants.ASSET_CARD_TYPE.get(type);
            // checkCard requires a non-blank cardNo in every mode, so each item reaching this
            // point has one.
            String cardNo = ((String) item.get("cardNo")).toLowerCase();


            //卡号重复
            if (localCard.contains(cardNo)) {
                // The failure is keyed by the lower-cased number, not the number as sent.
                failureDesc.add(bulidFailureResult(cardNo, type, cardName + "数据重复"));
                failureList.add(item);
                continue;
            } else {
                localCard.add(cardNo);
            }
        }
        cardList.removeAll(failureList);
    }

    /**
     * 移动设备入参校验
     *
     * @param mobile
     * @param requestId
     * @param save      1-保存资产2-出厂同步3-更新资产
     */
    private void checkMobile(Map<String, Object> mobile, String requestId, int save) {
        Integer type = (Integer) mobile.get("type");
        String typeDesc = Constants.ASSET_MOBILE_TYPE.get(type);
        // Falls back to a generic device name used as the prefix of every error message below.
        String deviceName = StringUtils.isBlank(typeDesc) ? "移动设备" : typeDesc;

        // An item whose type is not a key of ASSET_MOBILE_TYPE fails here even though checkParams
        // routed it to this method.
        if (!Constants.ASSET_MOBILE_TYPE.keySet().contains(type)) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "type属性不在枚举类型内");
        }
        // Factory sync checks only order data and returns early. orderOrigin, leaveFactoryTime and
        // cardNo are required; then an order from 战略市场部 needs orderCode, while any other origin
        // needs both project and customer.
        if (save == 2) {
            String orderType = (String) mobile.get("orderOrigin");
            // leaveFactoryTime goes through Objects.toString, so a non-string value such as a
            // number is accepted and null counts as blank.
            if (StringUtils.isBlank(orderType) || StringUtils.isBlank(Objects.toString(mobile.get("leaveFactoryTime"), "")) || StringUtils.isBlank((String) mobile.get("cardNo"))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
            } else if ((orderType.equals("战略市场部") && StringUtils.isBlank((String) mobile.get("orderCode")))
                    || !orderType.equals("战略市场部") && (StringUtils.isBlank((String) mobile.get("project")) || StringUtils.isBlank((String) mobile.get("customer")))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "客户信息必填项为空");
            }
            return;
        }
        // For save and update, both types need cardNo and model; type 1 also needs imei and sn,
        // and type 2 needs only imei.
        if (StringUtils.isBlank((String) mobile.get("cardNo")) || StringUtils.isBlank((String) mobile.get("model"))) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
        } else {
            if (type == 1) {
                if (StringUtils.isBlank((String) mobile.get("imei")) || StringUtils.isBlank((String) mobile.get("sn"))) {
                    throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
                }
            } else if (type == 2) {
                if (StringUtils.isBlank((String) mobile.get("imei"))) {
                    throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
                }
            }
        }
    }

    /**
     * 密码卡入参校验
     *
     * @param card
     * @param requestId
     * @param save      1-保存资产2-出厂同步3-更新资产
     */
    private void checkCard(Map<String, Object> card, String requestId, int save) {
        Integer type = (Integer) card.get("type");
        String typeDesc = Constants.ASSET_CARD_TYPE.get(type);
        // An unknown type gives an empty message prefix, and the next check then rejects it.
        String deviceName = StringUtils.isBlank(typeDesc) ? "" : typeDesc;

        if (!Constants.ASSET_CARD_TYPE.keySet().contains(type)) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "type属性不在枚举类型内");
        }
        if (save == 2) {
            String orderType = (String) card.get("orderOrigin");
            if (StringUtils.isBlank(orderType) || StringUtils.isBlank(Objects.toString(card.get("leaveFactoryTime"), "")) || StringUtils.isBlank((String) card.get("cardNo"))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
            } else if ((orderType.equals("战略市场部") && StringUtils.isBlank((String) card.get("orderCode")))
                    || !orderType.equals("战略市场部") && (StringUtils.isBlank((String) card.get("project")) || StringUtils.isBlank((String) card.get("customer")))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "客户信息必填项为空");
            }
            // In mode 2, types 4 and 5 also need norms, checked after the order fields.
            if (type == 5 || type == 4) {
                if (StringUtils.isBlank((String) card.get("norms"))) {
                    throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "规格容量必填项为空");
                }
            }
            return;
        }
        // isActivate must be 1 or 2. A missing value fails on unboxing and a non-integer value
        // fails on the cast, and both end in the catch below with the 属性值不合法 message.
        try {
            //是否满足激活条件
            Integer isActivate = (Integer) card.get("isActivate");
            if (isActivate != 2 && isActivate != 1) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "isActivate属性不在枚举类型内");
            }
        } catch (Exception e) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", "isActivate属性值不合法");
        }
        //所有加密卡类型需具备属性
        if (StringUtils.isBlank((String) card.get("cardNo"))
                || StringUtils.isBlank((String) card.get("initScript"))
                || StringUtils.isBlank((String) card.get("cosVersion"))
                || StringUtils.isBlank((String) card.get("productionTime"))
                || StringUtils.isBlank((String) card.get("rsaSignCert"))
                || StringUtils.isBlank((String) card.get("rsaEncCert"))
                || StringUtils.isBlank((String) card.get("sm2SignCert"))
                || StringUtils.isBlank((String) card.get("sm2EncCert"))
        ) {
            // This fires for modes 1 and 3 when any of the fields listed above is blank, whatever
            // the card type.
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
        }  //固件版本,高级公钥为空
        else if (type != 8 && (StringUtils.isBlank((String) card.get("firmwareVersion")) || StringUtils.isBlank((String) card.get("seniorPublic")))) {
            // Type 8 is exempt from firmwareVersion and seniorPublic. Type 4 additionally needs
            // serialCode, which is checked only after the shared fields pass.
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
        } else if (type == 4 && (StringUtils.isBlank((String) card.get("serialCode")))) {//ekey:serialCode
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "serialCode属性不能为空");
        }
    }

    /**
     * 备份卡入参校验
     *
     * @param backupcard
     * @param requestId
     * @param save       1-保存资产2-出厂同步3-更新资产
     */
    private void checkBackupCard(Map<String, Object> backupcard, String requestId, int save) {
        // There is no type membership check here because checkParams sends only type 7 to this
        // method.
        Integer type = (Integer) backupcard.get("type");
        String typeDesc = Constants.ASSET_BACKUPCARD_TYPE.get(type);
        String deviceName = StringUtils.isBlank(typeDesc) ? "" : typeDesc;

        // Mode 2 applies the same order and customer rule as the other checks, and cardSn is not
        // required in that mode.
        if (save == 2) {
            String orderType = (String) backupcard.get("orderOrigin");
            if (StringUtils.isBlank(orderType) || StringUtils.isBlank(Objects.toString(backupcard.get("leaveFactoryTime"), "")) || StringUtils.isBlank((String) backupcard.get("cardNo"))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
            } else if ((orderType.equals("战略市场部") && StringUtils.isBlank((String) backupcard.get("orderCode")))
                    || !orderType.equals("战略市场部") && (StringUtils.isBlank((String) backupcard.get("project")) || StringUtils.isBlank((String) backupcard.get("customer")))) {
                throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "客户信息必填项为空");
            }
            return;
        }
        //必填验证
        if (StringUtils.isBlank((String) backupcard.get("cardSn"))
                || StringUtils.isBlank((String) backupcard.get("publicKey"))
                || StringUtils.isBlank((String) backupcard.get("privateKey"))
                || StringUtils.isBlank((String) backupcard.get("verifyCode"))
                || StringUtils.isBlank((String) backupcard.get("recoveryCode"))
                || StringUtils.isBlank((String) backupcard.get("productionTime"))
        ) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "必填项为空");
        }

        // Both algorithm codes must be keys of their Constants maps. bKeyPairAlg is checked first,
        // so when both are invalid only its message is returned.
        Integer bKeyPairAlg = (Integer) backupcard.get("bKeyPairAlg");
        Integer encBkeyPairAlg = (Integer) backupcard.get("encBkeyPairAlg");

        //公钥算法类型 必须合法
        if (!Constants.BAK_BKEYPAIRALG_TYPE.keySet().contains(bKeyPairAlg)) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "公私钥算法类型属性不在枚举类型内");
        }

        //保护密钥加密私钥的算法类型
        if (!Constants.BAK_ENCBKEYPAIRALG_TYPE.keySet().contains(encBkeyPairAlg)) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", deviceName + "保护密钥加密私钥的算法类型属性不在枚举类型内");
        }

    }

    /**
     * 构建入参检测失败结果
     */
    private Map<String, Object> bulidFailureResult(String key, Integer type, String desc) {
        // The key is stored under cardNo whatever it holds, so a failure entry may carry an imei,
        // a cardSn or a card number there. type is null for items sent without one.
        Map<String, Object> result = new HashMap<>();
        result.put("cardNo", key);
        result.put("type", type);
        result.put("desc", desc);
        return result;
    }

    /**
     * 生成请求流水号
     *
     * @return
     */
    private String genRequestId() {
        // A random UUID string; only used to label exceptions for the current request.
        return UUID.randomUUID().toString();
    }

    /**
     * 客户端备份卡检测功能
     */
    @RequestMapping(value = "/backupCard/check", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Object checkBakup(HttpServletRequest request) {
        logger.debug("收到客户端备份卡检测请求");
        Map<String, Object> result = new HashMap<>();
        BackupCardCheckBean backupCard = null;
        // Any read or parse error is only logged. backupCard stays null, so the client gets the
        // unlegal code rather than an exception.
        try {
            //获取请求数据
            byte[] data = readRequestBody(request);
            //请求中含备份卡校验码等敏感信息,仅记录长度
            logger.debug("登录原始请求长度：{}", data.length);
            backupCard = JSONUtil.toSimpleJavaBean(new String(data, "UTF-8"), new TypeReference<BackupCardCheckBean>() {
            });
        } catch (Exception e) {
            logger.error("解析客户端备份卡信息时异常", e);
        }

        // The service is called only when sn is present together with bCode or rCode. In every
        // other case the response carries the same unlegal code and info.
        if (backupCard == null) {
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unlegal.status);
            result.put("info", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unlegal.value);
        } else if ((StringUtils.isNotBlank(backupCard.getSn()) && StringUtils.isNotBlank(backupCard.getbCode()))
                || (StringUtils.isNotBlank(backupCard.getSn()) && StringUtils.isNotBlank(backupCard.getrCode()))) {
            // The service's map replaces the local one, so its keys alone form the response.
            result = bakcardInfoService.checkBakup(backupCard);
        } else {
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unlegal.status);
            result.put("info", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unlegal.value);
        }

        try {
            // Guarded like the other endpoints, so a serialisation failure only affects the log
            // line.
            logger.info("备份卡信息检测结果为：{}", JSONUtil.toJSONString(result));
        } catch (Exception e) {
            logger.error("打印备份卡检测结果json字符串时异常", e);
        }
        logger.debug("客户端备份卡检测请求完成");
        return result;
    }
}
