/*
 * Implements the device business interface on top of DeviceDao, turning DAO rows held as
 * string-keyed maps into device and certificate beans. queryDevice and queryCertsByCardNo fetch
 * rows, then hand them to private assemble helpers. Those helpers take device fields from the
 * first row and place each row's certificate serial into one of four slots, chosen by algorithm
 * and by signing versus encryption type. queryDeviceSnByCardNo applies the same asset-type rule
 * for choosing a serial, and the key-sync methods pass straight through to the DAO.
 */
package com.ralvalor.cssp.oms.device.business.impl;

import com.ralvalor.cssp.oms.device.bean.DeviceCertBean;
import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.business.DeviceBusiness;
import com.ralvalor.cssp.oms.device.common.ALG_TYPE;
import com.ralvalor.cssp.oms.device.common.CERT_TYPE;
import com.ralvalor.cssp.oms.device.dao.DeviceDao;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceBusinessImpl implements DeviceBusiness {
    @Autowired
    private DeviceDao deviceDao;
    
    @Override
    public DeviceInfoBean queryDevice(DeviceQueryBean queryBean) {
        DeviceInfoBean bean = null;
        List<Map<String, Object>> list = deviceDao.queryDevice(queryBean);
        
        // A null or empty row list leaves bean null, which is the "no result" value the interface
        // promises.
        if(list != null && !list.isEmpty()){
            bean = new DeviceInfoBean();
            assembelDeviceBean(bean, list);
            // The account is fetched with a second DAO call keyed on the card number set during
            // assembly, so this must run after assembelDeviceBean.
            bean.setAccount(deviceDao.queryAccountByCardNo(bean.getCardNo()));
        }
        
        return bean;
    }

    @Override
    public DeviceCertBean queryCertsByCardNo(String cardNo, boolean isQueryCert) {
        DeviceCertBean bean = null;
        // The DAO is always called with true; isQueryCert only decides during assembly whether the
        // certificate text is copied or replaced by an empty string.
        List<Map<String, Object>> list = deviceDao.queryDeviceCert(cardNo, true);
        if(list != null && !list.isEmpty()){
            bean = new DeviceCertBean();
            assembelDeviceCertBean(bean, list, isQueryCert);
        }
        return bean;
    }

    @Override
    public String queryCertBySn(String sn) {
        Map<String, Object> map = deviceDao.queryCertBySN(sn);
        // A missing or empty map yields an empty string rather than null.
        if (null != map && !map.isEmpty()){
            return (String) map.get("cert");
        }
        return "";
    }

    /**
     * Device fields are read only from row 0, while every row is scanned for certificate serials.
     */
    private void assembelDeviceBean(DeviceInfoBean bean, List<Map<String, Object>> list){
        Map<String, Object> map = list.get(0);
        bean.setAssetIdentify((String) map.get("cardNo"));
        bean.setCardNo((String) map.get("cardNo"));
        bean.setAssetType((Integer) map.get("assertType"));
        bean.setSerialCode((String) map.get("serialCode"));
        bean.setTime((Long)map.get("time"));
        // 资产类型1、2带有终端设备信息，序列号取snNo
        if (bean.getAssetType() == 1 || bean.getAssetType() == 2){
            bean.setImei((String)map.get("imei"));
            bean.setModel((String) map.get("model"));
            bean.setOsName((String) map.get("osName"));
            bean.setOsVersion((String) map.get("osVersion"));
            bean.setSerialCode((String) map.get("snNo"));
        }

        int alg = 0;
        int certType = 0;
        // Rows (rsa, sign, "A") and (sm2, enc, "B") give certRsaSigSn "A" and certSm2EncSn "B",
        // leaving the other two serials unset. Any alg other than RSA lands in an SM2 slot, and
        // any certType other than sign lands in an encryption slot. A later row with the same pair
        // overwrites the earlier serial.
        for (Map<String, Object> tempMap : list) {
            // The Integer casts are unboxed into int, so a null alg or certType in any row throws.
            alg  = (Integer) tempMap.get("alg");
            certType = (Integer) tempMap.get("certType");

            //RSA证书
            if (ALG_TYPE.rsa.value == alg) {
                if (CERT_TYPE.sign.value == certType) {
                    bean.setCertRsaSigSn((String) tempMap.get("sn"));
                    continue;
                }

                bean.setCertRsaEncSn((String) tempMap.get("sn"));
                continue;
            }

            //SM2证书
            if (CERT_TYPE.sign.value == certType) {
                bean.setCertSm2SigSn((String) tempMap.get("sn"));
                continue;
            }

            bean.setCertSm2EncSn((String) tempMap.get("sn"));
        }
    }

    private void assembelDeviceCertBean(DeviceCertBean bean, List<Map<String, Object>> list, boolean isQueryCert){
        int alg = 0;
        int certType = 0;
        for (Map<String, Object> map : list) {
            alg  = (Integer) map.get("alg");
            certType = (Integer) map.get("certType");
            // The card number is reset on every row, so the bean ends up with the value from the
            // last row.
            bean.setCardNo((String) map.get("cardNo"));

            //RSA证书
            if (ALG_TYPE.rsa.value == alg) {
                if (CERT_TYPE.sign.value == certType) {
                    bean.setCertRsaSigSn((String) map.get("sn"));
                    // With isQueryCert false, the serial is still filled but the certificate field
                    // becomes "" instead of null.
                    bean.setCertRsaSig(isQueryCert == true ? (String) map.get("cert") : "");
                    continue;
                }

                bean.setCertRsaEncSn((String) map.get("sn"));
                bean.setCertRsaEnc(isQueryCert == true ? (String) map.get("cert") : "");
                continue;
            }

            //SM2证书
            if (CERT_TYPE.sign.value == certType) {
                bean.setCertSm2SigSn((String) map.get("sn"));
                bean.setCertSm2Sig(isQueryCert == true ? (String) map.get("cert") : "");
                continue;
            }

            bean.setCertSm2EncSn((String) map.get("sn"));
            bean.setCertSm2Enc(isQueryCert == true ? (String) map.get("cert") : "");
        }
    }

    @Override
    public String queryDeviceSnByCardNo(String cardno) {
        String deviceSn = "";
        Map<String, Object> result = deviceDao.queryDeviceSN(cardno);
        if (null != result && !result.isEmpty()){
            // Types 1 and 2 return snNo and every other type returns serialCode, so assertType 1
            // yields snNo; with no row at all the result stays "".
            int assertType = (Integer) result.get("assertType");
            if (assertType == 1 || assertType == 2){
                deviceSn = (String) result.get("snNo");
            } else {
                deviceSn = (String) result.get("serialCode");
            }
        }
        return deviceSn;
    }

    @Override
    public void saveDeviceKey(DeviceKeyInfo deviceKeyInfo) {
        deviceDao.saveDeviceKey(deviceKeyInfo);
    }

    @Override
    public DeviceKeyInfo getDeviceKeyByCardno(String cardno, Integer opt) {
        return deviceDao.getDeviceKeyByCardno(cardno, opt);
    }

    @Override
    public void updateDeviceKey(DeviceKeyInfo keyInfo) {
        deviceDao.updateDeviceKey(keyInfo);
    }

    @Override
    public List<DeviceKeyInfo> queryDeviceKeysForAddOrDel(Integer status, Integer opt) {
        return deviceDao.queryDeviceKeysForAddOrDel(status, opt);
    }

    @Override
    public Long queryCustomerId(String uid) {
        return deviceDao.queryCustomerId(uid);
    }
}
