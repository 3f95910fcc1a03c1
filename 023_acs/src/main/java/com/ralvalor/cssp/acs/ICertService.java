package com.ralvalor.cssp.acs;

import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Registered under the same acs service code as the asset and backup card services.
 */
@RemoteService(serviceCode = ACS.SERVICE_CODE)
public interface ICertService {
    /**
     * 校验证书状态
     * @param sn 证书sn
     * @param alg 证书算法
     * @return 校验结果
     *  记录在枚举中 {@link CertStatus}
     */
    public CertStatus checkCertStatus(String sn,String pin, int alg);

    /**
     * 通过sn批量查询公钥
     * @param snList 证书sn集合
     * @param certType 证书类型
     * @return 公钥列表 {@link com.ralvalor.cssp.acs.bean.cert.PublicKey}
     */
    public List<PublicKey> queryPublicKeyBySnList(List<String> snList, int certType);

    /**
     * 按照安全卡号查询卡的公钥
     * @param cardNos 安全卡号集合
     */
    public Map<String,List<PublicKey>> queryPublicKeyByCardNos(List<String> cardNos, int certAlg, int certType);

    /**
     * 按照证书sn查询证书
     * @param snList 证书sn集合
     */
    public List<Cert> queryCertBySnList(List<String> snList, int certType);

    /**
     * 按照安全卡号查询卡的证书
     * @param cardNos 安全卡号集合
     */
    public Map<String,List<Cert>> queryCertByCardNos(List<String> cardNos, int certAlg, int certType);
    /**
     * 通过sn批量查询历史证书
     * @param snList 证书sn集合
     * @param certType 证书类型
     */
    public List<Cert> queryHisCertBySnList(List<String> snList, int certType);

}
