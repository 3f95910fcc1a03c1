/*
 * Serves developer-account operations, passing most calls unchanged to DeveloperInfoBusiness and
 * running SMS verification through MobileCodeCache. For paged queries, list and count turn a
 * 1-based page number into a row offset before delegating. Registration ties the two collaborators
 * together in a fixed order: check the cached code, save through the business layer, then drop the
 * code only on success. sendSMSCode stores a code in the cache before it is logged.
 */
package com.ralvalor.cssp.open.developer.service.impl;

import com.ralvalor.cssp.open.developer.business.DeveloperInfoBusiness;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.developer.cache.MobileCodeCache;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean that passes developer calls straight to DeveloperInfoBusiness, except the SMS code
 * calls, which work on MobileCodeCache in Redis.
 */
@Component
public class DeveloperInfoServiceImpl implements DeveloperInfoService{
    private static final Logger logger = LoggerFactory.getLogger(DeveloperInfoServiceImpl.class);

    @Resource
    DeveloperInfoBusiness developerInfoBusiness;

    @Resource
    MobileCodeCache mobileCodeCache;

    /** Base URL of the file server (upload URL, and prefix of stored file ids). */
    @Value("${file.server.url:}")
    String fileServerUrl;
    
    public int auditDeveloper(Long id,Integer status,String auditRemark, Long userid){
    	return developerInfoBusiness.auditDeveloper(id, status, auditRemark,userid);
    }
    
    public Map<String, Object> findDeveloperById(Long id){
    	return developerInfoBusiness.findDeveloperById(id);
    }

    public List<Map<String, Object>> list( Integer devType,Integer status ,
    		   Integer acctType, Long timeStart, Long timeEnd,
    		   Long auditTimeStart, Long auditTimeEnd,String keyword, 
    		   Integer pageNo, Integer pageSize){
    	// The page number is 1-based, so pageNo 3 with pageSize 20 gives start 40. A null pageNo
    	// or pageSize throws NullPointerException on unboxing, and pageNo 0 yields a negative
    	// offset.
    	int start = (pageNo-1)*pageSize;
    	return developerInfoBusiness.list(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, start, pageSize);
    }

    public long count(Integer devType,Integer status ,
 		   Integer acctType, Long timeStart, Long timeEnd,
 		   Long auditTimeStart, Long auditTimeEnd,
 		   String keyword, Integer pageNo, Integer pageSize){
    	// The same offset as in list is computed here and passed to the business count along with
    	// pageSize.
    	int start = (pageNo-1)*pageSize;
    	return developerInfoBusiness.count(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, start, pageSize);
    }
    public Map<String, Object> checkUser(Long id){
    	return developerInfoBusiness.checkUser(id);
    }
    public int checkMobile(Long id, final String mobile){
    	return developerInfoBusiness.checkMobile(id, mobile);
    }
    public int checkCompanyName(Long id,final String companyName){
    	return developerInfoBusiness.checkCompanyName(id, companyName);
    }
    public int checkLicenceNo(Long id,String licenceNo){
    	return developerInfoBusiness.checkLicenceNo(id ,licenceNo);
    }
    public int checkOrgName(final String orgName){
    	return developerInfoBusiness.checkOrgName(orgName);
    }
	@Override
	public int save(Long id,  Integer devType,  String surname,  String name,
			 String mobile,  String validateCode,  String country,
			 String city,  String trade, String profession,  String cardfPath,
			 String cardbPath, String cardpPath,  String companyName,  String licenceNo,
			 String licensefPath,  String licensebPath,  String orgName, int accType, String identityCard) {
		// the SMS code is checked first: 2 wrong, 3 too many errors, 4 expired (as checkSMSCode)
		int codeResult = mobileCodeCache.getMobileCodeInfo(id, mobile, validateCode);
		// Any non-zero code from the cache is returned unchanged, so the business save never runs
		// unless the submitted code matched.
		if (codeResult != 0) {
			return codeResult;
		}
		int result = developerInfoBusiness.save(id, devType, surname, name, mobile, validateCode,
							country, city, trade, profession, cardfPath, cardbPath, cardpPath,
							companyName, licenceNo, licensefPath, licensebPath, orgName, accType, identityCard);
		// The cached code is removed only when the business save returns 1, so a failed save
		// leaves the same code usable for a retry. The removal is keyed by id and validateCode,
		// not by mobile.
		if (result == 1) {
			mobileCodeCache.delMobileCode(id, validateCode);
		}
		return result;
	}
	
	@Override
	public int upgrade(Long id, Integer accType,int oldAccType) {
		return developerInfoBusiness.upgrade(id, accType,oldAccType);
	}

	public Map<String,Object> findDeveloperEmail(Long id){
		return developerInfoBusiness.findDeveloperEmail(id);
	}

	@Override
	public Map<String, Object> sendSMSCode(Long userid, String code, String mobile, String validateCode) {
		Map<String, Object> result = mobileCodeCache.addMobileCode(userid, mobile, code);
		// The code is logged only when the cache reports "success". Any other map from
		// addMobileCode is returned to the caller as it is.
		if ("success".equals(result.get("result"))) {
			// no SMS gateway in this build: the code is logged instead of sent
			logger.info("SMS code {} for mobile {} (user {})", code, mobile, userid);
		}
		return result;
	}

	@Override
	public int checkSMSCode(Long userId, String mobile, String code) {
		// A return of 0 means the code matched, the same value save requires before it writes
		// anything.
		return mobileCodeCache.getMobileCodeInfo(userId, mobile, code);
	}

	@Override
	public Map<String, Object> getUserRegisterInfo(Long userId, Integer userType) {
		return developerInfoBusiness.getUserRegisterInfo(userId, userType);
	}

	@Override
	public String getUploadPicUrl(String fileName, Integer fileType, Boolean isThumb) {
		// The result is plain concatenation: a base of "files/" and a fileName of "a.png" give
		// "files/a.png". With the empty default property the file name alone comes back, a null
		// fileName gives the bare base, and fileType and isThumb never change the result.
		return fileServerUrl + (fileName == null ? "" : fileName);
	}

	@Override
	public int checkIdentityCardIsExist(Long id, String cardNO) {
		return developerInfoBusiness.checkIdentityCardIsExist(id, cardNO);
	}
}
