package com.ralvalor.cssp.ras.service.interfaces;

import com.ralvalor.cssp.ras.service.bean.certs.AccountCertReq;
import com.ralvalor.cssp.ras.service.bean.certs.Card;
import com.ralvalor.cssp.ras.service.bean.certs.PublicKey;
import com.ralvalor.cssp.ras.service.bean.result.AccountKeyList;
import com.ralvalor.cssp.ras.service.bean.result.CardKeyList;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 证书查询服务接口
 */
@RemoteService(serviceCode = "RAS")
public interface ICertService {

    /**
     * 根据证书序列号集合，获取证书服务颁发的证书
     */
    List<PublicKey> queryPublicKeyBySnList(List<String> snList) throws Exception;

    /**
     * 根据标识获取对应的公钥证书
     */
    List<CardKeyList> queryPublicKeyByCardNos(List<Card> cards) throws  Exception;
    
    /**
     * 根据UID号获取对应的所有公钥证书
     */
    List<AccountKeyList> queryAccountsKeyList(AccountCertReq req) throws  Exception;
}
