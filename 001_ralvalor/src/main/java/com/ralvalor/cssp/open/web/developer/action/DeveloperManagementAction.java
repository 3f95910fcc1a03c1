/*
 * Spring controller under /developer for admin work on developers: paging through filtered
 * developer records, showing one developer's detail with stored image paths turned into access
 * URLs, approving or rejecting a registration, reading dictionary options by key, and switching a
 * developer between account types 1 and 2. Both services are resolved once when the controller is
 * built and shared by every request. Each handler checks its parameters first and answers with a
 * ReturnCodeUtil error code before any service call. The audit and upgrade handlers write an
 * operate log naming the acting admin only when the service reports exactly one changed record.
 */
package com.ralvalor.cssp.open.web.developer.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.SystemService;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * <p>
 * Description: 开发者管理
 * </p>
 */
@Controller
@RequestMapping("/developer")
public class DeveloperManagementAction extends BaseAction {
	
	/**
	 * Resolved through DefaultServiceRefer at construction time, so all requests handled by this
	 * controller instance use the same reference.
	 */
	private DeveloperInfoService developerInfoService = DefaultServiceRefer.getServiceRefer(DeveloperInfoService.class);
	
	private SystemService systemService = DefaultServiceRefer.getServiceRefer(SystemService.class);
	
    @RequestMapping(value="/list.do",produces="application/json; charset=utf-8",method=RequestMethod.POST)
    @ResponseBody
    public ReturnCodeUtil list(Integer devType,Integer status,Integer acctType,Long timeStart,Long timeEnd,
    		 Long auditTimeStart,Long auditTimeEnd,String keyword,Integer pageNo,Integer pageSize){
        // Null checks must run before the range check below, because comparing a null Integer with
        // 1 would unbox it and throw NullPointerException.
        if (pageNo == null || pageSize == null) {
            return new ReturnCodeUtil(101,"missing_required_parameters");
        }
    	if(pageNo<1||pageSize<1){
    		return new ReturnCodeUtil(1, "pageNo或者pageSize值错误");
    	}
    	
    	// The count and the page list get the same filters and paging values, so the total
    	// reported beside the page is computed under the same conditions.
    	long count = developerInfoService.count(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, pageNo, pageSize);
    	List<Map<String, Object>> list = developerInfoService.list(devType, status, acctType, timeStart, timeEnd, auditTimeStart, auditTimeEnd, keyword, pageNo, pageSize);
    	
    	// A null or empty page yields count 0 and pageNo 0, with pageSize echoed back; for example
    	// pageNo 9 past the last page reports a total of 0 even when matching records exist.
    	if(list != null && list.size() > 0){
    		return new ReturnCodeUtil(count, (long) pageNo, pageSize, list);
    	}else{
    		return new ReturnCodeUtil(0l, 0l, pageSize, null);
    	}
    }
    
    /**
    *  根据id 查询开发者
    * @param id
    * @return
     * @throws NoSuchAlgorithmException 
     * @throws NumberFormatException 
     * @throws InvalidKeyException 
    */
    @RequestMapping(value="/finduserbyid.do", produces = "application/json;charset=utf-8")
    @ResponseBody
    public Object findDeveloperById(Long id) throws InvalidKeyException, NumberFormatException, NoSuchAlgorithmException{
    	// A missing id returns code 101 without calling the service.
    	if(id == null){
    		return new ReturnCodeUtil(101, "missing_required_parameters");
    	}
    	Map<String, Object> map = developerInfoService.findDeveloperById(id);
    	if(map != null){
    		Map<String,Object> temp = new HashMap<String,Object>();
    		
    		// 按上传时间区分新旧文件，分别生成访问地址
    		Long time = (Long)map.get("devTime");
    		// Only a devTime strictly greater than FILE_SWITCH_TIME takes this branch, where
    		// getUploadPicUrl builds each URL with null and false; a null or equal time falls to
    		// the else branch. In both branches each of the ten card and license path keys is
    		// overwritten in place only when present and not blank, so blank values are returned
    		// unchanged.
    		if(null != time && time > Constants.FILE_SWITCH_TIME){
    			if(null != map.get("cardfThumbPath") && StringUtils.isNotBlank(map.get("cardfThumbPath").toString())){
        			map.put("cardfThumbPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardfThumbPath").toString(), null, false));
        		}
    			if(null != map.get("cardbThumbPath") && StringUtils.isNotBlank(map.get("cardbThumbPath").toString())){
        			map.put("cardbThumbPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardbThumbPath").toString(), null, false));
        		}
    			if(null != map.get("cardpThumbPath") && StringUtils.isNotBlank(map.get("cardpThumbPath").toString())){
        			map.put("cardpThumbPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardpThumbPath").toString(), null, false));
        		}
    			if(null != map.get("cardfPath") && StringUtils.isNotBlank(map.get("cardfPath").toString())){
        			map.put("cardfPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardfPath").toString(), null, false));
        		}
    			if(null != map.get("cardbPath") && StringUtils.isNotBlank(map.get("cardbPath").toString())){
        			map.put("cardbPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardbPath").toString(), null, false));
        		}
    			if(null != map.get("cardpPath") && StringUtils.isNotBlank(map.get("cardpPath").toString())){
        			map.put("cardpPath", 
        					developerInfoService.getUploadPicUrl(map.get("cardpPath").toString(), null, false));
        		}
    			if(null != map.get("licensefPath") && StringUtils.isNotBlank(map.get("licensefPath").toString())){
        			map.put("licensefPath", 
        					developerInfoService.getUploadPicUrl(map.get("licensefPath").toString(), null, false));
        		}
    			if(null != map.get("licensebPath") && StringUtils.isNotBlank(map.get("licensebPath").toString())){
        			map.put("licensebPath", 
        					developerInfoService.getUploadPicUrl(map.get("licensebPath").toString(), null, false));
        		}
    			if(null != map.get("licensefThumbPath") && StringUtils.isNotBlank(map.get("licensefThumbPath").toString())){
        			map.put("licensefThumbPath", 
        					developerInfoService.getUploadPicUrl(map.get("licensefThumbPath").toString(), null, false));
        		}
    			if(null != map.get("licensebThumbPath") && StringUtils.isNotBlank(map.get("licensebThumbPath").toString())){
        			map.put("licensebThumbPath", 
        					developerInfoService.getUploadPicUrl(map.get("licensebThumbPath").toString(), null, false));
        		}
    		}else{
    			// Files on this side of the switch get their URL by plain string concatenation:
    			// FASTDFS_DOWNLOAD_URL followed by the stored path, with no separator added.
    			if(null != map.get("cardfThumbPath") && StringUtils.isNotBlank(map.get("cardfThumbPath").toString())){
        			map.put("cardfThumbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardfThumbPath").toString());
        		}
        		if(null != map.get("cardbThumbPath") && StringUtils.isNotBlank(map.get("cardbThumbPath").toString())){
        			map.put("cardbThumbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardbThumbPath").toString());
        		}
        		if(null != map.get("cardpThumbPath") && StringUtils.isNotBlank(map.get("cardpThumbPath").toString())){
        			map.put("cardpThumbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardpThumbPath").toString());
        		}
        		if(null != map.get("cardfPath") && StringUtils.isNotBlank(map.get("cardfPath").toString())){
        			map.put("cardfPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardfPath").toString());
        		}
        		if(null != map.get("cardbPath") && StringUtils.isNotBlank(map.get("cardbPath").toString())){
        			map.put("cardbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardbPath").toString());
        		}
        		if(null != map.get("cardpPath") && StringUtils.isNotBlank(map.get("cardpPath").toString())){
        			map.put("cardpPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("cardpPath").toString());
        		}
        		if(null != map.get("licensefPath") && StringUtils.isNotBlank(map.get("licensefPath").toString())){
        			map.put("licensefPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("licensefPath").toString());
        		}
        		if(null != map.get("licensebPath") && StringUtils.isNotBlank(map.get("licensebPath").toString())){
        			map.put("licensebPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("licensebPath").toString());
        		}
        		if(null != map.get("licensefThumbPath") && StringUtils.isNotBlank(map.get("licensefThumbPath").toString())){
        			map.put("licensefThumbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("licensefThumbPath").toString());
        		}
        		if(null != map.get("licensebThumbPath") && StringUtils.isNotBlank(map.get("licensebThumbPath").toString())){
        			map.put("licensebThumbPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("licensebThumbPath").toString());
        		}
    		}
    		
    		// The head image is judged by its own headimgTime, so it can land on the other side of
    		// the switch from the card and license images of the same developer.
    		Long headimgTime = (Long)map.get("headimgTime");
    		if(null != headimgTime && headimgTime > Constants.FILE_SWITCH_TIME){
    			if(null != map.get("headImgPath") && StringUtils.isNotBlank(map.get("headImgPath").toString())){
    				map.put("headImgPath", 
    						developerInfoService.getUploadPicUrl(map.get("headImgPath").toString(), null, false));
    			}
    		}else{
    			if(null != map.get("headImgPath") && StringUtils.isNotBlank(map.get("headImgPath").toString())){
    				map.put("headImgPath", Constants.FASTDFS_DOWNLOAD_URL+map.get("headImgPath").toString());
        		}
    		}
    		
    		// On success the response is a plain map with result true and the rewritten record
    		// under message, not a ReturnCodeUtil; a null record from the service gives code 103
    		// instead.
    		temp.put("result", true);
    		temp.put("message", map);
    		return temp;
    	}else{
    		return new ReturnCodeUtil(103,"server_internal_exception");
    	}
    }
    
    /**
    *  开发者注册审核
    * @param id 开发者id
    * @param status 开发者状态
    * @return
    */
    @RequestMapping(value="/auditdeveloper.do")
    @ResponseBody
    public ReturnCodeUtil auditDeveloper(Long id, Integer status, String auditRemark){
    	// Both id and status are required; a missing one returns 101 before the status value is
    	// checked.
    	if(id == null || status == null){
    		return new ReturnCodeUtil(101,"missing_required_parameters");
    	}
    	
    	// Only status 4 (logged as approval) and 5 (logged as rejection) are accepted, anything
    	// else gives 105. A rejection needs a remark, but isEmpty lets a whitespace-only remark
    	// through.
    	if(status != 4 && status != 5){
    		return new ReturnCodeUtil(105, "required_parameters_error");
    	}else{
    		if(status == 5 && StringUtils.isEmpty(auditRemark)){
    			return new ReturnCodeUtil(101,"missing_required_parameters");
    		}
    	}
    	
	    // The current operator's user is cast to TUser, and its id is handed to the service
	    // together with the status and remark.
	    TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
	    Long userid = user.getId();
    	
    	// The service result is taken as a row count; only exactly 1 counts as success, so 0 or
    	// any other value returns 103 and nothing is logged.
    	int result = developerInfoService.auditDeveloper(id, status, auditRemark, userid);
    	
    	if(result == 1){
    		if(status == 4){
    			this.logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create(
						"modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}通过了开发者审核申请,开发者ID为{}", user.getUserName(),id);
    		}else if(status == 5){
    			this.logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create(
						"modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}拒绝了开发者审核申请,开发者ID为{},拒绝理由为{}", user.getUserName(),id,auditRemark);
    		}
    		return new ReturnCodeUtil();
    	}else{
    		return new ReturnCodeUtil(103,"server_internal_exception");
    	}
    }
    
	/**
	 * 根据选项key,得到选项及对应值
	 * @param key 选项key
	 */
	@RequestMapping(value="/getdics.do")
	@ResponseBody
	public ReturnCodeUtil getDics(String key) {
		// isEmpty rejects null and "" only, so a whitespace-only key still reaches the dictionary
		// lookup.
		if (StringUtils.isEmpty(key))
			return new ReturnCodeUtil(101, "missing_required_parameters");
		
		List<Map<String, Object>> list = systemService.getDicValues(key);
		if (list != null && list.size() > 0) {
			// Dictionary values reuse the paged response shape with count, page and pageSize all
			// zero; an empty or null result returns code 2 instead of an empty list.
			return new ReturnCodeUtil(0l, 0l, 0, list);
		}else{
			return new ReturnCodeUtil(2, "无数据");
		}
	}
    
    /**
	 * 对开发者进行账户升级
	 * @param id  开发者id
	 * @param accType 开发者账户类型
	 * @return
	 */
	@RequestMapping(value = "/upgrade.do", produces = "application/json; charset=utf-8")
	@ResponseBody
	public ReturnCodeUtil upgrade(Long id, Integer accType) {
		// Either parameter missing returns code 1 here, unlike the 101 code the other handlers
		// use.
		if (id == null || accType == null)
			return new ReturnCodeUtil(1, "id或者accType为null");
		else {
		    // Only the two account types are valid; the old type is taken as the other one of the
		    // pair.
		    if(accType != 1 && accType != 2){
		        return new ReturnCodeUtil(1, "accType只能为1或者2");
		    }else{
		        //获取oldAccType
		        int oldAccType = accType == 2 ? 1 : 2;
		        
		        // Both the new type and the derived old type go to the service, for example
		        // accType 1 is sent with oldAccType 2.
		        int result = developerInfoService.upgrade(id, accType, oldAccType);
		        
		        // Only a result of exactly 1 is treated as success; any other count returns 103
		        // without a log entry.
		        if(result == 1){
		        	// The operator is read only after the update succeeds, because it is used just
		        	// for the log message.
		        	TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		        	
		        	// accType 1 logs the promotion to internal developer and accType 2 logs its
		        	// cancellation; the validation above rules out any other value here.
		        	if(accType == 1){
		        		this.logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create(
								"modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}提升用户为内部开发者，开发者ID为{}", currUser.getUserName(), id);
		        	}else if(accType == 2){
		        		this.logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create(
								"modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}取消用户内部开发者，开发者ID为{}", currUser.getUserName(), id);
		        	}
		        	
		        	return new ReturnCodeUtil();
		        }else {
		        	return new ReturnCodeUtil(103, "server_internal_exception");
				}
		        
		    }
		    
		}
	}
}
