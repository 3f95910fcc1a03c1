/*
 * Looks up account data across three databases for the OMS account search. Account rows with their
 * extension data and bound assets come from ums, certificate serial numbers come from acs, and
 * mail servers and mail box ids come from smail. Each method builds one Nutz SQL statement with
 * named @ placeholders and fills a parameter map. SQL aliases map the result columns onto bean
 * properties.
 */
package com.ralvalor.cssp.oms.account.service.impl;

import com.ralvalor.cssp.oms.account.entity.AccountInf;
import com.ralvalor.cssp.oms.account.entity.AssetInf;
import com.ralvalor.cssp.oms.account.entity.CertInf;
import com.ralvalor.cssp.oms.account.entity.MailInf;
import com.ralvalor.cssp.oms.account.entity.SearchType;
import com.ralvalor.cssp.oms.account.service.IOmsAccountService;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Accounts and their devices (db::ums), certificates (db::acs) and public mail boxes
 * (db::smail) for the OMS web app's account search.
 */
@Component
public class OmsAccountServiceImpl implements IOmsAccountService {
    /**
     * These keys match the names Config gives its Nutz DAOs, which are "db::" plus an entry of
     * dbnames, so each of these databases must be listed there.
     */
    private Dao umsDao = Dao.use("db::ums");
    private Dao acsDao = Dao.use("db::acs");
    private Dao smailDao = Dao.use("db::smail");

    /**
     * The column aliases equal the AccountInf property names, so rows map onto the bean. The LEFT
     * JOIN keeps accounts that have no t_account_extention row, leaving nick name, mobile and mail
     * null.
     */
    private static final String ACCOUNT_SELECT = "SELECT ai.c_account account, ae.c_nick_name nickName, ae.c_mobile mobile, "
            + "ae.c_mail mail, ai.n_activate_status status, ai.c_register_time regTime FROM t_account_info ai "
            + "LEFT JOIN t_account_extention ae ON ae.c_account = ai.c_account ";
    private static final String ASSET_SELECT = "SELECT n_asset_type type, c_card_no cardNo, c_device_name name, "
            + "c_asset_identify identify, n_time bindTime FROM t_account_asset ";

    /**
     * Returns a fresh HashMap so callers can add further parameters, as queryMailId does.
     */
    private static Map<String, Object> param(String key, Object value) {
        Map<String, Object> param = new HashMap<>();
        param.put(key, value);
        return param;
    }

    @Override
    public AccountInf queryAccountInf(SearchType searchType, String content) {
        String where;
        // Chooses the WHERE clause by search type. PHONE matches the extension mobile. SERIAL_CODE
        // and CARD_NO find the owning account through t_account_asset, by asset identify or card
        // number. Every other type compares the account name itself. For CARD_NO "123" the clause
        // becomes c_account = (SELECT MAX(c_account) ... WHERE c_card_no = '123'), so several
        // matching asset rows still yield one account.
        switch (searchType) {
            case PHONE:
                where = "WHERE ae.c_mobile = @v";
                break;
            case SERIAL_CODE:
            case CARD_NO:
                where = "WHERE ai.c_account = (SELECT MAX(c_account) FROM t_account_asset WHERE "
                        + (searchType == SearchType.CARD_NO ? "c_card_no" : "c_asset_identify") + " = @v)";
                break;
            default:
                where = "WHERE ai.c_account = @v";
        }
        List<AccountInf> list = umsDao.queryForList(AccountInf.class, ACCOUNT_SELECT + where, param("v", content));
        // Only the first row counts, so a mobile shared by several accounts returns one of them;
        // no row gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<MailInf> queryMailServerList() {
        // Lists only servers whose c_status is '1', in n_sort order. An empty map is passed
        // because the SQL has no parameters.
        return smailDao.queryForList(MailInf.class, "SELECT n_id id, c_name name, c_url url FROM t_mail_server WHERE c_status = '1' ORDER BY n_sort", new HashMap<>());
    }

    @Override
    public boolean isExistAccount(String account) {
        return umsDao.queryForLong("SELECT COUNT(1) FROM t_account_info WHERE c_account = @account", param("account", account)) > 0;
    }

    @Override
    public boolean isExistServerId(Long serverId) {
        return smailDao.queryForLong("SELECT COUNT(1) FROM t_mail_server WHERE n_id = @id", param("id", serverId)) > 0;
    }

    /** Id of the public mail box bound to the account (called with account and mail address). */
    @Override
    public Long queryMailId(String account, String mail) {
        Map<String, Object> param = param("account", account);
        param.put("mail", mail);
        // MAX(n_id) picks the highest id when several boxes share the account and address.
        return smailDao.queryForLong("SELECT MAX(n_id) FROM t_mail WHERE c_user_account = @account AND c_mail = @mail", param);
    }

    /** Devices and mail boxes of the account (called with the account name). */
    @Override
    public List<AssetInf> queryAssetList(String account) {
        return umsDao.queryForList(AssetInf.class, ASSET_SELECT + "WHERE c_account = @account ORDER BY n_time", param("account", account));
    }

    /** Device of a card number. */
    @Override
    public AssetInf queryAsset(String cardNo) {
        List<AssetInf> list = umsDao.queryForList(AssetInf.class, ASSET_SELECT + "WHERE c_card_no = @cardNo", param("cardNo", cardNo));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Certificate serial numbers of a card number. */
    @Override
    public CertInf querySN(String cardNo) {
        CertInf inf = new CertInf();
        // Each certificate row fills one of four slots. RSA rows set the RSA fields and any other
        // algorithm sets the SM2 fields; within each, the encryption type sets the Enc serial and
        // any other type sets the Sig serial. A later row for the same slot overwrites an earlier
        // one. With no rows, the CertInf comes back with all four serials unset.
        for (Map<String, Object> row : acsDao.queryForList("SELECT n_ca_alg alg, n_cert_type certType, c_cert_sn sn "
                + "FROM t_cert WHERE c_card_no = @cardNo", param("cardNo", cardNo))) {
            int alg = ((Number) row.get("alg")).intValue();
            int type = ((Number) row.get("certType")).intValue();
            String sn = (String) row.get("sn");
            if (alg == CertInf.ALG_RSA) {
                if (type == CertInf.CERT_TYPE_EN) inf.setCertRsaEncSn(sn); else inf.setCertRsaSigSn(sn);
            } else {
                if (type == CertInf.CERT_TYPE_EN) inf.setCertSm2EncSn(sn); else inf.setCertSm2SigSn(sn);
            }
        }
        return inf;
    }
}
