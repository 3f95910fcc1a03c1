/*
 * Retries uploading device key material to the Kuep service for add records still marked not
 * executed. Each pass loads those records, maps each one to a DeviceKuepBean and uploads it. Only
 * after the upload returns is the record marked executed. A failure on one record is logged and
 * the loop moves on, leaving that record queued for the next run.
 */
package com.ralvalor.cssp.oms.device.task;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.oms.device.business.DeviceBusiness;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>向Kuep服务重新上传新绑定设备密钥的定时任务</p>
 *
 */
public class SyncAddDeviceKeyJob  {
    private Logger logger = LoggerFactory.getLogger(SyncAddDeviceKeyJob.class);

    @Autowired
    private DeviceBusiness deviceBusiness;

    /**
     * The remote reference is resolved once, when the job object is constructed.
     */
    private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);

    public void executeTask(){
        logger.info(".................处理新绑定设备密钥上传失败信息定时任务开始..............");
        syncAddDeviceKeyInfo();
        logger.info(".................处理新绑定设备密钥上传失败信息定时任务结束..............");
    }

    public void  syncAddDeviceKeyInfo() {
        // A null or empty list means there is nothing to retry and the pass does no work.
        List<DeviceKeyInfo> infos = deviceBusiness.queryDeviceKeysForAddOrDel(IDeviceService.IS_NOT_EXECUTE, IDeviceService.OPT_ADD);
        DeviceKuepBean deviceKuep = null;
        if (null != infos && infos.size() > 0) {
            logger.info("..............检测到需要处理新绑定设备密钥上传失败信息,开始上传..............");
            for (DeviceKeyInfo info : infos) {
                try {
                    deviceKuep = new DeviceKuepBean();
                    deviceKuep.setAccount(info.getAccount());
                    deviceKuep.setEncryptKuepri(info.getKuepriEnc());
                    deviceKuep.setKuepId(info.getKuepId());
                    deviceKuep.setKdepCertSn(info.getKdepCertSn());
                    // A null alg throws here and is handled by the catch below like any other
                    // failure for that record.
                    deviceKuep.setKdepCertAlg(info.getAlg().toString());
                    kuepService.uploadDeviceKuep(deviceKuep);
                    // Marking runs after the upload, so a failed upload keeps the record not
                    // executed. If only this update fails, the key is uploaded again on the next
                    // run.
                    updateDeviceKeyAddStatus(info.getCardno(), IDeviceService.IS_EXECUTE);
                } catch (Exception e) {
                    logger.error("处理新绑定设备密钥上传失败信息时异常", e);
                }
            }
        }
    }

    /**
     * The record is re-read by card number and add operation rather than reusing the loaded one.
     * If none is found, nothing is updated, and true is returned in every case.
     */
    private boolean updateDeviceKeyAddStatus(String cardno, Integer addStatus){
        DeviceKeyInfo keyInfo = deviceBusiness.getDeviceKeyByCardno(cardno, IDeviceService.OPT_ADD);
        if (null != keyInfo) {
            keyInfo.setStatus(addStatus);
            deviceBusiness.updateDeviceKey(keyInfo);
        }
        return true;
    }

}
