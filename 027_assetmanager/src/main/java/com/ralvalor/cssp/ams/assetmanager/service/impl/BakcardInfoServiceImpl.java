/*
 * Exposes backup and recovery card lookups as a Spring service by forwarding paged queries and id
 * lookups to BakcardInfoBusiness. The id lookups reject a null id with a RuntimeException before
 * the business layer is called. checkBakup loads the stored card by serial number and runs an
 * ordered chain of checks. It returns a map whose "code" and "info" come from the first check that
 * fails, or the success entry if none fails.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.BakcardInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardCheckBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.service.IBakcardInfoService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BakcardInfoServiceImpl implements IBakcardInfoService {

    @Autowired
    private BakcardInfoBusiness bakcardInfoBusiness;

    @Override
    public LitePaging<BakcardCondition> queryAllBakcards(BakcardCondition condition, int page, int length, String orderColName, String orderDir) {
        return bakcardInfoBusiness.queryAllBakcards(condition,page,length,orderColName,orderDir);
    }

    @Override
    public BakcardCondition getBakcardInfo(Long id) {
        // A null id never reaches the business layer; the caller gets an unchecked exception
        // instead of a null result.
        if(null != id){
            return bakcardInfoBusiness.getBakcardInfo(id);
        }
        throw new RuntimeException("参数错误，通过id查询备份恢复卡详细信息时id不能为空");
    }

    @Override
    public LitePaging<BakcardCondition> queryDataBakcards(BakcardCondition condition, int page, int length, String orderColName, String orderDir) {
         return bakcardInfoBusiness.queryDataBakcards(condition,page,length,orderColName,orderDir);
    }



    /**
     * 查询详细信息，通过id查询
     */
    @Override
    public BakcardCondition getBakcardData(Long id) {
        if(null != id){
            return bakcardInfoBusiness.getBakcardData(id);
        }
        throw new RuntimeException("参数错误，通过id查询入库备份恢复卡详细信息时id不能为空");
    }

    @Override
    public Map<String, Object> checkBakup(BackupCardCheckBean backupCard){
        Map<String, Object> result = new HashMap<>();
        // The stored record is fetched by serial number; every later check compares the submitted
        // values against this record.
        BakcardCondition bakcardData = bakcardInfoBusiness.getBakcardDataBySn(backupCard.getSn());
        // A missing record and a record with a blank stored serial are both reported as the
        // unexist result.
        if(bakcardData==null||StringUtils.isBlank(bakcardData.getBakcardSN())){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unexist.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.unexist.value);
            return result;
        }
        // At least one of the two codes must be supplied; when both are blank the bcodeError
        // result is reused rather than a separate code.
        if(StringUtils.isBlank(backupCard.getbCode())&&StringUtils.isBlank(backupCard.getrCode())){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.bcodeError.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.bcodeError.value);
            return result;
        }
        // Only a code the caller actually supplied is compared, so a request may carry just one of
        // the two codes; the comparison ignores case.
        if(StringUtils.isNotBlank(backupCard.getbCode())&&!bakcardData.getVerifyCode().equalsIgnoreCase(backupCard.getbCode())){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.bcodeError.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.bcodeError.value);
            return result;
        }
        if(StringUtils.isNotBlank(backupCard.getrCode())&&!bakcardData.getRecoverCode().equalsIgnoreCase(backupCard.getrCode())){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.rcodeError.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.rcodeError.value);
            return result;
        }
        // Status is checked only after both codes match, so a wrong code is reported in preference
        // to a used or invalid card.
        if(bakcardData.getStatus() == BackupCardScBean.ENUM_AMS_BACKUPCARD_STATUS.used.value){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.used.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.used.value);
            return result;

        }
        // The unbind and invalid statuses share one invalid result, so the caller cannot tell them
        // apart.
        if(bakcardData.getStatus() == BackupCardScBean.ENUM_AMS_BACKUPCARD_STATUS.unbind.value ||bakcardData.getStatus() == BackupCardScBean.ENUM_AMS_BACKUPCARD_STATUS.invalid.value){
            result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.invalid.status);
            result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.invalid.value);
           return result;
        }
        // Reached only when the card exists, every supplied code matches and the status is none of
        // used, unbind or invalid.
        result.put("code", BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.success.status);
        result.put("info",BackupCardCheckBean.ENUM_BACKUP_CARD_ERROR.success.value);
        return result;

    }
}
