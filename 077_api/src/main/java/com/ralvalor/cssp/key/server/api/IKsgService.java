package com.ralvalor.cssp.key.server.api;

import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 密钥组相关功能接口
 */
@RemoteService(serviceCode = "key")
public interface IKsgService {

    /**
     * 同步密钥因子组
     * <p>
     * 1.管理员创建加密密钥，上传到VAServer端
     * </p>
     */
    KsgResultBean uploadKsg(UploadKsgBean ksg) throws IllegalArgumentException, ServiceException;


    /**
     * 同步信任设备组的密钥组
     * <p>
     * 1.管理员往信任设备组中新增的账号，同步新增账号上的账号私钥
     * </p>
     *
     * @param ksgAlgBeans 密钥组
     */
    void uploadMemberKsg(KsgAlgBean ksgAlgBeans) throws IllegalArgumentException, ServiceException;


    /**
     * 删除密钥组的账号私钥
     * <p>
     * 1.管理员删除的成员组中账号和设备信任，同步删除此类账号上的账号私钥
     * </p>
     *
     * @param serverKid 密钥组id+_+服务端id
     * @param accounts  账号列表
     */
    void delMemberKsg(String serverKid, List<String> accounts) throws IllegalArgumentException;


    /**
     * 查询账号拥有的密钥组下序列号最大的密钥
     *
     * @param accountId 账号
     * @param kids      密钥组列表
     */
    Map<Long, KsgResultBean> queryAccountKsgs(String accountId, List<Long> kids) throws IllegalArgumentException;
}
