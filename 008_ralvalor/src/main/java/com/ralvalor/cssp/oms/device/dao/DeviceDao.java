/*
 * Reads devices, certificates, accounts and customers from four databases, and stores and updates
 * key re-sync records in a fifth table. Every query fills named @ parameters from a map or from
 * Sql params; only queryDevice chooses its WHERE column, from the search type. Re-sync records
 * follow a cycle: saveDeviceKey inserts a row, getDeviceKeyByCardno and queryDeviceKeysForAddOrDel
 * read rows back through the shared KEY_COLUMNS aliases mapped onto DeviceKeyInfo, and
 * updateDeviceKey changes the status and time of one row chosen by its id. queryCustomerId chains
 * two databases, using a card number found in one as the key into the other.
 */
package com.ralvalor.cssp.oms.device.dao;

import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.springframework.stereotype.Repository;

/**
 * Devices, certificates and unlock uids from the asset DB (db::acs), the owning account from
 * db::ums, the customer from db::amscore, and the key re-sync records in db::oms (t_oms_device_key).
 */
@Repository
public class DeviceDao {
    /**
     * Each handle is chosen by database name and stays fixed for the life of this repository.
     */
    private Dao acsDao = Dao.use("db::acs");
    private Dao amsCoreDao = Dao.use("db::amscore");
    private Dao umsDao = Dao.use("db::ums");
    private Dao omsDao = Dao.use("db::oms");

    /**
     * The aliases equal DeviceKeyInfo property names, so rows map onto it by name; the trailing
     * space lets callers append the WHERE clause directly.
     */
    private static final String KEY_COLUMNS = "SELECT n_id id, c_account account, c_cert cert, c_card_no cardno, n_opt opt, "
            + "n_status status, c_kuepri_enc kuepriEnc, n_kuep_id kuepId, c_kdep_cert_sn kdepCertSn, n_alg alg FROM t_oms_device_key ";

    /** Device rows, one per certificate; search type 1 card number, 2 serial code, 3 device identity (IMEI). */
    public List<Map<String, Object>> queryDevice(DeviceQueryBean queryBean) {
        // Both LEFT JOINs keep a device that has no chip row or no certificate, while a device
        // with two certificates yields two rows with the same asset columns; osName and osVersion
        // are always NULL from this query.
        StringBuilder sql = new StringBuilder("SELECT a.c_card_no cardNo, a.n_type assertType, a.c_serial_code serialCode, ")
                .append("a.n_time time, a.c_identity imei, ac.c_chip_code model, NULL osName, NULL osVersion, ")
                .append("a.c_serial_code snNo, c.n_ca_alg alg, c.n_cert_type certType, c.c_cert_sn sn ")
                .append("FROM t_asset a LEFT JOIN t_asset_chip ac ON ac.n_asset_id = a.n_id ")
                .append("LEFT JOIN t_cert c ON c.c_card_no = a.c_card_no WHERE ");
        Integer type = queryBean.getSearchType();
        // 1 matches the card number, 2 the serial code, and anything else, for example 0 or 3, the
        // device identity; a null type throws NullPointerException on unboxing.
        if (type == 1) {
            sql.append("a.c_card_no = @value");
        } else if (type == 2) {
            sql.append("a.c_serial_code = @value");
        } else {
            sql.append("a.c_identity = @value");
        }
        Map<String, Object> param = new HashMap<>();
        // A null search value binds as NULL, and "= NULL" matches no row, so the result is an
        // empty list.
        param.put("value", queryBean.getSearchValue());
        List<Map<String, Object>> rows = acsDao.queryForList(sql.toString(), param);
        // A device without certificates comes back as one row without alg / certType.
        for (Map<String, Object> r : rows) {
            // A null alg is read as no certificate: alg and certType both become 0 so callers can
            // always test a number, while sn stays null.
            if (r.get("alg") == null) {
                r.put("alg", 0);
                r.put("certType", 0);
            }
        }
        return rows;
    }

    public String queryAccountByCardNo(String cardNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("cardNo", cardNo);
        List<Map<String, Object>> rows = umsDao.queryForList("SELECT c_account FROM t_account_asset WHERE c_card_no = @cardNo", param);
        // Takes the first row returned; the query has no ORDER BY, so with several links the pick
        // is not fixed. Returns null when the card is linked to no account.
        return rows.isEmpty() ? null : (String) rows.get(0).get("c_account");
    }

    public List<Map<String, Object>> queryDeviceCert(String cardNo, boolean withCert) {
        Map<String, Object> param = new HashMap<>();
        param.put("cardNo", cardNo);
        // withCert adds the certificate body to the select list; false keeps the rows to alg,
        // certType and sn. An unknown card gives an empty list.
        return acsDao.queryForList("SELECT c_card_no cardNo, n_ca_alg alg, n_cert_type certType, c_cert_sn sn"
                + (withCert ? ", c_cert cert" : "") + " FROM t_cert WHERE c_card_no = @cardNo", param);
    }

    public Map<String, Object> queryCertBySN(String sn) {
        Map<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        List<Map<String, Object>> rows = acsDao.queryForList("SELECT c_cert cert FROM t_cert WHERE c_cert_sn = @sn", param);
        // Returns a map with the single key "cert" from the first matching row, or null when no
        // certificate has this serial number.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Map<String, Object> queryDeviceSN(String cardNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("cardNo", cardNo);
        // snNo and serialCode both carry c_serial_code, under two names; assertType is n_type.
        // Returns null when the card has no asset row.
        List<Map<String, Object>> rows = acsDao.queryForList("SELECT n_type assertType, c_serial_code snNo, c_serial_code serialCode "
                + "FROM t_asset WHERE c_card_no = @cardNo", param);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void saveDeviceKey(DeviceKeyInfo info) {
        // Inserts a new row on every call and never updates one, so repeated saves for the same
        // card and operation pile up; readers take the newest by n_id. The id of info is not used.
        Sql sql = Sqls.create("INSERT INTO t_oms_device_key(c_account, c_cert, c_card_no, n_opt, n_status, c_kuepri_enc, "
                + "n_kuep_id, c_kdep_cert_sn, n_alg, n_time) VALUES(@account, @cert, @cardno, @opt, @status, @kuepriEnc, "
                + "@kuepId, @kdepCertSn, @alg, @time)");
        sql.params().set("account", info.getAccount()).set("cert", info.getCert()).set("cardno", info.getCardno())
                .set("opt", info.getOpt()).set("status", info.getStatus()).set("kuepriEnc", info.getKuepriEnc())
                .set("kuepId", info.getKuepId()).set("kdepCertSn", info.getKdepCertSn()).set("alg", info.getAlg())
                .set("time", System.currentTimeMillis());
        omsDao.execute(sql);
    }

    /** Latest record of the card for the operation. */
    public DeviceKeyInfo getDeviceKeyByCardno(String cardno, Integer opt) {
        Map<String, Object> param = new HashMap<>();
        param.put("cardno", cardno);
        param.put("opt", opt);
        // ORDER BY n_id DESC puts the most recent insert first when ids grow with inserts; the
        // result is null when the card has no record for that operation.
        List<DeviceKeyInfo> list = omsDao.queryForList(DeviceKeyInfo.class,
                KEY_COLUMNS + "WHERE c_card_no = @cardno AND n_opt = @opt ORDER BY n_id DESC", param);
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateDeviceKey(DeviceKeyInfo info) {
        // Only status and time change, on the row whose n_id equals info's id, so info must come
        // from a read that filled id; a null id matches no row.
        Sql sql = Sqls.create("UPDATE t_oms_device_key SET n_status = @status, n_time = @time WHERE n_id = @id");
        sql.params().set("status", info.getStatus()).set("time", System.currentTimeMillis()).set("id", info.getId());
        omsDao.execute(sql);
    }

    public List<DeviceKeyInfo> queryDeviceKeysForAddOrDel(Integer status, Integer opt) {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("opt", opt);
        // Oldest first by n_id; for example status IS_NOT_EXECUTE (0) with opt OPT_ADD (1) lists
        // the uploads still to do.
        return omsDao.queryForList(DeviceKeyInfo.class, KEY_COLUMNS + "WHERE n_status = @status AND n_opt = @opt ORDER BY n_id", param);
    }

    /** Customer of the card whose unlock uid this is (card from db::acs, customer from db::amscore). */
    public Long queryCustomerId(String uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        // First step maps the unlock uid to a card number; an unknown uid returns null before the
        // second database is touched.
        List<Map<String, Object>> rows = acsDao.queryForList("SELECT c_card_no FROM t_terminal_unlock_code WHERE c_card_uid = @uid", param);
        if (rows.isEmpty()) {
            return null;
        }
        // The same map is reused, so it still holds uid; the second query reads only cardNo.
        param.put("cardNo", rows.get(0).get("c_card_no"));
        rows = amsCoreDao.queryForList("SELECT n_customer_id customerId FROM t_asset_info WHERE c_card_no = @cardNo", param);
        // A card missing from t_asset_info and a NULL customer both give null.
        if (rows.isEmpty() || rows.get(0).get("customerId") == null) {
            return null;
        }
        // Read through Number so whatever numeric type the row holds becomes a Long.
        return ((Number) rows.get(0).get("customerId")).longValue();
    }
}
