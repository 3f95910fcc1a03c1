package com.ralvalor.cssp.acs;

import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 证书服务
 */
@RemoteService(serviceCode = "acs")
public interface ICertService {

    /**
     * 	判断证书状态
     *
     * @param cardSN		证书序列号
     * @param cardNo		卡号
     * @param certType		证书类型
     * @return CertStatus  证书状态
     */
    CertStatus checkCertStatus(String cardSN, String cardNo, int certType);

    /**
     * 	根据证书号列表和证书类型实现查询功能
     *
     * @param cardSNList	证书序列号列表
     * @param certType		证书类型
     * @return 公钥列表
     */
    List<PublicKey> queryPublicKeyBySnList(List<String> cardSNList, int certType);

    /**
     * 	根据卡号列表和证书类型实现查询功能
     *
     * @param certType		证书类型
     * @param cardNos		卡号列表
     * @return 指定公钥列表
     */
    Map<String, List<PublicKey>> queryPublicKeyByCardNos(List<String> cardNos, int certType,int caAlg);

    /**
     *  根据证书序列号以及证书类型查询证书
     */
    List<Cert> queryCertBySnList(List<String> cardSNList, int certType);

    /**
     *  根据卡号以及证书类型查询证书
     */
    Map<String,List<Cert>> queryCertByCardNos(List<String> cardNos, int certType,int caAlg);
}
