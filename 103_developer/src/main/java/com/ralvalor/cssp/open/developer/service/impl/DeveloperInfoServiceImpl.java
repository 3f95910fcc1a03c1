package com.ralvalor.cssp.open.developer.service.impl;

import com.ralvalor.cssp.open.developer.business.DeveloperInfoBusiness;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.platform.redis.core.RedisClient;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Spring bean that passes developer calls straight to DeveloperInfoBusiness, except sendSMSCode,
 * which works against Redis.
 */
@Component
public class DeveloperInfoServiceImpl implements DeveloperInfoService{
    private static final Logger logger = LoggerFactory.getLogger(DeveloperInfoServiceImpl.class);

    @Resource
    DeveloperInfoBusiness developerInfoBusiness;

    @Resource
    RedisClient redisClient;
    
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
    	// Page numbers start at 1, so pageNo 3 with pageSize 20 gives row offset 40; a null pageNo
    	// or pageSize throws on unboxing.
    	int start = (pageNo-1)*pageSize;
    	return developerInfoBusiness.list(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, start, pageSize);
    }

    public long count(Integer devType,Integer status ,
 		   Integer acctType, Long timeStart, Long timeEnd,
 		   Long auditTimeStart, Long auditTimeEnd,
 		   String keyword, Integer pageNo, Integer pageSize){
    	// The count gets the same offset and page size, so its result depends on what the business
    	// layer does with them.
    	int start = (pageNo-1)*pageSize;
    	return developerInfoBusiness.count(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, start, pageSize);
    }
    public Map<String, Object> checkUser(Integer id){
    	return developerInfoBusiness.checkUser(id);
    }
    public int checkMobile(final String mobile){
    	return developerInfoBusiness.checkMobile(mobile);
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
			 String city,  String trade, String profession,  String province,
			 String address,String postalcode,  String companyName,  String licenceNo,
			 String bizScope,  String companyScale,  String orgName, int accType) {
		return developerInfoBusiness.save(id, devType, surname, name, mobile, validateCode, 
							country, city, trade, profession, province, address, postalcode, 
							companyName, licenceNo, bizScope, companyScale, orgName, accType);
	}
	
	@Override
	public int upgrade(Long id, Integer accType,int oldAccType) {
		return developerInfoBusiness.upgrade(id, accType,oldAccType);
	}

	public Map<String,Object> findDeveloperEmail(Long id){
		return developerInfoBusiness.findDeveloperEmail(id);
	}

	@Override
	public boolean sendSMSCode(Long userid,String code,String mobile) {
		// The error counter is kept per user; a null userid yields the key "deve_error_null",
		// shared by every such call.
		String key = "deve_error_"+ userid;
		String errorTimeStr = redisClient.get(key);
		// refuse once the user has three or more recorded errors
		if(StringUtils.isNotEmpty(errorTimeStr)) {
			// A stored value that is not a whole number makes parseInt throw instead of returning
			// false.
			if(Integer.parseInt(errorTimeStr)>=3) {
				return false;
			}
		}
		// store the code for 120 seconds
		redisClient.setex("deve_code_"+userid, 120, code);
		return true;
	}
	
}
