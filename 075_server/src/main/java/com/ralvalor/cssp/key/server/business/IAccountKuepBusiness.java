package com.ralvalor.cssp.key.server.business;

import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.entity.TAccountKuep;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 密钥交换密钥对保存业务接口
 * </p>
 * 
 * 
 */


public interface IAccountKuepBusiness {

    /**
     * 密钥默认有效期 30年（946080000秒，以毫秒计，与当前毫秒时间相加）
     */
    public static final long DEFAULT_LIMIT_TIME = 946080000L * 1000;

    /**
     * <p>
     * 查询用户密钥交换密钥对
     * </p>
     * 
     * @param account
     * @param kdepCertSn
     * @param kdepCertAlg
     * @return
     */
    DeviceKuepBean queryKuep(String account, String kdepCertSn, int kdepCertAlg);

    /**
     * <p>
     * 批量查询密钥交换密钥公钥
     * </p>
     * 
     * @param list
     * @return
     */
    Map<String, KuepubBean> queryKuepubByAccounts(List<String> list);

    /**
     * <p>
     * 保存设备对应的密钥交换秘钥
     * </p>
     * 
     * @param accountKuepId 密钥交换密钥ID
     * @param keys 设备上传的密钥交换私钥信息
     */
    void saveDeviceKuep(Long accountKuepId, DeviceKuepBean keys);

    /**
     * <p>
     * 根据密钥交换密钥ID 查询用户密钥信息
     * </p>
     * 
     * @param KuepId
     * @return
     */
    TAccountKuep findById(Long KuepId);
    

    /**
     * <p>
     * 保存指定用户的密钥(密钥交换密钥对和与设备相关的加密的密钥)
     * </p>
     * 
     */
    DeviceKuepBean saveKuep(KuepBean obj);

    /**
     * <p>
     * 验证server端保存的指定用户密钥交换密钥是否存在
     * </p>
     *
     * @param map 用户和密钥交换密钥ID
     *
     */
    boolean checkKuepId(Map<String, Long> map);
    
    
    
    /**
     * <p>
     * 批量保存用户的密钥(密钥交换密钥对和与设备相关的加密的密钥)
     * </p>
     * 
     */   
    void saveKueps(KuepBean ...kuepBean);
    
    /**
     * <p>
     * 修改用户的密钥(密钥交换密钥对和与设备相关的加密的密钥)
     * </p>
     * 
     */     
    void updateKueps(List<String> accounts,KuepBean ...kuepBean);
    
}
