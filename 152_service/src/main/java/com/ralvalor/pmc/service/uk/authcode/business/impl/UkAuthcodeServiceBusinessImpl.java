/*
 * Saves USB-key authorization codes in t_pmc_uk_authcode and finds the newest one created at or
 * after a given time, either by code or by card number plus certificate serial number. The
 * creation time is stamped here, not taken from the bean.
 */
package com.ralvalor.pmc.service.uk.authcode.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.business.impl.PmcSql;
import com.ralvalor.pmc.service.uk.authcode.bean.UkAuthcode;
import com.ralvalor.pmc.service.uk.authcode.business.interfaces.UkAuthcodeServiceBusiness;

import org.springframework.stereotype.Service;

@Service
public class UkAuthcodeServiceBusinessImpl implements UkAuthcodeServiceBusiness {

    private Dao dao = Dao.use("db::pmc");

    /**
     * Ends with the since filter, so each query appends its further conditions starting with AND.
     */
    private static final String COLUMNS = "SELECT c_code AS code, c_card_no AS cardNo, c_cert_sn AS certSn,"
            + " n_create_time AS createTime FROM t_pmc_uk_authcode WHERE n_create_time >= @since ";

    @Override
    public void saveUkAuthcode(UkAuthcode authcode) {
        // n_create_time is System.currentTimeMillis(), so since must be in epoch milliseconds;
        // since = now - 300000 finds codes saved in the last five minutes.
        PmcSql.update(dao, "INSERT INTO t_pmc_uk_authcode (c_code, c_card_no, c_cert_sn, n_create_time)"
                + " VALUES (@code, @cardNo, @certSn, @time)", PmcSql.params("code", authcode.getCode(),
                "cardNo", authcode.getCardNo(), "certSn", authcode.getCertSn(), "time", System.currentTimeMillis()));
    }

    @Override
    public UkAuthcode queryUkAuthcode(long since, String code) {
        // The newest match wins if the same code was saved more than once.
        return dao.queryForBean(UkAuthcode.class, COLUMNS + "AND c_code = @code ORDER BY n_create_time DESC LIMIT 1",
                PmcSql.params("since", since, "code", code));
    }

    @Override
    public UkAuthcode queryUkAuthcode(long since, String cardNo, String certSn) {
        return dao.queryForBean(UkAuthcode.class, COLUMNS
                + "AND c_card_no = @cardNo AND c_cert_sn = @certSn ORDER BY n_create_time DESC LIMIT 1",
                PmcSql.params("since", since, "cardNo", cardNo, "certSn", certSn));
    }
}
