package com.ralvalor.cssp.ras.service.impl;

import com.ralvalor.cssp.ras.service.bean.certs.AccountCertReq;
import com.ralvalor.cssp.ras.service.bean.certs.Card;
import com.ralvalor.cssp.ras.service.bean.certs.PublicKey;
import com.ralvalor.cssp.ras.service.bean.result.AccountKeyList;
import com.ralvalor.cssp.ras.service.bean.result.CardKeyList;
import com.ralvalor.cssp.ras.service.interfaces.ICertService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 获取证书、公钥相关服务实现
 */
@Service
public class CertServiceImpl implements ICertService{
    /**
     * 根据SN列表，查询SN对应的公钥列表
     * @param snList SN列表
     * @return 始终返回null
     * @throws Exception
     */
    @Override
    public List<PublicKey> queryPublicKeyBySnList(List<String> snList) throws Exception {
        return null;
    }

    /**
     * 根据卡号列表，查询卡号对应的秘钥信息
     * @param cards 卡号列表
     * @return 始终返回null
     * @throws Exception
     */
    @Override
    public List<CardKeyList> queryPublicKeyByCardNos(List<Card> cards) throws Exception {
        return null;
    }

    /**
     * 根据账户列表批量搜索账户对应的公钥信息
     * @param accountCertReq 账户列表请求
     * @return 始终返回null
     * @throws Exception
     */
    @Override
    public List<AccountKeyList> queryAccountsKeyList(AccountCertReq accountCertReq) throws Exception {
        return null;
    }
}
