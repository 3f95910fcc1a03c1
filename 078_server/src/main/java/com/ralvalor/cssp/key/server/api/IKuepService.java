package com.ralvalor.cssp.key.server.api;

import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.key.server.api.bean.AccountDistinguishCertBean;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.exception.KuepInitException;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.key.server.exception.RescourseConfictException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * uploadKuep takes a KuepBean, which carries a list of DeviceKuepBean keys, and returns a single
 * DeviceKuepBean. uploadDeviceKuep takes a single key and returns nothing. checkAccoutsKuep is
 * varargs, so callers may pass an array or no account at all. KuepInitException is declared only
 * by the two batch init methods.
 */
@RemoteService(serviceCode = "key")
public interface IKuepService {

    /**
     * Description：上传一个加密机公钥密钥数据对象
     * @Title: uploadKuep
     * @param kuepBean
     * @return DeviceKuepBean
     */
    DeviceKuepBean uploadKuep(KuepBean kuepBean) throws IllegalArgumentException, RescourseConfictException;
    
    /**
     * 
     * Description： 上传加密机公钥秘钥对象数据
     * @Title: uploadDeviceKuep 
     * @param kuepBean
     * won't return anything about deviceKuep
     */
    void uploadDeviceKuep(DeviceKuepBean kuepBean) throws IllegalArgumentException, RescourseConfictException;

    /**
     * Description：根据账户查询所有的加密机
     * @Title: queryKuepubByAccounts
     * @param accounts
     * @return Map<String,KuepubBean>
     */
    Map<String, KuepubBean> queryKuepubByAccounts(List<String> accounts) throws IllegalArgumentException;
    
    /**
     * Description：查询指定账户下的单个秘钥数据
     * @Title: queryDeviceKuep
     * @param kuepBean
     */
    DeviceKuepBean queryDeviceKuep(DeviceKuepBean kuepBean) throws IllegalArgumentException, RescourceNotFoundException;


    /**
     * Description：批量根据账号检测是否存在对应的秘钥数据
     * @Title: checkAccoutsKuep
     * @param account
     * @return Map<String,Boolean>
     */
    Map<String, Boolean> checkAccoutsKuep(String... account) throws IllegalArgumentException;
    
    /**
     * 
     * Description：批量初始化账号的加密机秘钥
     * @Title: accountKuepInit 
     * @param certs void
     * @throws KuepInitException
     */
    void accountKuepInit(List<AccountCertBean> certs) throws IllegalArgumentException, KuepInitException;
    
    /**
     * 
     * Description： 初始化分级账号的加密机密钥
     * @Title: accountDistinguishKuepInit 
     * @param certs
     * @throws KuepInitException void
     */
    void accountDistinguishKuepInit(List<AccountDistinguishCertBean> certs) throws IllegalArgumentException, KuepInitException;
    
}
