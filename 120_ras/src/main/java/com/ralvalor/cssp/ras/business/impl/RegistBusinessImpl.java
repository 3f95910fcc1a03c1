/*
 * Each registration path asks acs for the certificate state using the fixed CERT_CA_ALG. A check
 * helper returns a result whose status stays null when the certificate passes; a non-null status
 * ends the call. The regist and test paths then look up existing bindings by device and card
 * before creating anything.
 */
package com.ralvalor.cssp.ras.business.impl;

import com.ralvalor.cssp.ras.business.interfaces.IRegistBusiness;
import com.ralvalor.cssp.ras.business.vo.AccountAsset;
import com.ralvalor.cssp.ras.service.bean.auth.DeviceBind;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceTestStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistMobileStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistStatus;
import com.ralvalor.cssp.ras.service.bean.result.DeviceBindResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;
import com.ralvalor.cssp.ums.service.Constants;
import com.ralvalor.platform.microservice.ServiceException;

import java.sql.SQLException;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registration steps on the helpers of CommonBusiness: certificate state (acs), existing bindings
 * (t_account_asset), then the registration itself.
 */
@Service
public class RegistBusinessImpl implements IRegistBusiness {

    @Override
    public RegistResult regist(Regist regist) throws Exception {
        // An existing account stops the call before any certificate query.
        if (CommonBusiness.checkAccountExist(regist.getAccount())) {
            return new RegistResult(RegistStatus.ACCOUNT_EXIST);
        }
        RegistResult result = CommonBusiness.checkRegistCert(
                CommonBusiness.getCardStatus(regist.getCardNo(), regist.getCertSn(), Constants.CERT_CA_ALG), regist);
        if (result.getStatus() != null) {
            return result;
        }
        // The loop returns on the first element, so it acts as "if any binding exists", and only
        // that first asset is examined. Example: device D1 and card C1 return an asset whose
        // identify is D2 (found by the card), which gives CARD_REGISTED. An asset with identify D1
        // gives DEVICE_REGISTED.
        for (AccountAsset asset : CommonBusiness.getAccountAsset(regist.getDeviceId(), regist.getCardNo())) {
            return new RegistResult(regist.getDeviceId().equals(asset.getAssetIdentify())
                    ? RegistStatus.DEVICE_REGISTED : RegistStatus.CARD_REGISTED);
        }
        // Reached only when no binding exists for either the device or the card.
        return CommonBusiness.registAccountDevice(regist);
    }

    @Override
    public DeviceBindResult registDevice(DeviceBind device) throws Exception {
        DeviceBindResult result = CommonBusiness.checkDeviceCert(
                CommonBusiness.getCardStatus(device.getCardNo(), device.getCertSn(), Constants.CERT_CA_ALG), device);
        if (result.getStatus() != null) {
            return result;
        }
        // Unlike regist, there is no existing-binding check before registDeviceOnly.
        return CommonBusiness.registDeviceOnly(device);
    }

    @Override
    public DeviceTestStatus registTest(DeviceBind device) throws Exception {
        DeviceBindResult result = CommonBusiness.checkDeviceCert(
                CommonBusiness.getCardStatus(device.getCardNo(), device.getCertSn(), Constants.CERT_CA_ALG), device);
        if (result.getStatus() != null) {
            // The failure is carried over by constant name, so DeviceTestStatus needs a constant
            // for every status checkDeviceCert can set, or valueOf throws.
            return DeviceTestStatus.valueOf(result.getStatus().name());
        }
        for (AccountAsset asset : CommonBusiness.getAccountAsset(device.getDeviceId(), device.getCardNo())) {
            return device.getDeviceId().equals(asset.getAssetIdentify())
                    ? DeviceTestStatus.DEVICE_REGISTED : DeviceTestStatus.CARD_REGISTED;
        }
        return CommonBusiness.registTestOnly(device);
    }

    @Override
    public boolean checkMobile(String mobile) {
        try {
            return CommonBusiness.checkMobileRegist(mobile);
        } catch (SQLException e) {
            // SQLException is rethrown unchecked as ServiceException.
            throw ServiceException.create("查询手机号失败", e);
        }
    }

    @Override
    public RegistMobileResult registMobile(RegistMobile regist) {
        try {
            // A registered mobile number stops the call before any certificate query.
            if (CommonBusiness.checkMobileRegist(regist.getMobile())) {
                return new RegistMobileResult(RegistMobileStatus.MOBILE_EXIST);
            }
            RegistMobileResult result = CommonBusiness.bulidCheckCertResult(
                    CommonBusiness.getCardStatus(regist.getCardNo(), regist.getCertSn(), Constants.CERT_CA_ALG), regist);
            if (result.getStatus() != null) {
                return result;
            }
            List<AccountAsset> assets = CommonBusiness.getAccountAsset(regist.getDeviceId(), regist.getCardNo());
            for (AccountAsset asset : assets) {
                return new RegistMobileResult(regist.getDeviceId().equals(asset.getAssetIdentify())
                        ? RegistMobileStatus.DEVICE_REGISTED : RegistMobileStatus.CARD_REGISTED);
            }
            return CommonBusiness.registMobileDevice(regist);
        } catch (Exception e) {
            throw ServiceException.create("手机号注册失败", e);
        }
    }
}
