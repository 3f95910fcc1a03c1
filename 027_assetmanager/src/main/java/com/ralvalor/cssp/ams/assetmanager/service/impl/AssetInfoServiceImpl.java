/*
 * Serves asset queries and checks a client-reported card or chip against the stored records. The
 * paging and detail queries hand their arguments straight to AssetInfoBusiness. checkAsset and
 * checkChip follow the same path: load the device by lowercased card number through
 * queryDeviceByCardNo, which uses queryAssets. They then attach one related device if recorded and
 * compare status, versions and (for assets) IMEI. Only when activation status agrees do they
 * compare certificate serials and build the self and related device maps. Besides the logger, the
 * injected business object is the class's only state.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.AssetInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.ChipBean;
import com.ralvalor.cssp.ams.assetmanager.entity.DeviceInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.Type;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssetInfoServiceImpl implements IAssetInfoService {
    /**
     * Used only in queryDeviceByCardNo, to log a lookup failure before it is rethrown.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Spring-injected; every read and write in this class goes through it, so the class holds no
     * data of its own between calls.
     */
    @Autowired
    private AssetInfoBusiness assetInfoBusiness;

    /**
     * Condition, page, page length, sort column and sort direction reach the business layer
     * unchanged; it builds the LitePaging result.
     */
    public LitePaging<TAssetInfo> queryAllAssets(AssetCondition condition, int page, int length, String orderColName,String orderDir){
        return assetInfoBusiness.queryAllAssets(condition, page, length,orderColName, orderDir);
    }

    /**
     * Both getAssetInfo overloads delegate directly, one by id and one by a filled AssetDetails.
     */
    public AssetDetails getAssetInfo(Long id){
        return assetInfoBusiness.getAssetInfo(id);
    }

    public AssetDetails getAssetInfo(AssetDetails assetInfo){
        return assetInfoBusiness.getAssetInfo(assetInfo);
    }

    /**
     * Same argument passing as queryAllAssets, but routed to the business layer's data-asset
     * query.
     */
    public LitePaging<TAssetInfo> queryDataAssets(AssetCondition condition, int page, int length, String orderColName,String orderDir){
        return assetInfoBusiness.queryDataAssets(condition, page, length, orderColName, orderDir);
    }

    /**
     * Direct delegation by asset id to the data-asset lookup.
     */
    public AssetDetails getAssetData(Long id){
        return assetInfoBusiness.getAssetData(id);
    }

    /**
     * 验证卡卡号是否存在
     * @param cardNo 卡卡号
     * @return 卡号是否存在的验证结果
     */
    @Override
    public AssetBean isExistsAsset(String cardNo) {
        // Only cardExist is set on this fresh bean; every other check flag is left as the bean
        // constructs it.
        AssetBean assetBean = new AssetBean();
        // 1、验证卡卡号是否存在
        if (exists(cardNo)) {
            assetBean.setCardExist(AssetBean.CHECK_SUCCESS);
        }else{
            assetBean.setCardExist(AssetBean.CHECK_FAIL);
        }
        return assetBean;
    }

    /**
     * Blank input, as judged by StrKit.isBlank, is rejected before any lookup; any exception from
     * the business layer becomes a ServiceException that names the identity and keeps the original
     * as its cause.
     */
    @Override
    public boolean exists(String assetIdentity) {

        if (StrKit.isBlank(assetIdentity)) {
            throw new IllegalArgumentException("参数assetIdentity为空");
        }

        try {
            return this.assetInfoBusiness.exists(assetIdentity);
        } catch (Exception e) {
            throw ServiceException.create(String.format("判断标识为%s的资产是否存在时出现异常", assetIdentity), e);
        }
    }

    /**
     * cardExist starts as success because queryDeviceByCardNo throws when no asset matches, so a
     * returned bean always means the card was found; verifySignature is set to fail and is not
     * changed again in this method. Each later check turns only its own flag to success, and the
     * status check alone decides whether certificates are compared and device maps are built.
     */
    @Override
    public AssetBean checkAsset(AssetInfo asset) {
        AssetBean assetBean = new AssetBean();

        // 默认的验证结果
        assetBean.setCardExist(AssetBean.CHECK_SUCCESS);
        assetBean.setVerifySignature(AssetBean.CHECK_FAIL);
        assetBean.setVerifyCert(AssetBean.CHECK_FAIL);

        // IMEI、业务状态的验证
        assetBean.setVerifyImei(AssetBean.CHECK_FAIL);
        assetBean.setIsIdentical(AssetBean.CHECK_FAIL);

        assetBean.setVerifyCos(AssetBean.CHECK_FAIL);
        assetBean.setVerifyFirmwareVersion(AssetBean.CHECK_FAIL);
        assetBean.setVerifyInitScript(AssetBean.CHECK_FAIL);

        // clientSnList gathers the four client serials; dataSnList and certList are filled only
        // when all four are present.
        List<String> clientSnList = new ArrayList<String>();
        List<String> dataSnList = null;
        List<String> cardNoList = new ArrayList<String>();
        Map<String,List<Cert>> certList = null;
        Object imei = null;
        Object status = null;
        Object cosVersion = null;
        Object firmwareVersion = null;
        Object initScript = null;

        // The lowercased card number is used for the device lookup and as the key into the
        // certificate map, so that map must be keyed the same way for the lookup below to find it.
        String cardNo =asset.getCardNo().toLowerCase();

        // No null check follows because an unknown card number makes this call throw.
        DeviceInfo deviceInfo = queryDeviceByCardNo(cardNo);
        // 关联资产的卡号
        String relatedCardNo = deviceInfo.getRelatedAsset();
        // One level of relation is followed: the related device's own relatedAsset is not read
        // here.
        if (StringUtils.isNotBlank(relatedCardNo)) {
            // 关联母子卡
            deviceInfo.setDevice(queryDeviceByCardNo(relatedCardNo));
        }

        // The info map comes from queryAssets, which loads extended properties only for assets
        // with type id 1.
        imei = deviceInfo.getInfo().get("imei");
        // 去掉所有的前缀
        if (null != imei && (imei.toString().startsWith("IMEI") || imei.toString().startsWith("imei"))) {
            imei = imei.toString().replace("IMEI", "").replace("imei", "");
        }

        // 验证IMEI
        if (null != imei && StringUtils.isNotBlank(imei.toString()) && imei.toString().equalsIgnoreCase(asset.getImei())) {
            assetBean.setVerifyImei(AssetBean.CHECK_SUCCESS);
        }

        // 验证业务状态
        status = deviceInfo.getStatus();
        // Match only on the pairs activated/activated or unactivated/unactivated; example: stored
        // BUSI_ACTIVATE_STATUS with client CLIENT_UNACTIVATE_STATUS leaves isIdentical failed. The
        // cast needs the stored status to be an Integer.
        if (null != status && (((int)status == AssetBean.BUSI_ACTIVATE_STATUS && asset.getActivateStatus() == AssetBean.CLIENT_ACTIVATE_STATUS)
                || ((int)status == AssetBean.BUSI_UNACTIVATE_STATUS && asset.getActivateStatus() == AssetBean.CLIENT_UNACTIVATE_STATUS))) {
            assetBean.setIsIdentical(AssetBean.CHECK_SUCCESS);
        }

        // 验证COS版本、固件版本、初始化脚本
        cosVersion = deviceInfo.getCosVersion();
        // COS, firmware and init script share one rule: a null or blank stored value never
        // matches; otherwise compare ignoring case.
        if (null !=  cosVersion && StringUtils.isNotBlank(cosVersion.toString()) && cosVersion.toString().equalsIgnoreCase(asset.getCos())) {
            assetBean.setVerifyCos(AssetBean.CHECK_SUCCESS);
        }
        // queryDeviceByCardNo already stripped tabs from the stored firmware version or replaced a
        // blank one with "".
        firmwareVersion = deviceInfo.getFirmwareVersion();
        if (null != firmwareVersion && StringUtils.isNotBlank(firmwareVersion.toString()) && firmwareVersion.toString().equalsIgnoreCase(asset.getFirmwareVersion())) {
            assetBean.setVerifyFirmwareVersion(AssetBean.CHECK_SUCCESS);
        }
        initScript = deviceInfo.getInitScript();
        if (null != initScript && StringUtils.isNotBlank(initScript.toString()) && initScript.toString().equalsIgnoreCase(asset.getInitScript())) {
            assetBean.setVerifyInitScript(AssetBean.CHECK_SUCCESS);
        }

        // On a status mismatch the bean is returned with cert still failed and with selfDevice and
        // otherDevices not set by this call.
        if (assetBean.getIsIdentical() == AssetBean.CHECK_FAIL) {
            // 此种情况不需要验证证书SN，也就无需进行后续的处理
            return assetBean;
        }

        // 验证证书有效性
        if (StringUtils.isNotBlank(asset.getRsaEncSn()) && StringUtils.isNotBlank(asset.getRsaSignSn())
                && StringUtils.isNotBlank(asset.getSm2EncSn()) && StringUtils.isNotBlank(asset.getSm2SignSn())) {
            // If any client serial is blank the whole block is skipped: verifyCert stays failed
            // but the device maps are still built.
            clientSnList.add(StringUtils.lowerCase(asset.getRsaEncSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getRsaSignSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getSm2EncSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getSm2SignSn()));

            cardNoList.add(cardNo);
            // Certificates are fetched for this single card and come back grouped by card number.
            certList = assetInfoBusiness.queryCertByCardNos(cardNo);

            // Exactly four stored certificates are required. containsAll only tests that each
            // client SN is among the stored ones, so their order does not matter, nor does the letter
            // case of the hex serials.
            if (null != certList.get(cardNo) && certList.get(cardNo).size() == 4) {
                List<Cert> certs = certList.get(cardNo);
                dataSnList = new ArrayList<>();

                for (int i=0;i<certs.size();i++) {
                    // Stored serials are lowercased so they compare with the lowercased client
                    // serials.
                    dataSnList.add(StringUtils.lowerCase(certs.get(i).getSn()));
                }

                if (dataSnList.containsAll(clientSnList)) {
                    assetBean.setVerifyCert(AssetBean.CHECK_SUCCESS);
                }
            }
        }

        // 业务状态一致时才进行装配
        assembleDeviceInfo(assetBean, deviceInfo);
        return assetBean;
    }

    /**
     * Builds a DeviceInfo from the first asset that queryAssets returns for one card number; the
     * related device is not loaded here. Blank input throws IllegalArgumentException; any failure
     * inside, including no match, is logged and rethrown as ServiceException.
     */
    public DeviceInfo queryDeviceByCardNo(String cardNo){
        if(StringUtils.isBlank(cardNo)){
            throw new IllegalArgumentException("参数非法，原因：参数为空");
        }
        try{
            String[] identifyArr = { cardNo };
            // With no matching asset, get(0) throws, and the catch below turns that into a
            // ServiceException.
            Asset asset = queryAssets(identifyArr).get(0);
            DeviceInfo device = new DeviceInfo();
            device.setIdentity(asset.getIdentity());
            device.setType(Type.valueOf(asset.getType().value));
            device.setCardNo(asset.getCardNo());
            device.setSerialCode(asset.getSerialCode());
            // A missing factory time becomes 0L, so leaveFactoryTime in the assembled maps is
            // never null.
            device.setTime(asset.getTime() == null ? 0L : asset.getTime().longValue());
            device.setInfo(asset.getInfo());
            device.setStatus(asset.getStatus());
            device.setCosVersion(asset.getCosVersion());
            // A blank firmware version becomes ""; otherwise tab characters are removed, e.g.
            // "V1.0\t" becomes "V1.0".
            device.setFirmwareVersion(StringUtils.isBlank(asset.getFirmwareVersion())?"":asset.getFirmwareVersion().replace("\t", "").replace("\t", ""));
            device.setInitScript(asset.getInitScript());
            device.setRelatedAsset(asset.getRelatedAsset());
            return  device;
        } catch(Exception e){
            logger.error(String.format("根据卡号查询设备信息时出错，卡号：%s ", cardNo), e);
            throw ServiceException.create(String.format("根据卡号查询设备信息时出错，卡号：%s ", cardNo), e);
        }
    }

    /**
     * Null or empty input returns Collections.emptyList(), an immutable list, without calling the
     * business layer. Results are gathered in a map keyed by asset id, so an id returned twice
     * collapses to one entry, and the returned order follows HashMap iteration, not query order.
     */
    public List<Asset> queryAssets(String... assetIdentity){
        if ((null == assetIdentity) || (assetIdentity.length <= 0)) {
            return Collections.emptyList();
        }

        // A later asset with the same id replaces the earlier one.
        Map<Long,Asset> assetMap = new HashMap<>();

        try {
            List<Asset> assetList = this.assetInfoBusiness
                    .queryForAssetList(assetIdentity);
            if (null != assetList && assetList.size() > 0) {
                for (int i = 0; i < assetList.size(); i++) {
                    assetMap.put(assetList.get(i).getId(), assetList.get(i));
                }
            }
        } catch (Exception e) {
            // Any failure of the list query is wrapped with the identities printed through
            // Arrays.toString.
            throw ServiceException.create(String.format("查询指定资产信息（%s）时出现异常",
                    Arrays.toString(assetIdentity)), e);
        }


        if (!assetMap.isEmpty()) {
            Set<Long> setLong = assetMap.keySet();
            try {
                for (Long id : setLong) {
                    Asset asset = assetMap.get(id);
                    // Only type id 1 gets its private property map; other assets keep the info
                    // that came with the list query.
                    if (asset.getTypeId().intValue() == 1) {// 如果资产是手机，则去取手机扩展信息
                        Map<String, Object> assetProp = this.assetInfoBusiness.queryForPrivateMap(id);
                        // The property map's "assetId" value picks which asset receives it, so it
                        // must equal one of the map's Long keys; the whole map then becomes that
                        // asset's info, read later for imei, osName, model and similar keys.
                        assetMap.get(assetProp.get("assetId")).setInfo(assetProp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw ServiceException.create(String.format("查询指定资产信息（%s）时出现异常",
                        Arrays.toString(assetIdentity)), e);
            }
        }

        // Non-empty results come back in a new mutable list.
        List<Asset> result = new ArrayList<>();
        if (null != assetMap && !assetMap.isEmpty()) {
            result.addAll(assetMap.values());
        }
        return result;
    }

    /**
     * 组装自己和关联设备信息
     * @param assetBean
     * @param deviceInfo
     */
    private void assembleDeviceInfo(AssetBean assetBean, DeviceInfo deviceInfo) {
        // selfDevice always carries card, type, serial, factory time and the three version fields.
        // Its "extend" map is filled only for type value 1 or 2 and is empty otherwise.
        // otherDevices gets the same card fields but no version fields, and stays an empty map
        // when no related device was attached.
        Map<String,Object>  selfDeviceMap = new HashMap<>();
        Map<String,Object>  extendMap = new HashMap<>();
        Map<String,Object>  otherDevicesMap = new HashMap<>();

        selfDeviceMap.put("cardNo",deviceInfo.getCardNo());
        selfDeviceMap.put("type",deviceInfo.getType().value);
        selfDeviceMap.put("serialCode",deviceInfo.getSerialCode());
        selfDeviceMap.put("leaveFactoryTime", deviceInfo.getTime());
        selfDeviceMap.put("cos", deviceInfo.getCosVersion());
        selfDeviceMap.put("firmwareVersion", deviceInfo.getFirmwareVersion());
        selfDeviceMap.put("initScript", deviceInfo.getInitScript());

        // 卡类型：0为加密卡、1为手机、2为保密机
        if (deviceInfo.getType().value == 1 || deviceInfo.getType().value == 2) {
            extendMap.put("OSNAME", deviceInfo.getInfo().get("osName"));
            extendMap.put("OSVERSION", deviceInfo.getInfo().get("osVersion"));
            extendMap.put("MODEL", deviceInfo.getInfo().get("model"));
            extendMap.put("CHIPCODE", deviceInfo.getInfo().get("chipCode"));
            extendMap.put("IMEI", deviceInfo.getInfo().get("imei"));
            extendMap.put("SNNO", deviceInfo.getInfo().get("snNo"));
        }
        selfDeviceMap.put("extend",extendMap);

        // 关联设备组装，母子卡关联的是单个设备
        DeviceInfo relationAsset = deviceInfo.getDevice();
        // A new map keeps the related device's extension data apart from the one already placed
        // under selfDevice.
        extendMap = new HashMap<>();

        if (null != relationAsset) {
            otherDevicesMap.put("cardNo",relationAsset.getCardNo());
            // A related device without a type gets a null "type" and an empty "extend".
            otherDevicesMap.put("type", null != relationAsset.getType() ? relationAsset.getType().value : null);
            otherDevicesMap.put("serialCode",relationAsset.getSerialCode());
            otherDevicesMap.put("leaveFactoryTime",relationAsset.getTime());

            if (null != relationAsset.getType() && (relationAsset.getType().value == 1 || relationAsset.getType().value == 2)) {
                extendMap.put("OSNAME",relationAsset.getInfo().get("osName"));
                extendMap.put("OSVERSION",relationAsset.getInfo().get("osVersion"));
                extendMap.put("MODEL",relationAsset.getInfo().get("model"));
                extendMap.put("CHIPCODE",relationAsset.getInfo().get("chipCode"));
                extendMap.put("IMEI",relationAsset.getInfo().get("imei"));
                extendMap.put("SNNO",relationAsset.getInfo().get("snNo"));
            }

            otherDevicesMap.put("extend",extendMap);
        }
        // Both maps are always set, so callers see an empty otherDevices rather than null when
        // there is no related card.
        assetBean.setSelfDevice(selfDeviceMap);
        assetBean.setOtherDevices(otherDevicesMap);
    }

    /**
     * Follows checkAsset's flow without the IMEI check, adds a leave-factory check from the
     * customer record, and uses the ChipBean form of assembleDeviceInfo; flag values still come
     * from AssetBean constants.
     */
    @Override
    public ChipBean checkChip(AssetInfo asset) {
        ChipBean assetBean = new ChipBean();

        // 默认的验证结果
        assetBean.setCardExist(AssetBean.CHECK_SUCCESS);
        assetBean.setVerifySignature(AssetBean.CHECK_FAIL);
        assetBean.setVerifyCert(AssetBean.CHECK_FAIL);

        assetBean.setIsIdentical(AssetBean.CHECK_FAIL);

        assetBean.setVerifyCos(AssetBean.CHECK_FAIL);
        assetBean.setVerifyFirmwareVersion(AssetBean.CHECK_FAIL);
        assetBean.setVerifyInitScript(AssetBean.CHECK_FAIL);

        // Stays failed unless a customer with a non-blank name is found for the card.
        assetBean.setIsLeaveFactory(AssetBean.CHECK_FAIL);

        List<String> clientSnList = new ArrayList<String>();
        List<String> dataSnList = null;
        List<String> cardNoList = new ArrayList<String>();
        Map<String,List<Cert>> certList = null;
        Object status = null;
        Object cosVersion = null;
        Object firmwareVersion = null;
        Object initScript = null;
        String customerName = "";

        String cardNo =asset.getCardNo().toLowerCase();

        // 根据卡号在资产管理系统里查询设备相关信息
        DeviceInfo deviceInfo = queryDeviceByCardNo(cardNo);

        // 关联资产的卡号
        String relatedCardNo = deviceInfo.getRelatedAsset();
        if (StringUtils.isNotBlank(relatedCardNo)) {
            // 关联母子卡
            deviceInfo.setDevice(queryDeviceByCardNo(relatedCardNo));
        }

        // 根据卡号查询客户
        TAssetInfo customerInfo = assetInfoBusiness.queryCustomerByCardno(cardNo);
        // The customer lookup runs before the status check, so isLeaveFactory and customerName are
        // set even when the method returns early on a status mismatch.
        if (null != customerInfo && StringUtils.isNotBlank(customerInfo.getCustomerName())) {
            customerName = customerInfo.getCustomerName();
            assetBean.setIsLeaveFactory(AssetBean.CHECK_SUCCESS);
            assetBean.setCustomerName(customerName);
        }

        // 验证业务状态
        status = deviceInfo.getStatus();
        // Same status pairing rule as in checkAsset; any other pair or a null stored status leaves
        // isIdentical failed.
        if (null != status && (((int)status == AssetBean.BUSI_ACTIVATE_STATUS && asset.getActivateStatus() == AssetBean.CLIENT_ACTIVATE_STATUS)
                || ((int)status == AssetBean.BUSI_UNACTIVATE_STATUS && asset.getActivateStatus() == AssetBean.CLIENT_UNACTIVATE_STATUS))) {
            assetBean.setIsIdentical(AssetBean.CHECK_SUCCESS);
        }

        // 验证COS版本、固件版本、初始化脚本
        cosVersion = deviceInfo.getCosVersion();
        if (null !=  cosVersion && StringUtils.isNotBlank(cosVersion.toString()) && cosVersion.toString().equalsIgnoreCase(asset.getCos())) {
            assetBean.setVerifyCos(AssetBean.CHECK_SUCCESS);
        }
        firmwareVersion = deviceInfo.getFirmwareVersion();
        if (null != firmwareVersion && StringUtils.isNotBlank(firmwareVersion.toString()) && firmwareVersion.toString().equalsIgnoreCase(asset.getFirmwareVersion())) {
            assetBean.setVerifyFirmwareVersion(AssetBean.CHECK_SUCCESS);
        }
        initScript = deviceInfo.getInitScript();
        if (null != initScript && StringUtils.isNotBlank(initScript.toString()) && initScript.toString().equalsIgnoreCase(asset.getInitScript())) {
            assetBean.setVerifyInitScript(AssetBean.CHECK_SUCCESS);
        }

        // As in checkAsset, a status mismatch skips the certificate comparison and the device
        // maps.
        if (assetBean.getIsIdentical() == AssetBean.CHECK_FAIL) {
            // 此种情况不需要验证证书SN，也就无需进行后续的处理
            return assetBean;
        }

        // 验证证书有效性
        if (StringUtils.isNotBlank(asset.getRsaEncSn()) && StringUtils.isNotBlank(asset.getRsaSignSn())
                && StringUtils.isNotBlank(asset.getSm2EncSn()) && StringUtils.isNotBlank(asset.getSm2SignSn())) {
            // All four serials are lowercased before comparing; any blank one skips the
            // certificate check entirely.
            clientSnList.add(StringUtils.lowerCase(asset.getRsaEncSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getRsaSignSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getSm2EncSn()));
            clientSnList.add(StringUtils.lowerCase(asset.getSm2SignSn()));

            cardNoList.add(cardNo);
            certList = assetInfoBusiness.queryCertByCardNos(cardNo);

            // Exactly four stored certificates are required; neither client SN order nor letter case
            // matters.
            if (null != certList.get(cardNo) && certList.get(cardNo).size() == 4) {
                List<Cert> certs = certList.get(cardNo);
                dataSnList = new ArrayList<>();

                for (int i=0;i<certs.size();i++) {
                    dataSnList.add(StringUtils.lowerCase(certs.get(i).getSn()));
                }

                if (dataSnList.containsAll(clientSnList)) {
                    assetBean.setVerifyCert(AssetBean.CHECK_SUCCESS);
                }
            }
        }

        // 业务状态一致时才进行装配
        assembleDeviceInfo(assetBean, deviceInfo);
        return assetBean;
    }

    /**
     * 组装自己和关联设备信息
     * @param assetBean
     * @param deviceInfo
     */
    private void assembleDeviceInfo(ChipBean assetBean, DeviceInfo deviceInfo) {
        // Unlike the AssetBean version, selfDevice's "extend" is always empty, and the related
        // device also carries cos, firmwareVersion and initScript.
        Map<String,Object>  selfDeviceMap = new HashMap<>();
        Map<String,Object>  extendMap = new HashMap<>();
        Map<String,Object>  otherDevicesMap = new HashMap<>();

        selfDeviceMap.put("cardNo",deviceInfo.getCardNo());
        selfDeviceMap.put("type",deviceInfo.getType().value);
        selfDeviceMap.put("serialCode",deviceInfo.getSerialCode());
        selfDeviceMap.put("leaveFactoryTime", deviceInfo.getTime());
        selfDeviceMap.put("cos", deviceInfo.getCosVersion());
        selfDeviceMap.put("firmwareVersion", deviceInfo.getFirmwareVersion());
        selfDeviceMap.put("initScript", deviceInfo.getInitScript());

        // 自身设备的扩展信息统一返回空
        selfDeviceMap.put("extend",extendMap);

        // 关联设备组装
        DeviceInfo relationAsset = deviceInfo.getDevice();
        // Fresh map so the related device's extension is separate from the empty one under
        // selfDevice.
        extendMap = new HashMap<>();

        if (null != relationAsset) {
            otherDevicesMap.put("cardNo",relationAsset.getCardNo());
            otherDevicesMap.put("type", null != relationAsset.getType() ? relationAsset.getType().value : null);
            otherDevicesMap.put("serialCode",relationAsset.getSerialCode());
            otherDevicesMap.put("leaveFactoryTime",relationAsset.getTime());

            otherDevicesMap.put("cos", relationAsset.getCosVersion());
            otherDevicesMap.put("firmwareVersion", relationAsset.getFirmwareVersion());
            otherDevicesMap.put("initScript", relationAsset.getInitScript());

            // Extension fields are copied only for a related device of type value 1 or 2.
            if (null != relationAsset.getType() && (relationAsset.getType().value == 1 || relationAsset.getType().value == 2)) {
                extendMap.put("OSNAME",relationAsset.getInfo().get("osName"));
                extendMap.put("OSVERSION",relationAsset.getInfo().get("osVersion"));
                extendMap.put("MODEL",relationAsset.getInfo().get("model"));
                extendMap.put("CHIPCODE",relationAsset.getInfo().get("chipCode"));
                extendMap.put("IMEI",relationAsset.getInfo().get("imei"));
                extendMap.put("SNNO",relationAsset.getInfo().get("snNo"));
            }

            otherDevicesMap.put("extend",extendMap);
        }

        assetBean.setSelfDevice(selfDeviceMap);
        assetBean.setOtherDevices(otherDevicesMap);
    }

    /**
     * Null details raise IllegalArgumentException before the business layer is called; otherwise
     * they are passed through as is.
     */
    @Override
    public void modifyActivateInfo(AssetDetails activateInfoDetails) {
        int result = 0;
        if (null != activateInfoDetails) {
            result = assetInfoBusiness.modifyActivateInfo(activateInfoDetails);
        } else {
            throw new IllegalArgumentException("资产激活相关信息为空");
        }
    }
}
