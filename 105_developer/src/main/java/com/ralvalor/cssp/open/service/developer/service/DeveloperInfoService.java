package com.ralvalor.cssp.open.service.developer.service;

import com.ralvalor.platform.rpc.RemoteService;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * 开发者认证信息
 */
@RemoteService(serviceCode = "open")
public interface DeveloperInfoService {
	
	/**
     * 保存开发者认证信息
     * @param developerId 开发者id
     * @param deveType 开发者标签
     * @param name 公司名称|我的名字
     * @param code 组织机构代码
     * @param licence 营业执照号
     * @param legalPerson 法人代表
     * @param legalPersonTel 法人代表电话
     * @param address 公司地址
     * @param contactName 联系人名称
     * @param contactTel 联系人电话
     * @param contactMail 联系人邮箱
     * @param indentityFrontPath 证件正面路径
     * @param indentityBackPath 证件反面路径
     * @param indentityManPath 证件手持路径
     * @param licenceFrontPath 营业执照正面路径
     * @param licenceBackPath 营业执照反面路径 
     * @param bankNo 银行卡号
     * @param openBank 开户银行
     * @param auditStatus 审核状态
     * @param auditRemark 审核原因
     */
    public int save(Long developerId, Integer deveType,
    		String name, String code,String licence,String legalPerson,String legalPersonTel,
    		String address,String contactName,String contactTel,String contactMail,
    		String indentityFrontPath,String indentityBackPath,String indentityManPath,
    		String licenceFrontPath,String licenceBackPath,String bankNo,
    		String openBank,
    		int auditStatus, String auditRemark);
    
    /**
     * 审核开发者认证
     * @param id 开发者id
     * @param auditStatus 审核状态
     * @param auditRemark 审核原因
     */
    public int auditDeveloper(Long id, Integer auditStatus, String auditRemark, Long serviceId);
    
    /**
     * 通过开发者id查询用户信息
     * @param developerId
     */
    Map<String, Object> findDeveloperById(Long developerId);
    
    /**
     * 列表查询开发者
    * @Title: list
    * @param @param developerName 开发者名称
    * @param @param developerType 开发者类型
    * @param @param auditStatus 审核状态
    * @param @param provinceId 省
    * @param @param cityId 城市
    * @param @param countryId 国家
    * @param @param industryId 行业
    * @param @param status 账号状态
    * @param @param startfrom 开始位置
    * @param @param pageSize 每页显示个数
    * @return List<Map<String, Object>>
    */ 
	List<Map<String, Object>> list(Integer developerType, Integer auditStatus, Integer status, Long provinceId,
			Long cityId, Long countryId, Long industryId, String developerName, Integer startfrom, Integer pageSize);
    
    /**
     * 统计开发者个数
    * @Title: count
    * @param @param developerId 开发者id
    * @param @param developerType 开发者类型
    * @param @param auditStatus 审核状态
    * @param @param provinceId 省
    * @param @param cityId 城市
    * @param @param countryId 国家
    * @param @param industryId 行业
    * @param @param status 账号状态
    * @param @param pageSize 每页显示个数
    * @param @param startfrom 开始位置
    * @return long
    */ 
	long count(Integer developerType, Integer auditStatus, Integer status, Long provinceId, Long cityId, Long countryId, Long industryId, String developerId, Integer startfrom, Integer pageSize);
	
	 /**
     * 检查用户是否存在
    * @Title: checkUser
    * @param @param id 用户userId
    * @return Map<String,Object>
    */ 
	Map<String, Object> checkUser(Long id);
	
	/**
     * 检查手机号码是否被占用
     * @param mobile
     * @return 已占用返回-1， 否则返回 0
     */
    public int checkMobile(Long userId, String mobile);
    
    /**
     * 检查用户名称是否被占用
     * @param companyName
     * @return 已占用返回-1， 否则返回 0
     */
    public int checkCompanyName(Long userId, String companyName);
    
    /**
     * 判断营业执照是否被占用
     * @param licenseNo
     * @return 已占用返回-1， 否则返回 0
     */
    public int checkLicenceNo(Long userId, String licenseNo);
    
    /**
     * 检查组织机构名称
     * @param orgName
     */
    int checkOrgName(String orgName);
    
    /**
     * 通过开发者邮箱信息检查邮箱有效性 
     * @param developerEmail
     * @return Map<"success","result">
     */
    Map<String, Object> findDeveloperEmail(Long developerEmail);
    
    /**
     * Both IP arguments are plain Strings side by side, so swapping remoteIp and ip still compiles
     * and passes without warning; keep the argument order the same at every call site. The
     * interface is exposed under service code "open", so its signatures are shared with remote
     * callers, and a change must reach both sides together.
     */
    Map<String, Object> sendSMSCode(Long developerId, String mobile, String remoteIp, String ip);
    
    
    /**
     * The user id, mobile and code are all passed together; keep the mobile in the same form used
     * for sendSMSCode. The three-argument order is part of the remote contract, and mobile and
     * code are both Strings, so mixing them up is not caught at compile time.
     */
    int checkSMSCode(Long userId, String mobile, String code);
    
    
    /**根据用户id,用户类型获取用户信息
     */
     Map<String,Object> getUserRegisterInfo(Long userId,Integer userType);

     /**
         * 获取文件的访问路径
         * @param userName 用户名称
         * @param fileType 文件类型
         * @param isThumb 是否缩略图
         */
	String getUploadPicUrl(String userName, Integer fileType, Boolean isThumb)  throws InvalidKeyException, NumberFormatException, NoSuchAlgorithmException;
	
	/**
	 * 检查身份证是否存在
	* @Title: checkIdentityCardIsExist
	* @Description: 检查身份证是否存在 
	* @param @param id
	* @param @param cardNO
	* @return int :-1 已存在，0 不存在
	 */
	int checkIdentityCardIsExist(Long id, String cardNO); 

	/**
	 * 更新开发者等级
	* @Title: upgrade
	* @Description: 更新开发者等级
	* @param @param userId 开发者
	* @param @param devType 开发者类型
	* @param @param level 开发者等级
	* @return int :0 成功，-1 失败
	 */
	int upgrade(Long userId, Integer devType, int level);
     
}
