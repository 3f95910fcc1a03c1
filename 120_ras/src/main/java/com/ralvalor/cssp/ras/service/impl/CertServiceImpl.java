/*
 * Looks up public keys by certificate SN, card number or account and repackages them as this
 * module's PublicKey beans. SN and card lookups call the remote acs certificate service and pass
 * its key beans through toPublicKeys. Account lookups call the injected account service and copy
 * each ums key field by field. Both routes end in toPublicKey, so each returned key carries the
 * same five fields: card number, SN, algorithm, certificate type and key text.
 */
package com.ralvalor.cssp.ras.service.impl;

import com.ralvalor.cssp.ras.service.bean.certs.AccountCertReq;
import com.ralvalor.cssp.ras.service.bean.certs.Card;
import com.ralvalor.cssp.ras.service.bean.certs.PublicKey;
import com.ralvalor.cssp.ras.service.bean.result.AccountKeyList;
import com.ralvalor.cssp.ras.service.bean.result.CardKeyList;
import com.ralvalor.cssp.ras.service.interfaces.ICertService;
import com.ralvalor.cssp.ums.model.AccountPublicKey;
import com.ralvalor.cssp.ums.model.QueryPublicKeyReq;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 获取证书、公钥相关服务实现
 */
@Service
public class CertServiceImpl implements ICertService{

    @Autowired
    private IAccountService accountService;

    /**
     * Obtained once per instance from the RPC consumer registry when the object is built, not
     * through Spring injection like accountService.
     */
    private com.ralvalor.cssp.acs.ICertService acsCertService = DefaultServiceRefer.getServiceRefer(com.ralvalor.cssp.acs.ICertService.class);

    /**
     * 根据SN列表，查询SN对应的公钥列表
     * @param snList SN列表
     * @return 公钥列表（不区分算法）
     * @throws Exception
     */
    @Override
    public List<PublicKey> queryPublicKeyBySnList(List<String> snList) throws Exception {
        // A null reply from the remote service becomes an empty list, because toPublicKeys checks
        // for null.
        return toPublicKeys(acsCertService.queryPublicKeyBySnList(snList, 0));
    }

    /**
     * 根据卡号列表，查询卡号对应的秘钥信息
     * @param cards 卡号列表
     * @return 每张卡的公钥列表（不区分算法和类型）
     * @throws Exception
     */
    @Override
    public List<CardKeyList> queryPublicKeyByCardNos(List<Card> cards) throws Exception {
        // Card numbers are collected in input order and sent in a single batch call.
        List<String> cardNos = new ArrayList<String>();
        for (Card card : cards) {
            cardNos.add(card.getCardNo());
        }
        Map<String, List<com.ralvalor.cssp.acs.bean.cert.PublicKey>> keys = acsCertService.queryPublicKeyByCardNos(cardNos, 0, 0);
        List<CardKeyList> result = new ArrayList<CardKeyList>();
        // Iterates the requested numbers, not the map keys, so the output has one entry per input
        // card in the same order. A card absent from the map gets an empty key list; a repeated
        // card number gets repeated entries.
        for (String cardNo : cardNos) {
            CardKeyList cardKeyList = new CardKeyList();
            cardKeyList.setCardNo(cardNo);
            cardKeyList.setKeys(toPublicKeys(keys.get(cardNo)));
            result.add(cardKeyList);
        }
        return result;
    }

    /**
     * 根据账户列表批量搜索账户对应的公钥信息
     * @param accountCertReq 账户列表请求
     * @return 有公钥的账户及其公钥列表
     * @throws Exception
     */
    @Override
    public List<AccountKeyList> queryAccountsKeyList(AccountCertReq accountCertReq) throws Exception {
        QueryPublicKeyReq req = new QueryPublicKeyReq();
        req.setAccounts(accountCertReq.getAccounts());
        req.setCaAlg(accountCertReq.getCaAlg());
        req.setCertType(accountCertReq.getCertType());
        List<AccountKeyList> result = new ArrayList<AccountKeyList>();
        // Only accounts that the account service returns appear in the result, so accounts with no
        // keys may be missing.
        for (AccountPublicKey accountPublicKey : accountService.queryPublicKey(req)) {
            List<PublicKey> keys = new ArrayList<PublicKey>();
            for (com.ralvalor.cssp.ums.model.PublicKey item : accountPublicKey.getPublicKeys()) {
                keys.add(toPublicKey(item.getCardNo(), item.getSn(), item.getCaAlg(), item.getCertType(), item.getPublicKey()));
            }
            AccountKeyList accountKeyList = new AccountKeyList();
            accountKeyList.setAccount(accountPublicKey.getAccount());
            accountKeyList.setKeys(keys);
            result.add(accountKeyList);
        }
        return result;
    }

    /**
     * Returns a new list that is empty when the input is null.
     */
    private List<PublicKey> toPublicKeys(List<com.ralvalor.cssp.acs.bean.cert.PublicKey> list) {
        List<PublicKey> keys = new ArrayList<PublicKey>();
        if (null != list) {
            for (com.ralvalor.cssp.acs.bean.cert.PublicKey item : list) {
                // The acs bean holds the algorithm and certificate type as wrapper objects, and
                // their value fields supply the plain ints the local bean stores.
                keys.add(toPublicKey(item.getCardNo(), item.getSn(), item.getCaAlg().value, item.getCertType().value, item.getPublicKey()));
            }
        }
        return keys;
    }

    private PublicKey toPublicKey(String cardNo, String sn, int caAlg, int certType, String key) {
        PublicKey publicKey = new PublicKey();
        publicKey.setCardNo(cardNo);
        publicKey.setSn(sn);
        publicKey.setCaAlg(caAlg);
        publicKey.setCertType(certType);
        publicKey.setPublicKey(key);
        return publicKey;
    }
}
