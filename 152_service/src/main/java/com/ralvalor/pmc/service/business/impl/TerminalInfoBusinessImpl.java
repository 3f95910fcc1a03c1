/*
 * Reads and updates terminal key rows in t_pmc_terminal_key. The shared COLUMNS prefix aliases
 * each column to a TerminalKeyInfo property so queryForList and queryForBean can fill the beans,
 * and each method appends its own WHERE clause with @ parameters built by PmcSql.params. Lookups
 * select by status and operation or by card number and operation; updates change only n_status,
 * either for one row by id or for all rows of a card whose operation is OPT_DEL.
 */
package com.ralvalor.pmc.service.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.business.interfaces.TerminalInfoBusiness;
import com.ralvalor.pmc.service.core.ServiceConstants;
import com.ralvalor.pmc.service.terminalmanager.bean.TerminalKeyInfo;
import com.ralvalor.pmc.service.terminalmanager.interfaces.TerminalInfoService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TerminalInfoBusinessImpl implements TerminalInfoBusiness, TerminalInfoService {

    private Dao dao = Dao.use("db::pmc");

    /**
     * Ends with a space so the appended WHERE text stays separate from the table name.
     */
    private static final String COLUMNS = "SELECT n_id AS id, c_account AS account, c_cardno AS cardno,"
            + " c_kuepri_enc AS kuepriEnc, n_alg AS alg, c_kdep_cert_sn AS kdepCertSn, n_kuep_id AS kuepId, c_cert AS cert,"
            + " n_opt AS opt, n_status AS status FROM t_pmc_terminal_key ";

    @Override
    public List<TerminalKeyInfo> queryTerminalKeysForAddOrDel(Integer executeStatus, Integer opt) {
        // Matching rows come oldest first by n_id.
        return dao.queryForList(TerminalKeyInfo.class, COLUMNS + "WHERE n_status = @status AND n_opt = @opt ORDER BY n_id",
                PmcSql.params("status", executeStatus, "opt", opt));
    }

    @Override
    public TerminalKeyInfo getTerminalKeyByCardno(String cardno, Integer opt) {
        // With several rows for the same card and operation, the one with the highest n_id is
        // returned.
        return dao.queryForBean(TerminalKeyInfo.class, COLUMNS + "WHERE c_cardno = @cardno AND n_opt = @opt ORDER BY n_id DESC LIMIT 1",
                PmcSql.params("cardno", cardno, "opt", opt));
    }

    @Override
    public void updateDeviceKey(TerminalKeyInfo keyInfo) {
        // Only id and status of keyInfo are read; its other fields are not written back.
        PmcSql.update(dao, "UPDATE t_pmc_terminal_key SET n_status = @status WHERE n_id = @id",
                PmcSql.params("status", keyInfo.getStatus(), "id", keyInfo.getId()));
    }

    @Override
    public void updateDeviceKeyDelStatus(String cardno, Integer status) {
        // Can change many rows: every row of the card with the OPT_DEL operation gets the new
        // status.
        PmcSql.update(dao, "UPDATE t_pmc_terminal_key SET n_status = @status WHERE c_cardno = @cardno AND n_opt = @opt",
                PmcSql.params("status", status, "cardno", cardno, "opt", ServiceConstants.OPT_DEL));
    }
}
