/*
 * Declares the developer registration and review operations: auditing an application, reading a
 * developer's details, e-mail or registration data, filtering and counting developers for paging,
 * checking whether a mobile, company name, licence number, organization name or identity card is
 * already in use, and saving or upgrading an account. In DeveloperInfoBusinessImpl most of these
 * forward to DeveloperInfoDao, while auditDeveloper also sends mail and writes Redis.
 */
package com.ralvalor.cssp.open.developer.business;

import java.util.List;
import java.util.Map;

public interface DeveloperInfoBusiness {

    /**
     * Besides the status update, the implementation e-mails the developer and caches approved or
     * rejected statuses in Redis.
     */
    public int auditDeveloper(Long id, Integer status, String auditRemark, Long userid);

    /**
     * 根据人员ID查询人员信息
     * @param id
     * @return
     */
    public Map<String, Object> findDeveloperById(Long id);

    /**
     * list takes a page number and count takes a start offset, and both forward every filter to
     * the DAO, so pass the same filter values to each for the total to match the pages.
     */
    public List<Map<String, Object>> list(Integer devType, Integer status, Integer acctType, Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd, String keyword, Integer pageNo, Integer pageSize);

    public long count(Integer devType, Integer status, Integer acctType, Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd, String keyword, int start, Integer pageSize);

    public Map<String,Object> checkUser(Long userId);

    public int checkMobile(Long userId,String mobile);

    public int checkCompanyName(Long userId,String companyName);

    public int checkLicenceNo(Long userId,String licenceNo);

    public int checkOrgName(String orgName);

    public int save(Long id, Integer devType, String surname, String name,
                    String mobile, String validateCode, String country,
                    String city, String trade, String profession,
                    String cardfPath,String cardbPath,String cardpPath,
                    String companyName, String licenceNo,
                    String licensefPath,String licensebPath,
                    String orgName,int accType,String identityCard);

    public int upgrade(Long id, Integer accType, int oldAccType);

    Map<String, Object> findDeveloperEmail(Long id);

    boolean sendSMSCode(Long userid,String code ,String mobile);

    public int checkIdentityCardIsExist(Long userId,String identityCard);

    /**
     * 获取用户注册信息
     * @param id
     * @param devType 开发者类型
     */

    Map<String, Object> getUserRegisterInfo(Long id, Integer devType);
}
