package com.ralvalor.cssp.oms.device.business;

import com.ralvalor.cssp.oms.device.bean.DeviceCertBean;
import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;

import java.util.List;

/**
 * Lookups that find nothing return null for bean results but an empty string for String results,
 * so callers must check each method accordingly.
 */
public interface DeviceBusiness {
    /**
     * 根据查询条件查询设备信息
     * @param deviceQueryBean 查询条件
     * @return 设备信息，无结果时为null
     */
    public DeviceInfoBean queryDevice(DeviceQueryBean deviceQueryBean);

    /**
     * 根据卡号获取证书
     * @param cardno 卡号
     * @param isQueryCert 是否返回证书内容
     * @return 证书信息，无结果时为null
     */
    public DeviceCertBean queryCertsByCardNo(String cardno, boolean isQueryCert);

    /**
     * 根据证书序列号获取证书
     * @param sn 证书序列号
     * @return 证书内容，无结果时为空串
     */
    public String queryCertBySn(String sn);

    /**
     * 根据卡号获取设备序列号
     * @param cardno 卡号
     * @return 设备序列号，无结果时为空串
     */
    public String queryDeviceSnByCardNo(String cardno);

    /**
     * 保存需要同步的设备密钥信息
     * @param deviceKeyInfo 设备密钥信息
     */
    public void saveDeviceKey(DeviceKeyInfo deviceKeyInfo);

    /**
     * 根据卡号查询设备密钥信息
     * @param cardno 卡号
     * @param opt 操作类型
     * @return DeviceKeyInfo
     */
    public DeviceKeyInfo getDeviceKeyByCardno(String cardno, Integer opt);

    /**
     * 更新设备密钥信息状态
     * @param keyInfo 设备密钥信息
     */
    public void updateDeviceKey(DeviceKeyInfo keyInfo);

    /**
     * 查询需要增加或删除的设备密钥信息
     * @param status 执行状态
     * @param opt 操作类型（添加或删除）
     * @return List<DeviceKeyInfo>
     */
    public List<DeviceKeyInfo> queryDeviceKeysForAddOrDel(Integer status, Integer opt);

    /**
     * The implementation passes the uid straight to the DAO and returns its result unchanged, so a
     * missing customer surfaces however the DAO reports it.
     */
    Long queryCustomerId(String uid);
}
