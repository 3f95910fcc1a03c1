/*
 * Exposes the user, project and order lookups of the U8 AMS service interface by passing each call
 * unchanged to an injected business object. That object does all the querying. Results and
 * exceptions reach the caller as it produces them. The methods share no state apart from that one
 * collaborator, so they can be called in any order.
 */
package com.ralvalor.cssp.u8db.ams.service.impl;

import com.ralvalor.cssp.u8db.ams.business.IAmsInfoBusiness;
import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.cssp.u8db.ams.service.IU8AmsInfoService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class AmsInfoServiceImpl implements IU8AmsInfoService{
	
	/**
	 * Filled by the container at startup, and every method depends on it.
	 */
	@Resource
	private IAmsInfoBusiness amsInfoBusiness;

	public TpomsUserInfo getUserByCardId(String cardId) {
		return this.amsInfoBusiness.getUserByCardId(cardId);
	}

	/**
	 * Takes the full user record rather than a card id, so a caller holding only a card id can get
	 * the record from getUserByCardId first.
	 */
	public List<Long> getServiceIdByCardId( TpomsUserInfo  userU8) {
		return this.amsInfoBusiness.getServiceIdByCardId(userU8);
	}
	
	public List<Map<String,Object>> queryProjectNamesByUserName(String username){
		return this.amsInfoBusiness.queryProjectNamesByUserName(username);
	}
	
	public Map<String,String> queryufOrdersDb(){
		return this.amsInfoBusiness.queryufOrdersDb();
	}
	
	/**
	 * The six maps are handed over as the same objects, so any entries the business layer adds to
	 * them reach the caller along with the returned map.
	 */
	public Map<String,Object> queryufDbByOrderCodes(Map<String, String> customerU8Map,Map<String, Integer> orderNameUfMap,
			Map<String, String> correctOrderProjectMap,Map<String, String> correctOrderCustomerMap,
			Map<String, Integer> correctOrderLicenseMap,Map<String, String> correctOrderStateMap){
		return this.amsInfoBusiness.queryufDbByOrderCodes(customerU8Map,orderNameUfMap,correctOrderProjectMap,correctOrderCustomerMap,correctOrderLicenseMap,correctOrderStateMap);
	}
	
	/**
	 * Matches queryufDbByOrderCodes plus a seventh map for activation deadlines, and goes to the
	 * separate New business method.
	 */
	public Map<String,Object> queryufDbByOrderCodesNew(Map<String, String> customerU8Map,Map<String, Integer> orderNameUfMap,
			Map<String, String> correctOrderProjectMap,Map<String, String> correctOrderCustomerMap,
			Map<String, Integer> correctOrderLicenseMap,Map<String, String> correctOrderStateMap,
			Map<String, String> correctOrderActivateDeadlineMap){
		return this.amsInfoBusiness.queryufDbByOrderCodesNew(customerU8Map,orderNameUfMap,correctOrderProjectMap,correctOrderCustomerMap,correctOrderLicenseMap,correctOrderStateMap,correctOrderActivateDeadlineMap);
	}
}
