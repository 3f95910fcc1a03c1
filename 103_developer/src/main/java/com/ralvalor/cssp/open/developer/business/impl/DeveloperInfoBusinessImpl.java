/*
 * Implements developer registration and review on top of three DAOs and a Redis client. Most
 * methods forward their arguments to DeveloperInfoDao and return its result unchanged.
 * auditDeveloper updates the status, e-mails the developer an HTML approval or rejection notice,
 * then writes the new status into a Redis hash. save calls DeveloperInfoDao.save(id) first and,
 * only if that reports a row, replaces the developer's account and extend records with ones built
 * for the developer type. getUserRegisterInfo turns a missing row or a failing lookup into null.
 */
package com.ralvalor.cssp.open.developer.business.impl;

import com.ralvalor.cssp.open.developer.business.DeveloperInfoBusiness;
import com.ralvalor.cssp.open.developer.dao.DeveloperAccountInfoDao;
import com.ralvalor.cssp.open.developer.dao.DeveloperExtendInfoDao;
import com.ralvalor.cssp.open.developer.dao.DeveloperInfoDao;
import com.ralvalor.cssp.open.service.developer.entity.DeveloperExtendInfo;
import com.ralvalor.cssp.open.service.developer.entity.DeveloperInfo;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.cssp.open.utils.MailUtil;
import com.ralvalor.platform.redis.core.RedisClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Service;

@Service
public class DeveloperInfoBusinessImpl implements DeveloperInfoBusiness {
    @Autowired
    DeveloperInfoDao developerInfoDao;
    @Autowired
    DeveloperAccountInfoDao developerAccountInfoDao;

    /**
     * Despite the field name, this is the extend-info DAO that save uses to delete and insert
     * DeveloperExtendInfo records.
     */
    @Autowired
    DeveloperExtendInfoDao developerExtendInfo;

    /**
     * Used only by auditDeveloper, to cache the audited status.
     */
    @Resource
    RedisClient redisClient;

    /**
     * Returns the DAO's update count. The update, the address lookup and the mail send all run in
     * one try block, so a failure at any step, the database update included, surfaces as a
     * RuntimeException with the mail-failure message and no cause attached, and the Redis write
     * below is then skipped.
     */
    public int auditDeveloper(Long id, Integer status, String auditRemark, Long userid){

        int result = 0;
        try {
            result = developerInfoDao.auditDeveloper(id, status, auditRemark, userid);

            // Built per call, which matters because SimpleDateFormat is not thread-safe and a
            // Spring service is a shared singleton by default; the pattern gives a four-digit
            // year, two-digit month and two-digit day joined by the Chinese year, month and day
            // characters.
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            String dateStr = df.format(new Date());

            String toMail = developerInfoDao.queryMailById(id);

            // A blank or null address skips mailing, but the status is still cached below if the
            // update touched a row.
            if (StringUtils.isNotBlank(toMail)) {
                //根据审核结果，如果通过，则发送如下邮件
                if (status == TAccountInfo.ENUM_ACCOUNT_STATUS.auditThrough.value) {
                    //开发者审核通过
                    StringBuffer strBuffer = new StringBuffer();

                    strBuffer.append(Constants.PASS_EMAIL_CONTENT1)
                             .append(toMail).append(Constants.PASS_EMAIL_CONTENT3)
                             .append(Constants.COMMON_MAIL_CONTENT1).append(dateStr).append(Constants.COMMON_MAIL_CONTENT2);
                    MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, toMail, Constants.PASS_EMAIL_SUBJECT, strBuffer.toString());
                }else if(status == TAccountInfo.ENUM_ACCOUNT_STATUS.auditNotApproved.value){
                    //开发者审核驳回
                    StringBuffer strBuffer = new StringBuffer();
                    // The reviewer's remark is embedded as given; StringBuffer appends a null
                    // remark as the text "null".
                    strBuffer.append(Constants.REJECT_EMAIL_CONTENT1)
                            .append(toMail).append(Constants.REJECT_EMAIL_CONTENT3).append(auditRemark)
                            .append(Constants.REJECT_EMAIL_CONTENT5).append(Constants.COMMON_MAIL_CONTENT1)
                            .append(dateStr).append(Constants.COMMON_MAIL_CONTENT2);

                    MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, toMail, Constants.REJECT_EMAIL_SUBJECT, strBuffer.toString());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("审核结果邮件通知失败");
        }

        // Only the approved and rejected states are cached, under a per-developer field in one
        // shared hash. The cache is written after the database update and the mail succeeded,
        // so it never holds a status the database does not.
        if (result > 0 && (status == TAccountInfo.ENUM_ACCOUNT_STATUS.auditThrough.value ||
                status == TAccountInfo.ENUM_ACCOUNT_STATUS.auditNotApproved.value)) {

			// Example: approving id 42 sets field dev_user_42_status in the OPEN_APP_INFO hash to
			// the status value as a string; a later audit of the same id overwrites it.
			redisClient.hset(Constants.OPEN_APP_INFO, "dev_user_" + id + "_status", String.valueOf(status));
		}
        return result;
    }

    /**
     * 根据人员ID查询人员信息
     *
     * @param id
     * @return
     */
    public Map<String, Object> findDeveloperById(Long id) {
        return developerInfoDao.findDeveloperById(id);
    }

    public List<Map<String, Object>> list(Integer devType, Integer status, Integer acctType, Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd, String keyword, Integer pageNo, Integer pageSize) {
        return developerInfoDao.list(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, pageNo, pageSize);
    }

    public long count(Integer devType, Integer status, Integer acctType, Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd, String keyword, int start, Integer pageSize){
        return developerInfoDao.count(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, start, pageSize);
    }

    public Map<String,Object> checkUser(Long userId){
        return developerInfoDao.checkUser(userId);
    }

    public int checkMobile(Long userId,String mobile){
        // Each check method returns the DAO's int unchanged; checkOrgName alone takes no userId.
        return developerInfoDao.checkMobile(userId,mobile);
    }

    public int checkCompanyName(Long userId,String companyName){
        return developerInfoDao.checkCompanyName(userId,companyName);
    }

    public int checkLicenceNo(Long userId,String licenceNo){
        return developerInfoDao.checkLicenceNo(userId,licenceNo);
    }

    public int checkOrgName(String orgName){
        return developerInfoDao.checkOrgName(orgName);
    }

    public int checkIdentityCardIsExist(Long userId,String identityCard){
        return developerInfoDao.checkIdentityCardIsExist(userId, identityCard);
    }

    /**
     * Returns 0 only when DeveloperInfoDao.save(id) reports no row, in which case nothing else is
     * written; otherwise it returns 1 whatever the two later saves return.
     */
    public int save(Long id, Integer devType, String surname, String name,
                    String mobile, String validateCode, String country,
                    String city, String trade, String profession,String cardfPath,
                    String cardbPath,String cardpPath,
                    String companyName, String licenceNo,
                    String licensefPath,String licensebPath,
                    String orgName,int accType,String identityCard) {
        int result = developerInfoDao.save(id);
        if(result == 0){
            return 0;
        }
        DeveloperExtendInfo exInfo = new DeveloperExtendInfo();
        exInfo.setDevAccId(id);
        DeveloperInfo info = new DeveloperInfo();
        info.setDevAccId(id);
        // devType is unboxed here, so a null devType throws NullPointerException after
        // DeveloperInfoDao.save(id) has already run. Values other than 1, 2 or 3 fall to default
        // and still save records that hold only the account id.
        switch (devType) {
            // Types 1 and 3 store a name, identity card and three card image paths; type 2 stores
            // company name, licence number and two licence image paths instead; type 3 adds
            // orgName.
            case 1: // 个人
                info.setName(name);
                info.setIdentityCard(identityCard);
                info.setMobile(mobile);
                info.setCountry(country);
                info.setCity(city);
                info.setTrade(trade);
                info.setDevType(devType);
                info.setAccType(accType);
                // Each branch stamps the current epoch milliseconds as the record time.
                info.setTime(System.currentTimeMillis());
                exInfo.setCardfPath(cardfPath);
                exInfo.setCardbPath(cardbPath);
                exInfo.setCardpPath(cardpPath);
                break;
            case 2: // 企业
                info.setCompanyName(companyName);
                info.setLicenceNo(licenceNo);
                info.setMobile(mobile);
                info.setCountry(country);
                info.setCity(city);
                info.setTrade(trade);
                info.setDevType(devType);
                info.setAccType(accType);
                info.setTime(System.currentTimeMillis());
                exInfo.setLicensebPath(licensebPath);
                exInfo.setLicensefPath(licensefPath);
                break;
            case 3: // 机构
                info.setOrgName(orgName);
                info.setName(name);
                info.setIdentityCard(identityCard);
                info.setMobile(mobile);
                info.setCountry(country);
                info.setCity(city);
                info.setTrade(trade);
                info.setDevType(devType);
                info.setAccType(accType);
                info.setTime(System.currentTimeMillis());
                exInfo.setCardfPath(cardfPath);
                exInfo.setCardbPath(cardbPath);
                exInfo.setCardpPath(cardpPath);
                break;
            default:
                break;
        }
        // Existing records are deleted before inserting, so a resubmission replaces rather than
        // duplicates; the extend record is deleted only when an account record exists.
        boolean developerFlag = developerAccountInfoDao.queryIsExist(id);
        if(developerFlag) {
        	developerAccountInfoDao.delInfo(id);
        	developerExtendInfo.delInfo(id);
        }
        // Insertion happens whether or not anything was deleted, so a first submission and a
        // resubmission follow the same path.
        developerAccountInfoDao.save(info);
        developerExtendInfo.save(exInfo);
        return 1;
    }

    public int upgrade(Long id, Integer accType, int oldAccType) {
        return developerInfoDao.upgrade(id, accType, oldAccType);
    }

    public Map<String,Object> findDeveloperEmail(Long id){
        return developerInfoDao.findDeveloperEmail(id);
    }

    public boolean sendSMSCode(Long userid,String code ,String mobile) {
        return false;
    }

    /**
     * 获取用户注册信息
     *
     * @param id
     * @param devType 开发者类型
     */
    public Map<String, Object> getUserRegisterInfo(Long id, Integer devType){

        // Spring throws EmptyResultDataAccessException when a query expecting exactly one row
        // finds none, so a missing registration yields null.
        try{
            return developerInfoDao.getUserRegisterInfo(id, devType);

        }catch (EmptyResultDataAccessException ea){
            return null;

        }catch (Exception e){

            // Any other failure is printed and also yields null, so callers cannot tell a failed
            // lookup from a missing row.
            e.printStackTrace();
            return null;
        }
    }
}
