/*
 * Retries the Kuep account key initialisation for delete (unbind) records still marked not
 * executed. Each pass loads those records, wraps each one's account and certificate in a
 * one-element AccountCertBean list and calls accountKuepInit. Only after that call returns is the
 * record marked executed. Exceptions are logged per record, so one failure neither stops the loop
 * nor changes that record's status.
 */
package com.ralvalor.cssp.oms.device.task;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.oms.device.business.DeviceBusiness;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>解绑设备后向Kuep服务重新执行账户密钥初始化的定时任务</p>
 *
 */
public class SyncDelDeviceKeyJob {
    private Logger logger = LoggerFactory.getLogger(SyncDelDeviceKeyJob.class);

    @Autowired
    private DeviceBusiness deviceBusiness;

    /**
     * The remote reference is resolved once, when the job object is constructed.
     */
    private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);

    public void  executeTask() {
        logger.info(".................处理解绑设备密钥初始化失败信息定时任务开始..............");
        syncDelDeviceKeyInfo();
        logger.info(".................处理解绑设备密钥初始化失败信息定时任务结束..............");
    }

    public void  syncDelDeviceKeyInfo() {
        // A null or empty list means there is nothing to retry and the pass does no work.
        List<DeviceKeyInfo> infos = deviceBusiness.queryDeviceKeysForAddOrDel(IDeviceService.IS_NOT_EXECUTE, IDeviceService.OPT_DEL);
        AccountCertBean accountCertBean = null;
        List<AccountCertBean> accountCertBeanList = null;
        if (null != infos && infos.size() > 0) {
            logger.info("..............检测到需要处理解绑设备密钥初始化失败信息,开始上传..............");
            for (DeviceKeyInfo info : infos) {
                try {
                    // A fresh list and bean are built for every record, so each init call carries
                    // exactly one account and certificate.
                    accountCertBeanList = new ArrayList<>(1);
                    accountCertBean = new AccountCertBean();
                    accountCertBean.setAccount(info.getAccount());
                    accountCertBean.setCert(info.getCert());
                    accountCertBeanList.add(accountCertBean);
                    kuepService.accountKuepInit(accountCertBeanList);
                    // Marking runs only after accountKuepInit returns, so a failed init leaves the
                    // record queued. If only this update fails, the init is repeated on the next
                    // run.
                    updateDeviceKeyDelStatus(info.getCardno(), IDeviceService.IS_EXECUTE);
                } catch (Exception e) {
                    logger.error("同步解绑设备密钥密钥初始化失败信息时异常", e);
                }
            }
        }
    }

    /**
     * Looks the record up again by card number and delete operation, sets the given status and
     * saves it. A missing record is skipped silently, and true is returned in every case.
     */
    private boolean updateDeviceKeyDelStatus(String cardno, Integer addStatus){
        DeviceKeyInfo keyInfo = deviceBusiness.getDeviceKeyByCardno(cardno, IDeviceService.OPT_DEL);
        if (null != keyInfo) {
            keyInfo.setStatus(addStatus);
            deviceBusiness.updateDeviceKey(keyInfo);
        }
        return true;
    }

}
