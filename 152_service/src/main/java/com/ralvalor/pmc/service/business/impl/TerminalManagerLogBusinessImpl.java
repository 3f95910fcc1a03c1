/*
 * Stores and pages terminal management log rows in t_pmc_terminal_manager_log. Paging takes two
 * steps: getTerminalManagerLogSeqByImei picks one page of distinct instruction sequence numbers
 * for a device, newest first, and queryTerminalLogs loads every log row of the sequences it is
 * given. The output of the first fits the input of the second; COLUMNS aliases columns to
 * TerminalManagerLog properties for that second query.
 */
package com.ralvalor.pmc.service.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.bean.TerminalManagerLog;
import com.ralvalor.pmc.service.business.interfaces.TerminalManagerLogBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TerminalManagerLogBusinessImpl implements TerminalManagerLogBusiness {

    private Dao dao = Dao.use("db::pmc");

    private static final String COLUMNS = "SELECT n_id AS id, c_account AS account, c_instruction_seq AS instructionSeq,"
            + " n_create_time AS createTime, c_asset_identify AS assetIdentify, c_instruction_id AS instructionId,"
            + " n_instruction_time AS instructionTime, c_log_content AS logContent, n_result_status AS resultStatus"
            + " FROM t_pmc_terminal_manager_log ";

    @Override
    public void saveLog(TerminalManagerLog log) {
        // The asset identifier is bound under the name imei and lands in c_asset_identify.
        PmcSql.update(dao, "INSERT INTO t_pmc_terminal_manager_log (c_account, c_instruction_seq, n_create_time,"
                + " c_asset_identify, c_instruction_id, n_instruction_time, c_log_content, n_result_status)"
                + " VALUES (@account, @seq, @createTime, @imei, @instructionId, @instructionTime, @content, @status)",
                PmcSql.params("account", log.getAccount(), "seq", log.getInstructionSeq(), "createTime", log.getCreateTime(),
                        "imei", log.getAssetIdentify(), "instructionId", log.getInstructionId(),
                        "instructionTime", log.getInstructionTime(), "content", log.getLogContent(),
                        "status", log.getResultStatus()));
    }

    @Override
    public List<String> getTerminalManagerLogSeqByImei(String imei, int size, int number) {
        // number counts pages from 1, and values below 1 give the first page. Example: size 10,
        // number 3 gives offset 20, so LIMIT 20,10 returns sequences 21 to 30.
        int offset = Math.max(number - 1, 0) * size;
        // Grouping by sequence yields one entry per instruction, ranked by its latest
        // n_instruction_time, so several log rows of one instruction take a single page slot.
        List<Map<String, Object>> rows = dao.queryForList("SELECT c_instruction_seq AS seq, MAX(n_instruction_time) AS t"
                + " FROM t_pmc_terminal_manager_log WHERE c_asset_identify = @imei GROUP BY c_instruction_seq"
                + " ORDER BY t DESC LIMIT " + offset + "," + size, PmcSql.params("imei", imei));
        List<String> seqs = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            seqs.add((String) row.get("seq"));
        }
        return seqs;
    }

    @Override
    public List<TerminalManagerLog> queryTerminalLogs(List<String> seqs) {
        // Returns early because an empty IN list is not valid SQL.
        if (seqs == null || seqs.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder in = new StringBuilder();
        Map<String, Object> params = PmcSql.params();
        for (int i = 0; i < seqs.size(); i++) {
            // Each sequence gets its own placeholder: three seqs give IN (@s0,@s1,@s2) with s0, s1
            // and s2 in params, so the values are bound rather than pasted into the text.
            in.append(i == 0 ? "@s" : ",@s").append(i);
            params.put("s" + i, seqs.get(i));
        }
        // All rows of the chosen sequences come back newest first, interleaved across sequences.
        return dao.queryForList(TerminalManagerLog.class,
                COLUMNS + "WHERE c_instruction_seq IN (" + in + ") ORDER BY n_instruction_time DESC", params);
    }
}
