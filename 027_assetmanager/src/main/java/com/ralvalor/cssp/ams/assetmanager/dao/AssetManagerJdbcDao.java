/*
 * Reads and writes the asset-management tables (chip and card assets, phone details, certificates,
 * unlock codes, backup cards, customers, projects, orders and activation logs) through
 * named-parameter SQL. Most writers build one statement plus one MapSqlParameterSource per row and
 * hand the array to the inherited addOrUpdate. Readers bind lists to IN placeholders or append OR
 * terms after a 1=0 seed, and they map rows with BeanPropertyRowMapper or with callback RowMappers
 * that fill caller maps. Import flows depend on call order: customers, then projects keyed
 * "project|customer", then orders are found or created to get ids, and asset inserts are followed
 * by a reselect of the new ids so link rows can be written. Most writers lowercase card
 * identifiers before storing or matching them. Apart from the second-database Dao handle, no state
 * is kept between calls.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.bean.CertInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AccountBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ProjectCustomerBean;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetHistory;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TBakcardInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TBakcardInfoHistory;
import com.ralvalor.cssp.ams.assetmanager.utils.AMSLogRecord;
import com.ralvalor.cssp.ams.assetmanager.utils.Constants;
import com.ralvalor.cssp.ams.customer.util.CertUtil;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.util.DateTimeUtil;

import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Spring repository whose SQL helpers (queryForList, addOrUpdate, deleteBySql, executeSql,
 * queryForLong) and logger come from BaseJdbcDao. Every statement here except those sent through
 * the dao field runs on the data source that base class uses.
 */
@Repository
public class AssetManagerJdbcDao extends BaseJdbcDao {

    /**
     * Handle to a second database, selected by the name string and created once per instance. Only
     * queryufDbByOrderCodes and queryufOrdersDb use it, and both send plain SQL text with no bound
     * parameters.
     */
    private Dao dao = Dao.use("db::u8");
    
    /**
     * Marks the activation-log rows of the given cards as status 2 and stamps the sync time. The
     * millisecond timestamp is concatenated into the SQL text while the buffer is built, so every
     * row in the batch gets the same value. Null or empty input skips the database. Otherwise one
     * parameter set per card is batched, and a card with several log rows has all of them updated.
     */
    public void updateActivateLogStatus(List<String> cardNos) {
        StringBuffer sqlBuffer = new StringBuffer(" UPDATE t_activate_log SET n_status = 2,n_synch_time = "+System.currentTimeMillis());
        sqlBuffer.append(" WHERE c_card_no = :cardNo");
        if(cardNos != null && cardNos.size() > 0) {
            MapSqlParameterSource[] params = new MapSqlParameterSource[cardNos.size()];
            for(int i=0;i<cardNos.size();i++) {
                params[i] = new MapSqlParameterSource().addValue("cardNo", cardNos.get(i));
            }
            addOrUpdate(sqlBuffer.toString(), params);
        }
    }
    
    /**
     * Sets n_status to 1 on the asset rows of the given cards, one parameter set per card. Null or
     * empty input does nothing, and a card with no asset row updates zero rows.
     */
    public void updateAssetInfoStatus(List<String> cardNos) {
        StringBuffer sqlBuffer = new StringBuffer(" UPDATE t_asset_info SET n_status = 1");
        sqlBuffer.append(" WHERE c_card_no = :cardNo");
        if(cardNos != null && cardNos.size() > 0) {
            MapSqlParameterSource[] params = new MapSqlParameterSource[cardNos.size()];
            for(int i=0;i<cardNos.size();i++) {
                params[i] = new MapSqlParameterSource().addValue("cardNo", cardNos.get(i));
            }
            addOrUpdate(sqlBuffer.toString(), params);
        }
    }
    
    /**
     * Lists assets whose card has an activation-log row with n_status "1" and the report-result
     * activate status; updateActivateLogStatus later moves those log rows to status 2. Because the
     * join is inner, an asset with two matching log rows is returned twice, and an asset with no
     * log row never appears. Column aliases match AmsAsset property names so BeanPropertyRowMapper
     * can fill them.
     */
    public List<AmsAsset> findunSyncAssetInfoCardnos() {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType, info.c_card_no AS cardNo, ");
        sqlBuffer.append(" info.c_serial_code AS serialCode,info.n_time AS time,info.c_relation_asset_identify AS relationAssetIdentify");
        sqlBuffer.append(" FROM t_asset_info info ");
        sqlBuffer.append(" JOIN t_activate_log log ON log.c_card_no = info.c_card_no ");
        sqlBuffer.append(" WHERE log.n_status = :status AND log.n_activate_status = :activateStatus");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("status", "1");
        params.addValue("activateStatus", Constants.ACTIVATE_REPORT_RESULT);
        return queryForList(sqlBuffer.toString(), params, new BeanPropertyRowMapper(
                AmsAsset.class));
    }
    
    /**
     * Fetches phone details joined with their asset for the given cards. The WHERE clause starts
     * with the always-false 1=0 and adds one OR term per card with a numbered placeholder, so
     * ["a","b"] gives WHERE 1=0 OR asset.c_card_no = :cardno0 OR asset.c_card_no = :cardno1. An
     * empty list therefore matches no rows instead of all rows. The list must not be null.
     */
    public List<AmsAssetMobilesInfo> findAmsAssetMobilesByCardNos(List<String> unSyncCardNos){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT mobile.n_asset_id AS assetId,mobile.c_model AS model,mobile.c_os_name AS osName, ");
        sqlBuffer.append(" mobile.c_os_version AS osVersion,mobile.c_chip_code AS chipCode,mobile.c_imei AS imei,asset.c_card_no AS cardno,c_sn_no AS snNo, ");
        sqlBuffer.append(" asset.c_cos_version AS cosVersion ");
        sqlBuffer.append(" FROM t_asset_mobiles_info mobile ");
        sqlBuffer.append(" JOIN t_asset_info asset ON asset.n_id = mobile.n_asset_id ");
        sqlBuffer.append(" WHERE 1=0");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        for(int i=0; i< unSyncCardNos.size(); i++){
            sqlBuffer.append(" OR asset.c_card_no = :cardno" + i + " ");
            parameter.addValue("cardno" + i, unSyncCardNos.get(i));
        }
        return queryForList(sqlBuffer.toString(), parameter, new BeanPropertyRowMapper(
                AmsAssetMobilesInfo.class));
    }
    
    /**
     * Reads every certificate row for the given cards with the same 1=0 plus numbered-OR pattern,
     * so an empty list yields an empty result. A card with several certificates contributes one
     * element per certificate.
     */
    public List<AmsCertInfo> findCertsByCardNos(List<String> unSyncCardNos){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT cert.c_card_no AS cardNo,cert.c_cert_sn AS certSn, ");
        sqlBuffer.append(" cert.n_ca_alg AS caAlg,cert.n_cert_type AS certType,cert.n_cert_state AS certState, ");
        sqlBuffer.append(" cert.c_cert AS cert,cert.c_public_key AS publicKey,cert.n_not_before AS notBefore,cert.n_not_after AS notAfter ");
        sqlBuffer.append(" FROM t_cert_info cert ");
        sqlBuffer.append(" WHERE 1=0");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        for(int i=0; i< unSyncCardNos.size(); i++){
            sqlBuffer.append(" OR cert.c_card_no = :cardno" + i + " ");
            parameter.addValue("cardno" + i, unSyncCardNos.get(i));
        }
        return queryForList(sqlBuffer.toString(), parameter, new BeanPropertyRowMapper(
                AmsCertInfo.class));
    }
    
    /**
     * Reads the unlock-code rows of the given cards with the same OR-chain pattern; empty input
     * returns no rows.
     */
    public List<AmsTerminalUnlockCode> findTerminalUnlockCodeByCardNos(List<String> unSyncCardNos){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_card_no AS cardNo,c_card_uid AS cardUid,c_unlock_code AS unlockCode,c_disk_code AS diskCode,n_time AS time ");
        sqlBuffer.append(" FROM t_terminal_unlock_code ");
        sqlBuffer.append(" WHERE 1=0");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        for(int i=0; i< unSyncCardNos.size(); i++){
            sqlBuffer.append(" OR c_card_no = :cardno" + i + " ");
            parameter.addValue("cardno" + i, unSyncCardNos.get(i));
        }
        return queryForList(sqlBuffer.toString(), parameter, new BeanPropertyRowMapper(
                AmsTerminalUnlockCode.class));
    }
    
    /**
     * Inserts certificates for cards that already have certificate info, reusing each card's
     * stored record id from certMap (as built by findCertInfos) rather than a new one. It walks
     * the map card by card and builds, for each CertBean, one insert parameter set and one
     * matching AmsCertInfo, which it returns so callers can forward what was written. When datas
     * is empty nothing is written and an empty list comes back.
     */
    public List<AmsCertInfo> updateCerts(Map<String, List<CertBean>> datas, Map<String, CertInfo> certMap) {
        List<AmsCertInfo> amsCertList = new ArrayList<>();
        AmsCertInfo amsCert = null;
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO t_cert_info(n_record_id, c_card_no, c_cert_sn, n_ca_alg,");
        sql.append(" n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after) VALUES(");
        sql.append(":recordId, :cardNo, :certSn, :caAlg, :certType, :certState, :cert,");
        sql.append(" :publicKey, :notBefore, :notAfter)");
        // The parameter array has four slots per card key. index fills it from zero in visiting
        // order across all cards, so two cards with four certificates each occupy slots 0 to 7.
        MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()*4];
        MapSqlParameterSource parameter = null;
        List<CertBean> certList = null;
        CertInfo info = null;
        int index = 0;
        if(!datas.isEmpty()) {
            for(String cardNo:datas.keySet()) {
                certList = datas.get(cardNo);
                // certMap must hold every card key of datas, because the record id is read from it
                // for each certificate.
                info = certMap.get(cardNo);
                for(int i=0;i<certList.size();i++,index++) {
                    CertBean certBean = certList.get(i);
                    parameter = new MapSqlParameterSource();
                    amsCert = new AmsCertInfo();
                    parameter.addValue("recordId", info.getRecordId());
                    // The card number is lowercased in both the insert and the returned bean,
                    // matching how the other methods here compare identifiers.
                    parameter.addValue("cardNo", cardNo.toLowerCase());
                    parameter.addValue("certSn", certBean.getSn());
                    parameter.addValue("caAlg", certBean.getCaAlg());
                    parameter.addValue("certType", certBean.getCertType());
                    parameter.addValue("certState", certBean.getCertState());
                    parameter.addValue("cert", certBean.getCert());
                    parameter.addValue("publicKey", certBean.getPublicKey());
                    parameter.addValue("notBefore", certBean.getBefore());
                    parameter.addValue("notAfter", certBean.getAfter());
                    params[index] = parameter;
                    amsCert.setCardNo(cardNo.toLowerCase());
                    amsCert.setCertSn(certBean.getSn());
                    amsCert.setCaAlg(certBean.getCaAlg());
                    amsCert.setCertType(certBean.getCertType());
                    amsCert.setCertState(certBean.getCertState());
                    amsCert.setCert(certBean.getCert());
                    amsCert.setPublicKey(certBean.getPublicKey());
                    amsCert.setNotBefore(certBean.getBefore());
                    amsCert.setNotAfter(certBean.getAfter());
                    amsCertList.add(amsCert);
                }
            }
            addOrUpdate(sql.toString(), params);
        }
        return amsCertList;
    }
    
    /**
     * Selects certificates flagged with n_sync_change_status "1"; updateCertSyncStatus moves them
     * to 2 once they have been handled.
     */
    public List<AmsCertInfo> findunSyncCertInfo(){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT cert.c_card_no AS cardNo,cert.c_cert_sn AS certSn, ");
        sqlBuffer.append(" cert.n_ca_alg AS caAlg,cert.n_cert_type AS certType,cert.n_cert_state AS certState, ");
        sqlBuffer.append(" cert.c_cert AS cert,cert.c_public_key AS publicKey,cert.n_not_before AS notBefore,cert.n_not_after AS notAfter ");
        sqlBuffer.append(" FROM t_cert_info cert ");
        sqlBuffer.append(" WHERE cert.n_sync_change_status = :changeStatus ");
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("changeStatus", "1");
        return queryForList(sqlBuffer.toString(), param, new BeanPropertyRowMapper(
                AmsCertInfo.class));
    }
    
    /**
     * Sets the sync status to 2 for each certificate's card. The update is keyed by card number
     * only, so all certificate rows of that card are marked. A card listed once per certificate is
     * updated repeatedly with the same result. Null or empty input does nothing.
     */
    public void updateCertSyncStatus(List<AmsCertInfo> list) {
        StringBuffer sqlBuffer = new StringBuffer(" UPDATE t_cert_info SET n_sync_change_status = 2");
        sqlBuffer.append(" WHERE c_card_no = :cardNo");
        if(list != null && list.size() > 0) {
            MapSqlParameterSource[] params = new MapSqlParameterSource[list.size()];
            int index = 0;
            for(AmsCertInfo cert: list) {
                params[index++] = new MapSqlParameterSource().addValue("cardNo", cert.getCardNo());
            }
            addOrUpdate(sqlBuffer.toString(), params);
        }
    }

    /**
     * Returns the identifiers from the list that already have an asset row, one string per
     * matching row, so callers can split their input into new and existing assets. The whole list
     * is bound to the single IN placeholder.
     */
    public List<String> checkAssetExist(List<String> identifyList) {
        String sql = "SELECT c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        return queryForList(sql, params, new RowMapper<String>() {

            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_asset_identify");
            }
        });
    }

    /**
     * Returns the card numbers from the list that already have an unlock-code row; a card with
     * several such rows appears several times.
     */
    public List<String> checkUnLockExist(List<String> cardNoList) {
        String sql = "SELECT c_card_no FROM t_terminal_unlock_code WHERE c_card_no IN (:cardNoList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNoList", cardNoList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_card_no");
            }
        });
    }
    
    /**
     * Returns the card numbers from the list that have at least one certificate. Each certificate
     * row yields one element, so duplicates are expected.
     */
    public List<String> checkCertExist(List<String> cardNoList) {
        String sql = "SELECT c_card_no FROM t_cert_info WHERE c_card_no IN (:cardNoList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNoList", cardNoList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_card_no");
            }
        });
    }

    /**
     * Returns the values from the list that some asset already names as its related asset, that
     * is, identifiers already taken as another asset's partner.
     */
    public List<String> checkRelationExist(List<String> relationCardNo) {
        String sql = "SELECT c_relation_asset_identify FROM t_asset_info WHERE c_relation_asset_identify IN (:relationCardNo)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("relationCardNo", relationCardNo);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_relation_asset_identify");
            }
        });
    }

    /**
     * Returns the identifiers from the list whose asset exists and has no related asset yet. NULL
     * and the empty string both count as unlinked, so either stored form passes.
     */
    public List<String> checkRelationCardNoExist(List<String> relationCardNo) {
        String sql = "SELECT c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:relationCardNo)"
                + " AND (c_relation_asset_identify IS NULL OR c_relation_asset_identify = '')";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("relationCardNo", relationCardNo);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_asset_identify");
            }
        });
    }

    /**
     * Imports phones and their optional USB-key partners from parsed spreadsheet arrays. Phones in
     * datas get the given asset type, serial code and partner. Entries in tempUsbKey are updated
     * as type 4 with norms and pointed back at their phone, and then phone detail rows are
     * inserted. Every updated identifier is returned lowercased. Empty datas writes nothing and
     * returns an empty list.
     */
    public List<String> saveMobiles(List<String[]> datas, Map<String, String[]> temp,
            Map<String, String[]> tempUsbKey, int assetType) {
        List<String> cardNoList = new ArrayList<>();
        String[] item = null;
        String cardNo = null;
        MapSqlParameterSource[] paramUsbKeys;
        int i = 0;
        StringBuffer sql = new StringBuffer();
        MapSqlParameterSource parameter = null;
        MapSqlParameterSource[] params;
        if(!datas.isEmpty()) {
            StringBuffer sqlAssetPhone = new StringBuffer();
            sqlAssetPhone.append("UPDATE t_asset_info SET c_asset_type = :assetType, c_serial_code = :serialCode,")
                    .append(" c_relation_asset_identify = :relationIdentify")
                    .append(" WHERE c_asset_identify = :identify");
            params = new MapSqlParameterSource[datas.size()];
            for(i=0; i<params.length; i++) {
                item = datas.get(i);
                cardNo = item[0].toLowerCase();
                parameter = new MapSqlParameterSource();
                parameter.addValue("assetType", assetType);
                parameter.addValue("serialCode", item[1]);
                // A blank partner column is stored as NULL; a present one is lowercased to match
                // stored identifiers.
                parameter.addValue("relationIdentify", StringUtils.isNotBlank(item[2])
                        ? item[2].toLowerCase() : null);
                parameter.addValue("identify", cardNo);
                params[i] = parameter;
                cardNoList.add(cardNo);
            }
            addOrUpdate(sqlAssetPhone.toString(), params);
            if(tempUsbKey != null && tempUsbKey.size()>0) {
                StringBuffer sqlAssetUsb = new StringBuffer();
                sqlAssetUsb.append("UPDATE t_asset_info SET c_asset_type = :assetType, c_serial_code = :serialCode, c_norms = :norms,")
                        .append(" c_relation_asset_identify = :relationIdentify")
                        .append(" WHERE c_asset_identify = :identify");
                // The USB-key map is keyed by the key's own identifier, and item[0] names the
                // phone it belongs to; item[3] and item[4] supply the serial code and norms. i is
                // reset because it was the loop counter of the phone batch.
                paramUsbKeys = new MapSqlParameterSource[tempUsbKey.size()];i = 0;
                for(String key:tempUsbKey.keySet()) {
                    item = tempUsbKey.get(key);
                    cardNo = key.toLowerCase();
                    parameter = new MapSqlParameterSource();
                    parameter.addValue("assetType", 4);
                    parameter.addValue("serialCode", item[3]);
                    parameter.addValue("relationIdentify", item[0].toLowerCase());
                    parameter.addValue("identify", cardNo);
                    parameter.addValue("norms", item[4]);
                    paramUsbKeys[i] = parameter;
                    i++;
                    cardNoList.add(cardNo);
                }
                addOrUpdate(sqlAssetUsb.toString(), paramUsbKeys);
            }
            sql = new StringBuffer();
            // The lookup runs after both updates and reads the database-assigned n_id and
            // n_record_id that the detail rows need. Rows are found only for keys of temp that
            // equal stored identifiers, which are lowercased on write.
            sql.append("SELECT n_id, c_asset_identify, n_record_id FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
            parameter = new MapSqlParameterSource();
            parameter.addValue("identifyList", new ArrayList<>(temp.keySet()));
            final List<MapSqlParameterSource> paramList = new ArrayList<>();
            // This mapper is used only for its side effect. Each row is matched to its spreadsheet
            // columns in temp (item[5] IMEI, item[6] serial number, item[7] model) and one
            // detail-row parameter set is collected; mapRow returns null and the returned list is
            // discarded.
            queryForList(sql.toString(), parameter, new RowMapper<String>() {
                    MapSqlParameterSource parameter = null;
                    String[] item = null;
                    String identify = null;
                    Long recordId = null;
                    long id = 0L;
                    
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        id = rs.getLong("n_id");
                        identify = rs.getString("c_asset_identify");
                        // getLong returns 0 for a NULL n_record_id, so a missing record id is
                        // written as 0 in the detail row.
                        recordId = rs.getLong("n_record_id");
                        item = temp.get(identify);
                        parameter = new MapSqlParameterSource();
                        parameter.addValue("assetId", id);
                        parameter.addValue("recordId", recordId);
                        parameter.addValue("imei", item[5]);
                        parameter.addValue("model", item[7]);
                        parameter.addValue("snNo", item[6]);
                        paramList.add(parameter);
                        return null;
                    }
            });
            StringBuffer insertSql = new StringBuffer();
            insertSql.append("INSERT INTO t_asset_mobiles_info(n_asset_id, n_record_id, c_model, c_imei, c_sn_no)");
            insertSql.append(" VALUES(:assetId, :recordId, :model, :imei, :snNo)");
            // The batch size equals the number of asset rows found, not the size of temp; an
            // identifier with no asset row gets no detail row.
            MapSqlParameterSource[] param = new MapSqlParameterSource[paramList.size()];
            addOrUpdate(insertSql.toString(), paramList.toArray(param));
        }
        return cardNoList;
    }

    /**
     * Imports chip assets in two steps: one insert per spreadsheet row, then a reselect of the new
     * ids to link each asset to its order in t_order_asset. Columns are [0] identifier, [1] COS
     * version, [2] production time, [3] factory date, [4] project text that contains the order
     * name, [5] customer name, and [6] to [8] senior public key, firmware and init script.
     * customerInfo and orderInfo map names to ids created earlier, and orderTypeMap gives each
     * card's order-type prefix.
     */
    public void saveChipAsset(List<String[]> datas, final Map<String, String[]> temp, final Map<String, Long> orderInfo,
            final Map<String, Long> customerInfo, int type, boolean status1, long recordId, 
            Map<String, String> orderTypeMap, Map<String, String> correctOrderStateMap) {
        String[] item = null;
        MapSqlParameterSource parameter = null;
        final Map<String, String> orderMap = new HashMap<>();
        String orderName = null;
        if(!datas.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO t_asset_info(c_asset_identify, n_customer_id, n_record_id, c_asset_type, c_card_no,");
            sql.append(" n_production_time, n_time, n_status, c_cos_version, c_senior_public, c_firmware_version, c_init_script)");
            sql.append(" VALUES(:identify, :customerId, :recordId, :assetType, :cardNo, :productionTime,");
            sql.append(" :time, :status, :cosVersion, :seniorPublic, :firmwareVersion, :initScript)");
            MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()];
            for(int i=0; i<params.length; i++) {
                item = datas.get(i);
                String orderType = orderTypeMap.get(item[0].toLowerCase());
                // The order name is cut out of the trimmed project column. It starts right after
                // the card's order-type prefix and runs for the length CUSTOMER_ORDER_TYPE gives
                // that prefix; for a 2-character prefix mapped to length 10, characters 2 through
                // 11 are taken. orderMap keeps the name per card for the link step.
                orderMap.put(item[0].toLowerCase(),item[4].trim().substring(
                                orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType)));
                orderName = item[4].trim().substring(
                        orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType));
                parameter = new MapSqlParameterSource();
                parameter.addValue("identify", item[0].toLowerCase());
                parameter.addValue("customerId", customerInfo.get(item[5].trim()));
                parameter.addValue("recordId", recordId);
                parameter.addValue("assetType", type);
                parameter.addValue("cardNo", item[0].toLowerCase());
                parameter.addValue("productionTime", DateTimeUtil.dateTimeStrToLong(item[2]));
                parameter.addValue("time", DateTimeUtil.getStartTime(item[3]));
                // Asset status is "1" when the order's state in correctOrderStateMap is "1", and
                // "2" for any other state. The order name must be present in that map.
                parameter.addValue("status", (correctOrderStateMap.get(orderName).equals("1")?"1":"2"));
                parameter.addValue("cosVersion", item[1]);
                parameter.addValue("seniorPublic", item[6]);
                parameter.addValue("firmwareVersion", item[7]);
                parameter.addValue("initScript", item[8]);
                params[i] = parameter;
                
                // One log record per imported asset, with type 4, the lowercased identifier and
                // the asset type. It is emitted inside the loop, before the batch insert runs.
                Map<String,Object> logMap = new HashMap<String, Object>();
                 logMap.put("logType", 4);
                 logMap.put("AssetId", item[0].toLowerCase());
                 logMap.put("AssetType", type);
                 AMSLogRecord.logRecord(logMap);
            }
            addOrUpdate(sql.toString(), params);
            sql = new StringBuffer();
            // Ids are assigned by the database, so they are read back after the insert. Rows are
            // found only for keys of temp that equal the lowercased identifiers just inserted.
            sql.append("SELECT n_id, c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
            parameter = new MapSqlParameterSource();
            parameter.addValue("identifyList", new ArrayList<>(temp.keySet()));
            final List<MapSqlParameterSource> paramList = new ArrayList<>();
            queryForList(sql.toString(), parameter, new RowMapper<String>() {
                    MapSqlParameterSource parameter = null;
                    String identify = null;
                    long id = 0L;
                    
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        id = rs.getLong("n_id");
                        identify = rs.getString("c_asset_identify");
                        parameter = new MapSqlParameterSource();
                        // orderMap turns the identifier into its order name and orderInfo turns
                        // that into the order id; an identifier missing from orderMap gives a null
                        // order id.
                        parameter.addValue("orderId", orderInfo.get(orderMap.get(identify)));
                        parameter.addValue("assetId", id);
                        paramList.add(parameter);
                        return null;
                    }
            });
            StringBuffer sqlOrderAsset = new StringBuffer();
            sqlOrderAsset.append("INSERT INTO t_order_asset(n_order_id, n_asset_id)");
            sqlOrderAsset.append(" VALUES(:orderId, :assetId)");
            MapSqlParameterSource[] param = new MapSqlParameterSource[paramList.size()];
            addOrUpdate(sqlOrderAsset.toString(), paramList.toArray(param));
        }
    }

    /**
     * Inserts one unlock-code row per array (identifier, card UID, unlock code, disk code) under
     * the given record id and returns matching beans. One timestamp is taken before the loop and
     * used for every row and bean, so the whole batch shares a single n_time. Empty input writes
     * nothing and returns an empty list.
     */
    public List<AmsTerminalUnlockCode> saveUnLock(List<String[]> datas, long recordId) {
        List<AmsTerminalUnlockCode> terminalUnlockCodeList = new ArrayList<>();
        AmsTerminalUnlockCode terminalUnlockCode = null;
        if(!datas.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO t_terminal_unlock_code(n_record_id, c_card_no, c_card_uid,");
            sql.append(" c_unlock_code, c_disk_code, n_time) VALUES(:recordId, :cardNo, :cardUId, :unLockCode, :diskCode, :time)");
            MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()];
            String[] item = null;
            long nowTime = System.currentTimeMillis();
            MapSqlParameterSource parameter = null;
            for(int i=0; i<params.length; i++) {
                item = datas.get(i);
                parameter = new MapSqlParameterSource();
                parameter.addValue("recordId", recordId);
                parameter.addValue("cardNo", item[0].toLowerCase());
                parameter.addValue("cardUId", item[1]);
                parameter.addValue("unLockCode", item[2]);
                parameter.addValue("diskCode", item[3]);
                parameter.addValue("time", nowTime);
                params[i] = parameter;
                terminalUnlockCode = new AmsTerminalUnlockCode();
                terminalUnlockCode.setCardNo(item[0].toLowerCase());
                terminalUnlockCode.setCardUid(item[1]);
                terminalUnlockCode.setUnlockCode(item[2]);
                terminalUnlockCode.setTime(nowTime);
                terminalUnlockCode.setDiskCode(item[3]);
                terminalUnlockCodeList.add(terminalUnlockCode);
            }
            addOrUpdate(sql.toString(), params);
        }
        return terminalUnlockCodeList;
    }

    /**
     * Inserts all certificates of all cards under one caller-supplied record id and returns an
     * AmsCertInfo per inserted row, in insertion order. Like updateCerts, it sizes the batch at
     * four slots per card and packs rows with a running index; the only difference is where the
     * record id comes from.
     */
    public List<AmsCertInfo> saveCert(Map<String, List<CertBean>> datas, long recordId) {
        List<AmsCertInfo> amsCertList = new ArrayList<>();
        AmsCertInfo amsCert = null;
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO t_cert_info(n_record_id, c_card_no, c_cert_sn, n_ca_alg,");
        sql.append(" n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after) VALUES(");
        sql.append(" :recordId, :cardNo, :certSn, :caAlg, :certType, :certState, :cert,");
        sql.append(" :publicKey, :notBefore, :notAfter)");
        MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()*4];
        MapSqlParameterSource parameter = null;
        List<CertBean> certList = null;
        int index = 0;
        if(!datas.isEmpty()) {
            for(String cardNo:datas.keySet()) {
                certList = datas.get(cardNo);
                for(int i=0;i<certList.size();i++,index++) {
                    CertBean certBean = certList.get(i);
                    parameter = new MapSqlParameterSource();
                    parameter.addValue("recordId", recordId);
                    parameter.addValue("cardNo", cardNo.toLowerCase());
                    parameter.addValue("certSn", certBean.getSn());
                    parameter.addValue("caAlg", certBean.getCaAlg());
                    parameter.addValue("certType", certBean.getCertType());
                    parameter.addValue("certState", certBean.getCertState());
                    parameter.addValue("cert", certBean.getCert());
                    parameter.addValue("publicKey", certBean.getPublicKey());
                    parameter.addValue("notBefore", certBean.getBefore());
                    parameter.addValue("notAfter", certBean.getAfter());
                    params[index] = parameter;
                    amsCert = new AmsCertInfo();
                    amsCert.setCardNo(cardNo.toLowerCase());
                    amsCert.setCertSn(certBean.getSn());
                    amsCert.setCaAlg(certBean.getCaAlg());
                    amsCert.setCertType(certBean.getCertType());
                    amsCert.setCertState(certBean.getCertState());
                    amsCert.setCert(certBean.getCert());
                    amsCert.setPublicKey(certBean.getPublicKey());
                    amsCert.setNotBefore(certBean.getBefore());
                    amsCert.setNotAfter(certBean.getAfter());
                    amsCertList.add(amsCert);
                }
            }
            addOrUpdate(sql.toString(), params);
        }
        return amsCertList;
    }

    /**
     * Maps each card number to a CertInfo holding that card's stored record id. Card terms are
     * ORed inside parentheses after 1=0, so the optional algorithm filter applies to all of them:
     * two cards with algType 2 give (1=0 OR c_card_no = :cardno0 OR c_card_no = :cardno1) AND
     * n_ca_alg = :algType. With several rows per card, the last row read wins the map entry. A
     * null or empty card list gives an empty map.
     */
    public Map<String, CertInfo> findCertInfos(List<String> cardNos, Integer algType) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_card_no AS cardno,n_record_id AS recordId FROM t_cert_info WHERE (1=0 ");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        if(cardNos != null && cardNos.size() > 0) {
            for (int i = 0; i < cardNos.size(); i++) {
                sqlBuffer.append(" OR c_card_no = :cardno" + i + " ");
                parameter.addValue("cardno" + i, cardNos.get(i));
            }
        }
        sqlBuffer.append(")");
        if(null != algType) {
            sqlBuffer.append(" AND n_ca_alg =:algType ");
            parameter.addValue("algType", algType);
        }
        List<CertInfo> certInfos = queryForList(sqlBuffer.toString(), parameter,
                new BeanPropertyRowMapper(CertInfo.class));
        Map<String, CertInfo> map = new HashMap<>();
        if (certInfos != null && certInfos.size() > 0) {
            for (CertInfo info : certInfos) {
                map.put(info.getCardno(), info);
            }
        }
        return map;
    }

    /**
     * Deletes the certificate rows of the listed cards, optionally limited to one algorithm. It
     * uses the same parenthesised 1=0 OR chain, so a null or empty list deletes nothing rather
     * than every row.
     */
    public void deleteCerts(List<String> cardNos, Integer algType) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" DELETE FROM t_cert_info WHERE (1=0");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        if(cardNos != null && cardNos.size() > 0) {
            for (int i = 0; i < cardNos.size(); i++) {
                sqlBuffer.append(" OR c_card_no = :cardno" + i + " ");
                parameter.addValue("cardno" + i, cardNos.get(i));
            }
        }
        sqlBuffer.append(")");
        if(null != algType) {
            sqlBuffer.append(" AND n_ca_alg =:algType ");
            parameter.addValue("algType", algType);
        }
        deleteBySql(sqlBuffer.toString(), parameter);
    }

    /**
     * Returns the card UIDs from the list that already appear in an unlock-code row.
     */
    public List<String> checkUidExist(ArrayList<String> uidList) {
        String sql = "SELECT c_card_uid FROM t_terminal_unlock_code WHERE c_card_uid IN (:uidList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("uidList", uidList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_card_uid");
            }
        });
    }
    
    /**
     * Returns the phone serial numbers from the list that already appear in phone detail rows.
     */
    public List<String> checkMobileSnExist(ArrayList<String> snList) {
        String sql = "SELECT c_sn_no FROM t_asset_mobiles_info WHERE c_sn_no IN (:snList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("snList", snList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_sn_no");
            }
        });
    }

    /**
     * 查询芯片类型的资产是否存在
     * @param identifyList
     * @return
     */
    public Map<String, Integer> queryAssetChip(List<String> identifyList) {
        // Presence map: each identifier from the list whose row has asset type 6 maps to 1, and
        // all others are absent. Callers test it with containsKey or a null check.
        Map<String, Integer> map = new HashMap<>();
        String sql = "SELECT c_asset_identify AS assetIdentify FROM t_asset_info "
                + "WHERE c_asset_identify IN (:identifyList) AND c_asset_type = :assetType";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        params.addValue("assetType", 6);
        List<TAssetInfo> assetInfos = queryForList(sql, params,
                new BeanPropertyRowMapper<>(TAssetInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(TAssetInfo info: assetInfos) {
                map.put(info.getAssetIdentify(), 1);
            }
        }
        return map;
    }

    /**
     * 检查非芯片类型的资产是否存在
     * @param identifyList
     * @return
     */
    public List<String> checkAssetUnChipExist(ArrayList<String> identifyList) {
        // Uses the opposite filter to queryAssetChip: returns identifiers from the list that exist
        // with any asset type other than 6.
        String sql = "SELECT c_asset_identify FROM t_asset_info "
                + "WHERE c_asset_identify IN (:identifyList) AND c_asset_type != :assetType";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        params.addValue("assetType", 6);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_asset_identify");
            }
        });
    }
    
    /**
     * @param datas
     * @param type
     * @param recordId
     * @return 已更新资产的cardNo
     */
    public List<String> updateAssetInfo(List<String[]> datas, int type, long recordId) {
        // An incoming type 10 is stored as 8; every other type is written unchanged.
        if(type == 10) {
            type = 8;
        }
        // Updates type, serial code (item[1]) and norms (item[2]) for each row keyed by the
        // lowercased item[0], and returns those identifiers in input order. Empty input returns an
        // empty list without touching the database.
        List<String> cardNoList = new ArrayList<>();
        String[] item = null;
        String cardNo = null;
        if(!datas.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE t_asset_info SET c_asset_type = :assetType, c_serial_code = :serialCode,");
            sql.append(" c_norms = :norms WHERE c_asset_identify = :identify");
            MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()];
            MapSqlParameterSource parameter = null;
            for(int i=0; i<params.length; i++) {
                item = datas.get(i);
                cardNo = item[0].toLowerCase();
                parameter = new MapSqlParameterSource();
                parameter.addValue("assetType", type);
                parameter.addValue("serialCode", item[1]);
                parameter.addValue("norms", item[2]);
                parameter.addValue("identify", cardNo);
                params[i] = parameter;
                cardNoList.add(cardNo);
            }
            addOrUpdate(sql.toString(), params);
        }
        return cardNoList;
    }

    /**
     * 查询设备是否包含证书
     * @param identifyList
     * @return
     */
    public Map<String, Integer> queryAssetCert(ArrayList<String> identifyList) {
        // The card number is aliased to assetIdentify so it lands in TAssetInfo's property of that
        // name. A card with any certificate maps to 1, and several certificate rows collapse into
        // one key.
        Map<String, Integer> map = new HashMap<>();
        String sql = "SELECT c_card_no AS assetIdentify FROM t_cert_info "
                + "WHERE c_card_no IN (:identifyList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        List<TAssetInfo> assetInfos = queryForList(sql, params,
                new BeanPropertyRowMapper<>(TAssetInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(TAssetInfo info: assetInfos) {
                map.put(info.getAssetIdentify(), 1);
            }
        }
        return map;
    }

    /**
     * Returns the certificate serial numbers from the list that are already stored.
     */
    public List<String> checkCertSnExist(List<String> snList) {
        String sql = "SELECT c_cert_sn FROM t_cert_info WHERE c_cert_sn IN (:snList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("snList", snList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_cert_sn");
            }
        });
    }

    /**
     * Reads the serial number, type and algorithm of each stored certificate for the cards. The
     * aliases match CertBean properties, so only those four fields are filled.
     */
    public List<CertBean> getCertSnExist(List<String> cardNoList) {
        String sql = "SELECT c_card_no AS cardNo, c_cert_sn AS sn, n_cert_type AS certType, n_ca_alg AS caAlg "
                + "FROM t_cert_info WHERE c_card_no IN (:cardNoList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNoList", cardNoList);
        return queryForList(sql, params, new BeanPropertyRowMapper<>(CertBean.class));
    }

    /**
     * 保存账号信息
     * @param accountList
     */
    public void saveAccountInfo(List<AccountBean> accountList) {
        // Inserts one account-to-asset link per bean, taking the record id and account as given
        // and the lowercased card number as the asset identifier. An empty list writes nothing.
        MapSqlParameterSource parameter = null;
        AccountBean accBean = null;
        StringBuffer sqlAccount = new StringBuffer();
        sqlAccount.append("INSERT INTO t_account_asset(n_record_id, c_account, c_asset_identify)");
        sqlAccount.append(" VALUES(:recordId, :account, :identify)");
        if(!accountList.isEmpty()) {
            MapSqlParameterSource[] paramAccounts = new MapSqlParameterSource[accountList.size()];
            for(int i=0;i<accountList.size();i++) {
                accBean = accountList.get(i);
                parameter = new MapSqlParameterSource();
                parameter.addValue("recordId", accBean.getRecordId());
                parameter.addValue("account", accBean.getAccount());
                parameter.addValue("identify", accBean.getCardNo().toLowerCase());
                paramAccounts[i] = parameter;
            }
            addOrUpdate(sqlAccount.toString(), paramAccounts);
        }
    }

    /**
     * Presence map of the identifiers from the list that have any asset row, each mapped to 1.
     */
    public Map<String, Integer> queryAssetForMap(List<String> identifyList) {
        Map<String, Integer> map = new HashMap<>();
        String sql = "SELECT c_asset_identify AS assetIdentify FROM t_asset_info "
                + "WHERE c_asset_identify IN (:identifyList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        List<TAssetInfo> assetInfos = queryForList(sql, params,
                new BeanPropertyRowMapper<>(TAssetInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(TAssetInfo info: assetInfos) {
                map.put(info.getAssetIdentify(), 1);
            }
        }
        return map;
    }

    /**
     * Presence map of assets attached to any of the named orders. All joins are inner, so an asset
     * is included only if it also has a customer row, an order link and that order. An asset
     * linked to several listed orders still yields one key.
     */
    public Map<String, Integer> queryAssetForMapByOrderName(List<String> orderNameList) {
        Map<String, Integer> map = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT asset.c_asset_identify AS assetIdentify FROM t_asset_info asset")
            .append(" JOIN t_customer customer ON customer.n_id = asset.n_customer_id")
            .append(" JOIN t_order_asset oass ON oass.n_asset_id = asset.n_id")
            .append(" JOIN t_order oder ON oder.n_id = oass.n_order_id")
            .append(" WHERE oder.c_name IN (:orderNameList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderNameList", orderNameList);
        List<TAssetInfo> assetInfos = queryForList(sqlBuffer.toString(), params,
                new BeanPropertyRowMapper<>(TAssetInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(TAssetInfo info: assetInfos) {
                map.put(info.getAssetIdentify(), 1);
            }
        }
        return map;
    }

    /**
     * Same presence map as queryAssetCert, taking a List: card numbers with at least one
     * certificate map to 1.
     */
    public Map<String, Integer> queryAssetCertForMap(List<String> identifyList) {
        Map<String, Integer> map = new HashMap<>();
        String sql = "SELECT c_card_no AS assetIdentify FROM t_cert_info "
                + "WHERE c_card_no IN (:identifyList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        List<TAssetInfo> assetInfos = queryForList(sql, params,
                new BeanPropertyRowMapper<>(TAssetInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(TAssetInfo info: assetInfos) {
                map.put(info.getAssetIdentify(), 1);
            }
        }
        return map;
    }

    /**
     * Deletes every unlock-code row of the listed cards.
     */
    public void delUnlockCodeBatch(List<String> cardNos) {
        String sql = "DELETE FROM t_terminal_unlock_code WHERE c_card_no IN (:cardNos)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNos", cardNos);
        deleteBySql(sql, params);
    }
    
    /**
     * Appends four certificate parameter sets for one card to certParams, in the fixed order RSA
     * sign, RSA encrypt, SM2 sign, SM2 encrypt. Each set is built from the certificate string
     * stored in the card's data map under its key.
     */
    private void constructCerts(Map<String, Object> data, List<MapSqlParameterSource> certParams) {
        String cardNo = (String)data.get("cardNo");
        // caAlg: 1 RSA, 2 SM2; certType: 2 签名, 1 加密
        certParams.add(constructData(cardNo.toLowerCase(), 
                1, 2, (String)data.get("rsaSignCert")));
        certParams.add(constructData(cardNo.toLowerCase(), 
                1, 1, (String)data.get("rsaEncCert")));
        certParams.add(constructData(cardNo.toLowerCase(), 
                2, 2, (String)data.get("sm2SignCert")));
        certParams.add(constructData(cardNo.toLowerCase(), 
                2, 1, (String)data.get("sm2EncCert")));
    }
    
    /**
     * Turns one certificate string into an insert parameter set. CertUtil parses it, and the
     * serial number, public key and validity bounds (epoch milliseconds from getTime) are taken
     * from the parsed certificate. The record id is fixed at -1 and the state is the normal enum
     * value.
     */
    private MapSqlParameterSource constructData(String cardNo, int caAlg, int certType, String cert) {
        X509Certificate x509 = CertUtil.getCertFromStr(cert);
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("recordId", -1);
        params.addValue("cardNo", cardNo.toLowerCase());
        params.addValue("certSn", CertUtil.getSn(x509));
        params.addValue("caAlg", caAlg);
        params.addValue("certType", certType);
        params.addValue("certState", CertBean.ENUM_CERT_STATE.normal.value);
        // Carriage returns and line feeds in the full Base64 text are replaced by the
        // two-character sequences backslash-r and backslash-n, so the stored certificate fits on
        // one line. Readers must reverse this to get the original layout back.
        params.addValue("cert", CertUtil.certToFullB64(x509).replace("\r", "\\r").replace("\n", "\\n"));
        params.addValue("publicKey", CertUtil.getPubKey(cert, caAlg));
        params.addValue("notBefore", x509.getNotBefore().getTime());
        params.addValue("notAfter", x509.getNotAfter().getTime());
        return params;
    }
    
    /**
     * Removes the certificates and then the unlock codes of the given cards, reusing one parameter
     * source for both deletes. saveCardAsset calls it before inserting the new certificate set.
     */
    private void delCertAndUnlockCode(List<String> cardNos) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM t_cert_info WHERE c_card_no IN (:cardNos)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNos", cardNos);
        deleteBySql(sql.toString(), params);
        sql = new StringBuffer();
        sql.append("DELETE FROM t_terminal_unlock_code WHERE c_card_no IN (:cardNos)");
        deleteBySql(sql.toString(), params);
    }
    
    /**
     * Builds phone detail parameters (model, imei, sn) from the request map with record id -1.
     * assetId is added later, once the asset's n_id is known.
     */
    private MapSqlParameterSource constructMobileInfoData(Map<String, Object> mobile) {
        MapSqlParameterSource child = new MapSqlParameterSource();
        child.addValue("recordId", -1);
        child.addValue("model", (String)mobile.get("model"));
        child.addValue("imei", (String)mobile.get("imei"));
        child.addValue("snNo", (String)mobile.get("sn"));
        return child;
    }
    
    /**
     * Reads full asset rows, including status, versions, norms and chip type, for the given card
     * numbers. The aliases follow AmsAsset property names.
     */
    public List<AmsAsset> findunSyncAssetProInfoCardnos(List<String> cardNoList) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType, info.c_card_no AS cardNo, ");
        sqlBuffer.append(" info.c_serial_code AS serialCode,info.n_time AS time,info.c_relation_asset_identify AS relationAssetIdentify, ");
        sqlBuffer.append(" n_status AS status,info.c_cos_version AS cosVersion, c_norms AS norms, c_firmware_version AS firmwareVersion, ");
        sqlBuffer.append(" c_init_script AS initScript, c_senior_public AS seniorPublic, n_chip_type AS chipType ");
        sqlBuffer.append(" FROM t_asset_info info WHERE info.c_card_no IN (:cardNoList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNoList", cardNoList);
        return queryForList(sqlBuffer.toString(), params, new BeanPropertyRowMapper<>(AmsAsset.class));
    }

    /**
     * Same lookup as checkMobileSnExist, taking a List argument.
     */
    public List<String> queryExistSn(List<String> snList) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT mobiles.c_sn_no FROM t_asset_mobiles_info mobiles");
        sql.append(" WHERE mobiles.c_sn_no IN (:snList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("snList", snList);
        return queryForList(sql.toString(), params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_sn_no");
            }
        });
    }

    /**
     * Deletes the account links of the listed identifiers using the 1=0 OR chain, so a null or
     * empty list deletes nothing.
     */
    public void deleteAccountInfo(List<String> cardNos) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" DELETE FROM t_account_asset WHERE 1=0");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        if(cardNos != null && cardNos.size() > 0) {
            for (int i = 0; i < cardNos.size(); i++) {
                sqlBuffer.append(" OR c_asset_identify = :cardno" + i + " ");
                parameter.addValue("cardno" + i, cardNos.get(i));
            }
        }
        deleteBySql(sqlBuffer.toString(), parameter);
    }

    /**
     * Returns the IMEIs from the list that are already stored.
     */
    public List<String> checkMobileImeiExist(ArrayList<String> arrayList) {
        String sql = "SELECT c_imei FROM t_asset_mobiles_info WHERE c_imei IN (:imeiList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("imeiList", arrayList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_imei");
            }
        });
    }

    /**
     * Maps order name to customer name for the listed orders; the inner join leaves out orders
     * with no customer row. The anonymous mapper fills the map and returns null.
     */
    public Map<String, String> queryCustomerInfo(ArrayList<String> orderList) {
        final Map<String, String> orderMap = new HashMap<>();
        StringBuffer sql = new StringBuffer("SELECT");
        sql.append(" der.c_name AS orderName,");
        sql.append(" cus.c_name AS customerName");
        sql.append(" FROM");
        sql.append(" t_order der");
        sql.append(" JOIN t_customer cus ON der.n_customer_id = cus.n_id");
        sql.append(" WHERE der.c_name IN (:orderList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderList", orderList);
        queryForList(sql.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    orderMap.put(rs.getString("orderName"), rs.getString("customerName"));
                    return null;
                }
        });
        return orderMap;
    }

    /**
     * Fills two caller maps for each listed order: order name to project name, and order name to
     * order type read as text. The inner join skips orders with no project row.
     */
    public void queryOrderProject(ArrayList<String> orderList, final Map<String, String> orderProjectMap,
            final Map<String, String> orderActiveMap) {
        StringBuffer sql = new StringBuffer("SELECT");
        sql.append(" der.c_name AS orderName, der.n_order_type AS orderType,");
        sql.append(" pro.c_name AS projectName");
        sql.append(" FROM");
        sql.append(" t_order der");
        sql.append(" JOIN t_project pro ON der.n_project_id = pro.n_id");
        sql.append(" WHERE der.c_name IN (:orderList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderList", orderList);
        queryForList(sql.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    orderProjectMap.put(rs.getString("orderName"), rs.getString("projectName"));
                    orderActiveMap.put(rs.getString("orderName"), rs.getString("orderType"));
                    return null;
                }
        });
    }

    /**
     * Adds name-to-id entries for existing customers to the caller's map. A null or empty list
     * skips the query. If two customers share a name, the id read last remains.
     */
    public void queryCustomersByName(final Map<String, Long> customerNameMap,
            ArrayList<String> customerNameList) {
        if(customerNameList != null && customerNameList.size()>0) {
            StringBuffer sql = new StringBuffer("SELECT n_id, c_name FROM t_customer WHERE c_name IN (:customerNames)");
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("customerNames", customerNameList);
            queryForList(sql.toString(), params, new RowMapper<Object>() {
                    @Override
                    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                        customerNameMap.put(rs.getString("c_name"), rs.getLong("n_id"));
                        return null;
                    }
            });
        }
    }

    /**
     * Adds name-to-id entries for the orders named by the keys of orderCustomerInfo; only the keys
     * are read, not the values.
     */
    public void queryOrdersByName(final Map<String, Long> orderNameMap, final Map<String, String> orderCustomerInfo) {
        StringBuffer sql = new StringBuffer("SELECT n_id, c_name FROM t_order WHERE c_name IN (:orderNames)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderNames", new ArrayList<>(orderCustomerInfo.keySet()));
        queryForList(sql.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    orderNameMap.put(rs.getString("c_name"), rs.getLong("n_id"));
                    return null;
                }
        });
    }

    /**
     * Ensures a customer exists for every name in customerMap and returns a name-to-id map.
     * Existing customers are found first. Missing ones are inserted, c_code is set to the new
     * n_id, and the name lookup runs again to pick up the generated ids. The values of customerMap
     * are not used.
     */
    public Map<String, Long> saveCustomerInfo(Map<String, Integer> customerMap) {
        Map<String, Long> customerNameMap = new HashMap<>();
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        queryCustomersByName(customerNameMap, new ArrayList<>(customerMap.keySet()));
        List<String> customerList = new ArrayList<>();
        for(String customerName:customerMap.keySet()) {
            if(null == customerNameMap.get(customerName)) {
                customerList.add(customerName);
            }
        }
        if(!customerList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[customerList.size()];
            MapSqlParameterSource[] paramsUpdateArr = new MapSqlParameterSource[customerList.size()];
            sql = new StringBuffer("INSERT INTO t_customer(c_name, n_reg_time) VALUES(:name, :regTime)");
            int index = 0;
            int index1 = 0;
            for(String customerName:customerList) {
                params = new MapSqlParameterSource();
                params.addValue("name", customerName);
                params.addValue("regTime", System.currentTimeMillis());
                paramsArr[index++] = params;
                
                params = new MapSqlParameterSource();
                params.addValue("name", customerName);
                paramsUpdateArr[index1++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            
            // This update must follow the insert, because n_id is assigned by the database on
            // insert and the update copies it into c_code for each new name.
            sql = new StringBuffer("UPDATE t_customer SET c_code = n_id WHERE c_name = :name");
            addOrUpdate(sql.toString(), paramsUpdateArr);
            
            // Re-querying merges the new ids into the same map that already holds the existing
            // customers.
            queryCustomersByName(customerNameMap, new ArrayList<>(customerMap.keySet()));
        }
        return customerNameMap;
    }

    /**
     * Creates the orders whose names are missing and returns a name-to-id map covering all of
     * them. Each new order finds its project id under the key "project|customer", built the same
     * way queryProjectsByName builds its keys; project P of customer C is found under "P|C". The
     * order type comes from correctOrderStateMap and the origin from orderOriginMap.
     */
    public Map<String, Long> saveOrderInfo(Map<String, String> correctOrderMap, Map<String, String> correctOrderStateMap,
            Map<String, String> correctOrderCustomerMap, Map<String, Long> customerInfo, Map<String, Long> projectInfo,
            Map<String, Integer> orderOriginMap) {
        Map<String, Long> orderNameMap = new HashMap<>();
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        queryOrdersByName(orderNameMap, correctOrderMap);
        List<String> orderList = new ArrayList<>();
        for(String orderName:correctOrderMap.keySet()) {
            if(null == orderNameMap.get(orderName)) {
                orderList.add(orderName);
            }
        }
        if(!orderList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[orderList.size()];
            sql = new StringBuffer("INSERT INTO t_order(n_project_id, n_order_type, n_customer_id, c_name, n_time, n_origin)");
            sql.append(" VALUES(:projectId, :orderType, :customerId, :name, :regTime, :origin)");
            int index = 0;
            for(String orderName:orderList) {
                params = new MapSqlParameterSource();
                String projectName = correctOrderMap.get(orderName);
                String customerName = correctOrderCustomerMap.get(orderName);
                params.addValue("projectId", projectInfo.get(projectName+"|"+customerName));
                params.addValue("orderType", correctOrderStateMap.get(orderName));
                params.addValue("customerId", customerInfo.get(customerName));
                params.addValue("name", orderName);
                params.addValue("regTime", System.currentTimeMillis());
                params.addValue("origin", orderOriginMap.get(orderName));
                paramsArr[index++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            // The second lookup adds the ids assigned to the orders just inserted.
            queryOrdersByName(orderNameMap, correctOrderMap);
        }
        return orderNameMap;
    }

    /**
     * Deletes a set of assets and everything attached to them. Order links and phone details go
     * first, because their subqueries find asset ids in t_asset_info, which must still hold the
     * rows. Then the asset rows, certificates, unlock codes and activation logs are deleted.
     * Finally, any other asset that named one of these as its partner has that link cleared.
     */
    public void deleteAssetFormat(ArrayList<String> cardNos) {
        StringBuffer sql = null;
        MapSqlParameterSource[] params = new MapSqlParameterSource[cardNos.size()];
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        parameter.addValue("cardNos", cardNos);
        sql = new StringBuffer("DELETE FROM t_order_asset WHERE n_asset_id IN ")
                .append(" (SELECT asset.n_id FROM t_asset_info asset WHERE asset.c_asset_identify IN (:cardNos))");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_asset_mobiles_info WHERE n_asset_id IN ")
                .append(" (SELECT asset.n_id FROM t_asset_info asset WHERE asset.c_asset_identify IN (:cardNos))");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_asset_info WHERE c_asset_identify IN  (:cardNos)");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_cert_info WHERE c_card_no IN  (:cardNos)");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_terminal_unlock_code WHERE c_card_no IN  (:cardNos)");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_activate_log WHERE c_card_no IN  (:cardNos)");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("UPDATE t_asset_info SET c_relation_asset_identify = NULL")
                .append(" WHERE c_relation_asset_identify = :cardNos");
        // The partner-clearing update compares with =, so it needs one parameter set per
        // identifier; the array was sized to the list earlier.
        for(int i=0;i<params.length;i++) {
            parameter = new MapSqlParameterSource();
            parameter.addValue("cardNos", cardNos.get(i));
            params[i] = parameter;
        }
        addOrUpdate(sql.toString(), params);
    }

    /**
     * Updates version and script columns of existing assets from spreadsheet arrays keyed by
     * identifier: [1] COS version, [4] serial code, [5] senior public key, [6] firmware, [7] init
     * script. Keys are used as given, without lowercasing. An empty map does nothing.
     */
    public void updateAssetInfo(Map<String, String[]> assetMap) {
        MapSqlParameterSource[] params = new MapSqlParameterSource[assetMap.size()];
        MapSqlParameterSource parameter = null;
        StringBuffer sql = new StringBuffer();
        Integer index = 0;
        String[] assetInfo = null;
        if(!assetMap.isEmpty()) {
            sql.append("UPDATE t_asset_info SET c_cos_version = :cosVersion, c_serial_code = :serialCode,")
                    .append(" c_senior_public = :seniorPublic, c_firmware_version = :firmwareVersion, c_init_script = :initScript")
                    .append(" WHERE c_asset_identify = :identify");
            for(String cardNo:assetMap.keySet()) {
                parameter = new MapSqlParameterSource();
                assetInfo = assetMap.get(cardNo);
                parameter.addValue("cosVersion", assetInfo[1]);
                parameter.addValue("serialCode", assetInfo[4]);
                parameter.addValue("seniorPublic", assetInfo[5]);
                parameter.addValue("firmwareVersion", assetInfo[6]);
                parameter.addValue("initScript", assetInfo[7]);
                parameter.addValue("identify", cardNo);
                params[index++] = parameter;
            }
            addOrUpdate(sql.toString(), params);
        }
    }

    /**
     * Sets each asset's activation deadline from a date string converted by
     * DateTimeUtil.getStartTime. Keys are identifiers used as given.
     */
    public void updateAssetActivateDeadLine(Map<String, String> assetMap) {
        MapSqlParameterSource[] params = new MapSqlParameterSource[assetMap.size()];
        MapSqlParameterSource parameter = null;
        StringBuffer sql = new StringBuffer();
        Integer index = 0;
        String deadLineTime = null;
        if(!assetMap.isEmpty()) {
            sql.append("UPDATE t_asset_info SET n_activate_deadline_time = :activeLimitTime")
                    .append(" WHERE c_asset_identify = :identify");
            for(String cardNo:assetMap.keySet()) {
                parameter = new MapSqlParameterSource();
                deadLineTime = assetMap.get(cardNo);
                parameter.addValue("activeLimitTime", DateTimeUtil.getStartTime(deadLineTime));
                parameter.addValue("identify", cardNo);
                params[index++] = parameter;
            }
            addOrUpdate(sql.toString(), params);
        }
    }

    /**
     * Sets each asset's allow-activate flag. Values must be integer text, since Integer.parseInt
     * is applied.
     */
    public void updateAssetAllowActivateStatus(Map<String, String> assetMap) {
        MapSqlParameterSource[] params = new MapSqlParameterSource[assetMap.size()];
        MapSqlParameterSource parameter = null;
        StringBuffer sql = new StringBuffer();
        Integer index = 0;
        String isAllowedActivateStatus = null;
        if(!assetMap.isEmpty()) {
            sql.append("UPDATE t_asset_info SET n_allow_activate_status = :isAllowedActivate")
                    .append(" WHERE c_asset_identify = :identify");
            for(String cardNo:assetMap.keySet()) {
                parameter = new MapSqlParameterSource();
                isAllowedActivateStatus = assetMap.get(cardNo);
                parameter.addValue("isAllowedActivate", Integer.parseInt(isAllowedActivateStatus));
                parameter.addValue("identify", cardNo);
                params[index++] = parameter;
            }
            addOrUpdate(sql.toString(), params);
        }
    }

    /**
     * Updates the serial number and IMEI of phone details. Asset ids are looked up for the keys of
     * snMap, and imeiMap is read with the same identifiers, so a key missing from imeiMap writes a
     * NULL IMEI. The update matches on n_asset_id, so every detail row of that asset changes.
     */
    public void updateSnAndImeiInfo(final Map<String, String> snMap, final Map<String, String> imeiMap) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT n_id, c_asset_identify, n_record_id FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        parameter.addValue("identifyList", new ArrayList<>(snMap.keySet()));
        final List<MapSqlParameterSource> paramList = new ArrayList<>();
        queryForList(sql.toString(), parameter, new RowMapper<String>() {
                MapSqlParameterSource parameter = null;
                String identify = null;
                long id = 0L;
                
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    id = rs.getLong("n_id");
                    identify = rs.getString("c_asset_identify");
                    parameter = new MapSqlParameterSource();
                    parameter.addValue("sn", snMap.get(identify));
                    parameter.addValue("imei", imeiMap.get(identify));
                    parameter.addValue("assetId", id);
                    paramList.add(parameter);
                    return null;
                }
        });
        StringBuffer insertSql = new StringBuffer();
        insertSql.append("UPDATE t_asset_mobiles_info SET c_sn_no = :sn, c_imei = :imei WHERE n_asset_id = :assetId");
        MapSqlParameterSource[] param = new MapSqlParameterSource[paramList.size()];
        addOrUpdate(insertSql.toString(), paramList.toArray(param));
    }

    /**
     * Renames an asset and refreshes its card data in one update. Identifier and card number both
     * become the lowercased cardInfoArr[0], matched against the original identifier. The array
     * layout here is [1] COS version, [2] production time, [3] factory date, [4] senior public
     * key, [5] firmware, [6] init script, which differs from updateAssetInfo(Map).
     */
    public void updateCardsInfo(String originalCardNo, String[] cardInfoArr) {
        StringBuffer sql = new StringBuffer();
        MapSqlParameterSource param = new MapSqlParameterSource();
        sql.append("UPDATE t_asset_info SET c_asset_identify = :assetIdentify, c_card_no = :cardNo,")
                .append(" c_cos_version = :cosVersion, n_production_time = :productionTime, n_time = :time,")
                .append(" c_senior_public = :seniorPublic, c_firmware_version = :firmwareVersion, c_init_script = :initScript")
                .append(" WHERE c_asset_identify = :originalCardNo");
        param.addValue("assetIdentify", cardInfoArr[0].toLowerCase());
        param.addValue("cardNo", cardInfoArr[0].toLowerCase());
        param.addValue("cosVersion", cardInfoArr[1]);
        param.addValue("productionTime", DateTimeUtil.dateTimeStrToLong(cardInfoArr[2]));
        param.addValue("time", DateTimeUtil.getStartTime(cardInfoArr[3]));
        param.addValue("originalCardNo", originalCardNo);
        param.addValue("seniorPublic", cardInfoArr[4]);
        param.addValue("firmwareVersion", cardInfoArr[5]);
        param.addValue("initScript", cardInfoArr[6]);
        addOrUpdate(sql.toString(), new MapSqlParameterSource[] {param});
    }

    /**
     * Moves certificates from an original card to a source card. The original card's certificates
     * and activation logs are deleted, the given certificates are inserted under sourceCardNo with
     * the string record id, and assets that named the original card as partner are repointed to
     * the source card. sourceCardNo is used as passed, not lowercased.
     */
    public void updateCertAndRelation(String originalCardNo, String sourceCardNo, String recordId,
            List<CertBean> certList) {
        String sql = null;
        MapSqlParameterSource param = null;
        MapSqlParameterSource parameter = null;
        // The batch holds exactly one parameter set per certificate.
        MapSqlParameterSource[] params = new MapSqlParameterSource[certList.size()];
        StringBuffer sqlBuffer = new StringBuffer();
        
        param = new MapSqlParameterSource();
        param.addValue("originalCardNo", originalCardNo);
        sql = "DELETE FROM t_cert_info WHERE c_card_no = :originalCardNo";
        deleteBySql(sql, param);
        sql = "DELETE FROM t_activate_log WHERE c_card_no = :originalCardNo";
        deleteBySql(sql.toString(), param);
        
        sqlBuffer.append("INSERT INTO t_cert_info(n_record_id, c_card_no, c_cert_sn, n_ca_alg,");
        sqlBuffer.append(" n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after) VALUES(");
        sqlBuffer.append(":recordId, :cardNo, :certSn, :caAlg, :certType, :certState, :cert,");
        sqlBuffer.append(" :publicKey, :notBefore, :notAfter)");
        for(int i=0;i<certList.size();i++) {
            CertBean certBean = certList.get(i);
            parameter = new MapSqlParameterSource();
            parameter.addValue("recordId", recordId);
            parameter.addValue("cardNo", sourceCardNo);
            parameter.addValue("certSn", certBean.getSn());
            parameter.addValue("caAlg", certBean.getCaAlg());
            parameter.addValue("certType", certBean.getCertType());
            parameter.addValue("certState", certBean.getCertState());
            parameter.addValue("cert", certBean.getCert());
            parameter.addValue("publicKey", certBean.getPublicKey());
            parameter.addValue("notBefore", certBean.getBefore());
            parameter.addValue("notAfter", certBean.getAfter());
            params[i] = parameter;
        }
        addOrUpdate(sqlBuffer.toString(), params);
        updateAssetRelation(originalCardNo, sourceCardNo);
    }
    
    /**
     * Deletes the unlock codes of both cards and then, if codes were supplied, inserts only the
     * first one, with record id -2 and the current time. The inserted card number is the
     * lowercased unlockCodeArr[0], not the sourceCardNo argument, which only scopes the delete.
     */
    public void updateUnLockCode(String originalCardNo, String sourceCardNo, List<String[]> unCodes) {
        StringBuffer sql = new StringBuffer();
        MapSqlParameterSource param = new MapSqlParameterSource();
        String delSql = "DELETE FROM t_terminal_unlock_code "
                + "WHERE c_card_no = :sourceCardNo OR c_card_no = :originalCardNo";
        param.addValue("sourceCardNo", sourceCardNo);
        param.addValue("originalCardNo", originalCardNo);
        deleteBySql(delSql, param);
        if(!unCodes.isEmpty()) {
            String[] unlockCodeArr = unCodes.get(0);
            param = new MapSqlParameterSource();
            sql.append("INSERT INTO t_terminal_unlock_code(n_record_id, c_card_no, c_card_uid,")
                    .append(" c_unlock_code, c_disk_code, n_time) VALUES(:recordId, :sourceCardNo, :cardUid, :unlockCode, :diskCode, :time)");
            param.addValue("recordId", -2);
            param.addValue("sourceCardNo", unlockCodeArr[0].toLowerCase());
            param.addValue("cardUid", unlockCodeArr[1]);
            param.addValue("unlockCode", unlockCodeArr[2]);
            param.addValue("diskCode", unlockCodeArr[3]);
            param.addValue("time", System.currentTimeMillis());
            addOrUpdate(sql.toString(), new MapSqlParameterSource[] {param});
        }
    }

    /**
     * Repoints every asset whose partner is the original card to the source card, as a one-row
     * batch.
     */
    public void updateAssetRelation(String originalCardNo, String sourceCardNo) {
        StringBuffer sql = new StringBuffer();
        MapSqlParameterSource param = new MapSqlParameterSource();
        sql.append("UPDATE t_asset_info SET c_relation_asset_identify = :sourceCardNo")
                .append(" WHERE c_relation_asset_identify = :originalCardNo");
        param.addValue("sourceCardNo", sourceCardNo);
        param.addValue("originalCardNo", originalCardNo);
        addOrUpdate(sql.toString(), new MapSqlParameterSource[] {param});
    }

    /**
     * Returns the record id of the first certificate row found for the card, or null when the card
     * has none. The loop returns on its first element, so with several rows the result depends on
     * the order the database returns them in.
     */
    public String findCertInfoRecordId(String cardNo) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_card_no AS cardno,n_record_id AS recordId FROM t_cert_info WHERE c_card_no = :cardno ");
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        parameter.addValue("cardno", cardNo);
        List<CertInfo> certInfos = queryForList(sqlBuffer.toString(), parameter,
                new BeanPropertyRowMapper(CertInfo.class));
        if(certInfos != null && certInfos.size() > 0) {
            for (CertInfo info : certInfos) {
                return info.getRecordId();
            }
        }
        return null;
    }

    /**
     * Returns the card numbers whose unlock code carries the given UID; there is more than one if
     * the UID is shared.
     */
    public List<String> queryCardNoByUid(String uid) {
        String sql = "SELECT c_card_no FROM t_terminal_unlock_code WHERE c_card_uid = :uid";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("uid", uid);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_card_no");
            }
        });
    }

    /**
     * Imports cards from request maps. For each card it builds the asset insert with
     * constructData(Map) and four certificate rows with constructCerts, and logs type 1. It
     * inserts the assets and returns the lowercased card numbers.
     */
    public List<String> saveCardAsset(List<Map<String, Object>> cardList) {
        List<String> cardNos = new ArrayList<>();
        List<MapSqlParameterSource> params = new ArrayList<>();
        List<MapSqlParameterSource> certParams = new ArrayList<>();
        for(Map<String, Object> item:cardList) {
            String cardNo = (String)item.get("cardNo");
            cardNos.add(cardNo.toLowerCase());
            params.add(constructData(item));
            constructCerts(item, certParams);
            
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 1);
            // The log records the card number as received, before lowercasing.
            logMap.put("AssetId", cardNo);
            logMap.put("AssetType", item.get("type"));
            AMSLogRecord.logRecord(logMap);
        }
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO t_asset_info(c_asset_identify, n_record_id,");
        sql.append(" c_asset_type, c_card_no, c_serial_code, n_production_time, ");
        sql.append(" n_status, c_relation_asset_identify, c_cos_version,");
        sql.append(" c_firmware_version, c_init_script, c_senior_public, n_chip_type)");
        sql.append(" VALUES(:assetIdentify, :recordId, :assetType, :cardNo, :serialCode,");
        sql.append(" :productionTime, :status, :relationIdentify, :cosVersion,");
        sql.append(" :firmwareVersion, :initScript, :seniorPublic, :chipType)");
        addOrUpdate(sql.toString(), 
                params.toArray(new MapSqlParameterSource[params.size()]));
        // Deleting after the asset insert and before the certificate insert clears any
        // certificates and unlock codes left under these card numbers. Each card ends with only
        // the four certificates just built and no unlock code.
        delCertAndUnlockCode(cardNos);
        sql = new StringBuffer();
        sql.append("INSERT INTO t_cert_info(n_record_id, c_card_no, c_cert_sn, n_ca_alg,");
        sql.append(" n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after) VALUES(");
        sql.append(":recordId, :cardNo, :certSn, :caAlg, :certType, :certState, :cert,");
        sql.append(" :publicKey, :notBefore, :notAfter)");
        addOrUpdate(sql.toString(), certParams.toArray(new MapSqlParameterSource[certParams.size()]));
        return cardNos;
    }
    
    /**
     * Builds update parameters for a phone: asset type from the map, the partner identifier
     * lowercased (or NULL when blank), and the lowercased card as key.
     */
    private MapSqlParameterSource constructModifyData(Map<String, Object> data) {
        MapSqlParameterSource child = new MapSqlParameterSource();
        child.addValue("assetType", (int)data.get("type"));
        child.addValue("relationIdentify", StringUtils.isBlank((String)data.get("relationCardNo")) 
                ? null : String.valueOf(data.get("relationCardNo")).toLowerCase());
        child.addValue("identify", ((String)data.get("cardNo")).toLowerCase());
        return child;
    }
    
    /**
     * Builds insert parameters for one card from a request map. The record id is -1, the partner
     * is always NULL, and a blank serial code becomes NULL. The type and isActivate values must be
     * Integers because of the casts.
     */
    private MapSqlParameterSource constructData(Map<String, Object> data) {
        MapSqlParameterSource child = new MapSqlParameterSource();
        child.addValue("assetIdentify", ((String)data.get("cardNo")).toLowerCase());
        child.addValue("recordId", -1);
        child.addValue("assetType", ((Integer)data.get("type")).intValue());
        child.addValue("cardNo", ((String)data.get("cardNo")).toLowerCase());
        child.addValue("serialCode", 
                StringUtils.isNotBlank((String)data.get("serialCode")) 
                ? (String)data.get("serialCode") : null);
        child.addValue("productionTime", 
                DateTimeUtil.dateTimeStrToLong((String)data.get("productionTime")));
        child.addValue("status", (int)data.get("isActivate"));
        child.addValue("relationIdentify", null);
        child.addValue("cosVersion", (String)data.get("cosVersion"));
        child.addValue("firmwareVersion", (String)data.get("firmwareVersion"));
        child.addValue("initScript", (String)data.get("initScript"));
        child.addValue("seniorPublic", (String)data.get("seniorPublic"));
        Object obj = data.get("chipType");
        // A missing or blank chipType becomes 0; any other value must be an Integer to survive the
        // cast.
        int chipType = (obj == null || StringUtils.isBlank(obj.toString())) ? 0 : (int)obj;
        child.addValue("chipType", chipType);
        return child;
    }

    /**
     * Registers phones against assets that already exist. For each request map it collects a
     * type-and-partner update and a detail insert keyed by the lowercased card. When a partner is
     * given, it also collects an update pointing the partner back at the phone and records
     * partner-to-phone in relationCardNoMap. The returned list holds each phone followed by its
     * partner, lowercased.
     */
    public List<String> saveMobileAsset(List<Map<String, Object>> mobileList, 
            Map<String, String> relationCardNoMap) {
        List<MapSqlParameterSource> params = new ArrayList<>();
        List<String> cardNos = new ArrayList<>();
        List<MapSqlParameterSource> relationParams = new ArrayList<>();
        Map<String, MapSqlParameterSource> mobileInfoParams = new HashMap<>();
        for(Map<String, Object> item:mobileList) {
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            String relationCardNo = (String)item.get("relationCardNo");
            cardNos.add(cardNo);
            params.add(constructModifyData(item));
            // The map is keyed by the lowercased card, so a phone repeated in the list keeps only
            // its last detail parameters.
            mobileInfoParams.put(((String)item.get("cardNo")).toLowerCase(), 
                    constructMobileInfoData(item));
            if(StringUtils.isNotBlank(relationCardNo)) {
                cardNos.add(relationCardNo.toLowerCase());
                relationParams.add(constructReData(item));
                relationCardNoMap.put(relationCardNo.toLowerCase(), cardNo);
            }
            
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 1);
            logMap.put("AssetId", cardNo);
            logMap.put("AssetType", item.get("type"));
            AMSLogRecord.logRecord(logMap);
        }
        
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT n_id, c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
        MapSqlParameterSource child = new MapSqlParameterSource();
        // The key set itself is bound as the identifier collection. For every asset found, its
        // n_id is written into the matching detail parameters and into assetIdCardNoMap.
        child.addValue("identifyList", mobileInfoParams.keySet());
        final Map<String, Long> assetIdCardNoMap = new HashMap<>();
        // 查询资产id，填入终端信息参数
        queryForList(sql.toString(), child, new RowMapper<String>() {
            long id;
            String assetIdentify;
            MapSqlParameterSource item;
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                id = rs.getLong("n_id");
                assetIdentify = rs.getString("c_asset_identify");
                item = mobileInfoParams.get(assetIdentify);
                item.addValue("assetId", id);
                assetIdCardNoMap.put(assetIdentify, id);
                return null;
            }
        });
        // Partner-side links are written before the detail insert and the phone-side update. The
        // phone's own partner column is set by updateMobileAssetType through constructModifyData,
        // so the two statements together link both directions.
        if(!relationParams.isEmpty()) {
            updateSaveMobileRelAsset(relationParams);
        }
        if(!mobileInfoParams.isEmpty()) {
            insertMobileAsset(mobileInfoParams);
        }
        if(!params.isEmpty()) {
            updateMobileAssetType(params);
        }
        return cardNos;
    }

    /**
     * Sets type and partner on each phone row from constructModifyData parameters.
     */
    private void updateMobileAssetType(List<MapSqlParameterSource> params) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET c_asset_type = :assetType,")
                .append(" c_relation_asset_identify = :relationIdentify")
                .append(" WHERE c_asset_identify = :identify");
        MapSqlParameterSource[] param = new MapSqlParameterSource[params.size()];
        addOrUpdate(sql.toString(), 
                params.toArray(param));
    }

    /**
     * Inserts one detail row per map value; each value must already carry the assetId filled in by
     * the id lookup.
     */
    private void insertMobileAsset(Map<String, MapSqlParameterSource> mobileInfoParams) {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO t_asset_mobiles_info(n_asset_id, n_record_id, c_model, c_imei, c_sn_no)");
        sql.append(" VALUES(:assetId, :recordId, :model, :imei, :snNo)");
        MapSqlParameterSource[] tempParams = new MapSqlParameterSource[mobileInfoParams.size()];
        addOrUpdate(sql.toString(), mobileInfoParams.values().toArray(tempParams));
    }

    /**
     * Shared link writer: sets the partner column to :identify on the row whose identifier is
     * :relationIdentify. With constructReData parameters that row is the partner, which then
     * points at the phone. With constructReDataUsbkey the roles swap and the phone points at the
     * partner.
     */
    private void updateSaveMobileRelAsset(List<MapSqlParameterSource> relationParams) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET c_relation_asset_identify = :identify")
                .append(" WHERE c_asset_identify = :relationIdentify");
        MapSqlParameterSource[] param = new MapSqlParameterSource[relationParams.size()];
        addOrUpdate(sql.toString(), 
                relationParams.toArray(param));
    }

    /**
     * Builds parameters for the partner-side link: relationIdentify is the partner and identify is
     * the phone, both lowercased.
     */
    private MapSqlParameterSource constructReData(Map<String, Object> data) {
        MapSqlParameterSource child = new MapSqlParameterSource();
        child.addValue("relationIdentify", ((String)data.get("relationCardNo")).toLowerCase());
        child.addValue("identify", ((String)data.get("cardNo")).toLowerCase());
        return child;
    }
    
    /**
     * Mirror of constructReData: relationIdentify is the phone and identify is the partner, so the
     * same update writes the phone-side link.
     */
    private MapSqlParameterSource constructReDataUsbkey(Map<String, Object> data) {
        MapSqlParameterSource child = new MapSqlParameterSource();
        child.addValue("relationIdentify", ((String)data.get("cardNo")).toLowerCase());
        child.addValue("identify", ((String)data.get("relationCardNo")).toLowerCase());
        return child;
    }
    
    /**
     * Re-registers phones that already have detail rows. It collects new detail values keyed by
     * card and, for phones with a partner, link parameters for both directions. It then reads each
     * phone's current partner and each new partner's current partner, clears those old links,
     * writes the new links both ways, and updates the detail rows. Old partners found along the
     * way are also appended to the returned list.
     */
    public List<String> updateMobileAsset(List<Map<String, Object>> mobileList, 
            Map<String, String> relationCardNoMap) {
        Map<String, MapSqlParameterSource> mobileInfoParams = new HashMap<>();
        List<String> cardNos = new ArrayList<>();
        List<String> relationCardNos = new ArrayList<>();
        List<MapSqlParameterSource> phoneParams = new ArrayList<>();
        List<MapSqlParameterSource> usbkeyParams = new ArrayList<>();
        // Any exception is logged and rethrown, so the caller never receives a card list for an
        // update that did not complete.
        try {
            for(Map<String, Object> item:mobileList) {
                String cardNo = ((String)item.get("cardNo")).toLowerCase();
                cardNos.add(cardNo);
                mobileInfoParams.put(cardNo, assembleMobileParam(item));
                String relationCardNo = (String)item.get("relationCardNo");
                if(StringUtils.isNotBlank(relationCardNo)) {
                    cardNos.add(relationCardNo.toLowerCase());
                    relationCardNos.add(relationCardNo.toLowerCase());
                    phoneParams.add(constructReData(item));
                    usbkeyParams.add(constructReDataUsbkey(item));
                    relationCardNoMap.put(relationCardNo.toLowerCase(), cardNo);
                }
                
                Map<String,Object> logMap = new HashMap<String, Object>();
                logMap.put("logType", 3);
                logMap.put("AssetId", cardNo);
                AMSLogRecord.logRecord(logMap);
            }
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT n_id, c_asset_identify, c_relation_asset_identify"
                    + " FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
            MapSqlParameterSource child = new MapSqlParameterSource();
            child.addValue("identifyList", mobileInfoParams.keySet());
            final List<MapSqlParameterSource> usbkeyRelationParams = new ArrayList<>();
            // Fills assetId into each phone's detail parameters and records the phone's current
            // partner for unlinking. That partner is added to cardNos as stored, without
            // lowercasing.
            queryForList(sql.toString(), child, new RowMapper<String>() {
                long id;
                String assetIdentify;
                String relationAssetIdentify;
                MapSqlParameterSource item;
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    id = rs.getLong("n_id");
                    assetIdentify = rs.getString("c_asset_identify");
                    relationAssetIdentify = rs.getString("c_relation_asset_identify");
                    item = mobileInfoParams.get(assetIdentify);
                    item.addValue("assetId", id);
                    if(StringUtils.isNotBlank(relationAssetIdentify)) {
                        usbkeyRelationParams.add(new MapSqlParameterSource()
                                .addValue("identify", relationAssetIdentify));
                        cardNos.add(relationAssetIdentify);
                    }
                    return null;
                }
            });
            // Also unlinks whatever each new partner is currently linked to, so a partner moving
            // from one phone to another leaves no back-link on the old phone.
            if(!relationCardNos.isEmpty()) {
                sql = new StringBuffer();
                sql.append("SELECT c_relation_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
                queryForList(sql.toString(), 
                        new MapSqlParameterSource().addValue("identifyList", relationCardNos), 
                        new RowMapper<String>() {
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        String relationAssetIdentify = rs.getString("c_relation_asset_identify");
                        if(StringUtils.isNotBlank(relationAssetIdentify)) {
                            usbkeyRelationParams.add(new MapSqlParameterSource()
                                    .addValue("identify", relationAssetIdentify));
                            cardNos.add(relationAssetIdentify);
                        }
                        return null;
                    }
                });
            }
            // Clearing runs before the new links are written. If a phone keeps the same partner,
            // the link is cleared and then written again; the reverse order would erase the new
            // link.
            if(!usbkeyRelationParams.isEmpty()) {
                MapSqlParameterSource[] param = new MapSqlParameterSource[usbkeyRelationParams.size()];
                addOrUpdate("UPDATE t_asset_info SET c_relation_asset_identify = NULL WHERE c_asset_identify = :identify", 
                        usbkeyRelationParams.toArray(param));
            }
            // Both directions are written: usbkeyParams point each phone at its partner, and
            // phoneParams point each partner at its phone.
            if(!relationCardNos.isEmpty()) {
                updateSaveMobileRelAsset(usbkeyParams);
                updateSaveMobileRelAsset(phoneParams);
            }
            sql = new StringBuffer();
            // Details are matched by assetId, which the lookup above filled in for every phone it
            // found.
            sql.append("UPDATE t_asset_mobiles_info SET c_sn_no = :snNo, c_model = :model, c_imei = :imei WHERE n_asset_id = :assetId");
            MapSqlParameterSource[] param = new MapSqlParameterSource[mobileInfoParams.size()];
            addOrUpdate(sql.toString(), mobileInfoParams.values().toArray(param));
        } catch (Exception e) {
            logger.error("批量更新资产时发生异常",e);
            throw new RuntimeException(e);
        }
        return cardNos;
    }

    /**
     * Builds phone detail values from the request map: model, imei, and sn stored as snNo.
     */
    private MapSqlParameterSource assembleMobileParam(Map<String, Object> item) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("model", (String)item.get("model"));
        param.addValue("imei", (String)item.get("imei"));
        param.addValue("snNo", (String)item.get("sn"));
        return param;
    }

    /**
     * Updates card metadata (firmware, init script, senior public key, serial code, COS version,
     * production time) for each request map, logs type 3, and returns the lowercased card numbers.
     * The isActivate value in the parameters has no placeholder in this statement.
     */
    public List<String> updateCardAsset(List<Map<String, Object>> cardList) {
        Map<String, MapSqlParameterSource> unLockCodeParams = new HashMap<>();
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        List<String> cardNos = new ArrayList<>();
        for(Map<String, Object> item:cardList) {
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            cardNos.add(cardNo);
            cardParams.add(assembleUpdateCard(item));
            unLockCodeParams.put(cardNo, assembleUnlockCode(item));
            
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 3);
            logMap.put("AssetId", cardNo);
            AMSLogRecord.logRecord(logMap);
        }
        
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET  c_firmware_version = :firmwareVersion, c_init_script = :initScript,")
                .append(" c_senior_public = :seniorPublic, c_serial_code = :serialCode, c_cos_version = :cosVersion,")
                .append(" n_production_time = :productionTime WHERE c_asset_identify = :cardNo");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
        return cardNos;
    }
    
    /**
     * Builds unlock-code insert parameters from a request map: record id -1, the lowercased card,
     * UID, unlock code, disk code (NULL when blank) and the current time.
     */
    private MapSqlParameterSource assembleUnlockCode(Map<String, Object> item) {
        //终端解锁码参数
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("recordId", -1);
        param.addValue("cardNo", ((String)item.get("cardNo")).toLowerCase());
        param.addValue("cardUId", (String)item.get("uId"));
        param.addValue("unLockCode", (String)item.get("unlockCode"));
        param.addValue("diskCode", 
                StringUtils.isBlank((String)item.get("diskCode")) 
                ? null : (String)item.get("diskCode"));
        param.addValue("time", System.currentTimeMillis());
        return param;
    }

    /**
     * Builds card update parameters from a request map. Firmware, init script, serial code and
     * senior public key turn blank into NULL, COS version passes unchanged, and production time is
     * parsed by DateTimeUtil. isActivate is included for updateCardAssetStatus, whose statement
     * sets n_status from it.
     */
    private MapSqlParameterSource assembleUpdateCard(Map<String, Object> item) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("cardNo", ((String)item.get("cardNo")).toLowerCase());
        param.addValue("firmwareVersion", 
                StringUtils.isBlank((String)item.get("firmwareVersion")) 
                ? null : (String)item.get("firmwareVersion"));
        param.addValue("initScript", 
                StringUtils.isBlank((String)item.get("initScript")) 
                ? null : (String)item.get("initScript"));
        param.addValue("serialCode", 
                StringUtils.isBlank((String)item.get("serialCode")) 
                ? null : (String)item.get("serialCode"));
        param.addValue("cosVersion", (String)item.get("cosVersion"));
        param.addValue("productionTime", 
                DateTimeUtil.dateTimeStrToLong((String)item.get("productionTime")));
        param.addValue("seniorPublic", 
                StringUtils.isBlank((String)item.get("seniorPublic")) 
                ? null : (String)item.get("seniorPublic"));
        param.addValue("isActivate",item.get("isActivate"));
        return param;
    }

    /**
     * Maps each UID found to its card number. Rows come back as column-name maps and are read by
     * their raw column names. A UID on several rows keeps the last card read.
     */
    public Map<String, String> checkUidCardNoExist(ArrayList<String> uidList) {
        Map<String, String> map = new HashMap<>();
        String sql = "SELECT c_card_uid, c_card_no FROM t_terminal_unlock_code WHERE c_card_uid IN (:uidList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("uidList", uidList);
        List<Map<String, Object>> list = queryForList(sql.toString(), params);
        if(list != null && list.size() > 0) {
            for(Map<String, Object> temp:list) {
                map.put((String)temp.get("c_card_uid"), (String)temp.get("c_card_no"));
            }
        }
        return map;
    }

    /**
     * Maps each stored phone serial number to its asset identifier. The LEFT JOIN keeps detail
     * rows whose asset is gone and maps them to null.
     */
    public Map<String, String> checkMobileSnCardNoExist(ArrayList<String> snList) {
        Map<String, String> map = new HashMap<>();
        String sql = "SELECT mobile.c_sn_no, asset.c_asset_identify FROM t_asset_mobiles_info mobile"
                + " LEFT JOIN t_asset_info asset ON mobile.n_asset_id = asset.n_id"
                + " WHERE c_sn_no IN (:snList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("snList", snList);
        List<Map<String, Object>> list = queryForList(sql.toString(), params);
        if(list != null && list.size() > 0) {
            for(Map<String, Object> temp:list) {
                map.put((String)temp.get("c_sn_no"), (String)temp.get("c_asset_identify"));
            }
        }
        return map;
    }

    /**
     * Same as the serial-number lookup, but keyed by IMEI.
     */
    public Map<String, String> checkMobileImeiCardNoExist(ArrayList<String> imeiList) {
        Map<String, String> map = new HashMap<>();
        String sql = "SELECT mobile.c_imei, asset.c_asset_identify FROM t_asset_mobiles_info mobile"
                + " LEFT JOIN t_asset_info asset ON mobile.n_asset_id = asset.n_id"
                + " WHERE c_imei IN (:imeiList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("imeiList", imeiList);
        List<Map<String, Object>> list = queryForList(sql.toString(), params);
        if(list != null && list.size() > 0) {
            for(Map<String, Object> temp:list) {
                map.put((String)temp.get("c_imei"), (String)temp.get("c_asset_identify"));
            }
        }
        return map;
    }

    /**
     * Maps each existing identifier to its asset type as text.
     */
    public Map<String, String> checkAssetTypeExist(ArrayList<String> cardNoList) {
        Map<String, String> map = new HashMap<>();
        String sql = "SELECT c_asset_identify, c_asset_type FROM t_asset_info WHERE c_asset_identify IN (:identifyList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", cardNoList);
        List<Map<String, Object>> list = queryForList(sql.toString(), params);
        if(list != null && list.size() > 0) {
            for(Map<String, Object> temp:list) {
                map.put((String)temp.get("c_asset_identify"), (String)temp.get("c_asset_type"));
            }
        }
        return map;
    }
    
    /**
     * Builds product update parameters: customer id, norms (NULL when blank), the activation
     * deadline parsed from activeLimitTime (NULL when blank), factory time as epoch milliseconds
     * from the leaveFactoryTime date string, and the lowercased card. leaveFactoryTime must be
     * present and parseable.
     */
    private MapSqlParameterSource assembleProducts(Map<String, Object> item, Long customerId) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("customerId", customerId);
        param.addValue("norms", StringUtils.isBlank((String)item.get("norms")) 
                ? null : (String)item.get("norms"));
        param.addValue("activeLimitTime", 
                StringUtils.isBlank((String)item.get("activeLimitTime")) 
                ? null : DateTimeUtil.dateTimeStrToLong((String)item.get("activeLimitTime")));
        param.addValue("leaveFactoryTime", 
                DateTimeUtil.dateStrToDate((String)item.get("leaveFactoryTime")).getTime());
        param.addValue("cardNo", ((String)item.get("cardNo")).toLowerCase());
        return param;
    }

    /**
     * Assigns products to customers and orders. For each card it works out the order name and sets
     * the item's activeLimitTime from correctOrderActivateDeadlineMap, or to NULL when the order
     * has no deadline or an empty one. It finds the customer id through the order's customer name
     * and appends the card to the caller's cardNos. It then updates customer, norms, deadline and
     * factory time, and replaces the order links through updateOrderAsset.
     */
    public void updateProducts(List<Map<String, Object>> cardList, final Map<String, Long> customerInfo,
            final Map<String, Long> orderInfo, Map<String, String> orderTypeMap,
            List<String> cardNos, Map<String, String> correctOrderCustomerMap,
            Map<String, String> correctOrderActivateDeadlineMap) {
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        final Map<String, String> orderMap = new HashMap<>();
        String orderName = null;
        String orderType = null;
        for(Map<String, Object> item:cardList) {
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 2);
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            String orderDepartment = ((String)item.get("orderOrigin")).toLowerCase();
            // The order origin is lowercased and compared with a fixed literal. On a match the
            // order name is the uppercased orderCode field; otherwise it is cut from the trimmed
            // project field after the card's order-type prefix, for the length CUSTOMER_ORDER_TYPE
            // gives that prefix.
            if (orderDepartment.equals("战略市场部")){
                orderName = ((String)item.get("orderCode")).toUpperCase();
            }else {
                orderType = orderTypeMap.get(cardNo.toLowerCase());
                orderName = item.get("project").toString().trim().substring(
                        orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType));
            }
            if(correctOrderActivateDeadlineMap.containsKey(orderName)) {
                String activeLimitTime = correctOrderActivateDeadlineMap.get(orderName);
                if(null != activeLimitTime && !activeLimitTime.isEmpty()) {
                    // Writing into item changes the caller's map; assembleProducts reads the value
                    // back from it.
                    item.put("activeLimitTime", activeLimitTime);
                }else {
                    item.put("activeLimitTime", null);
                }
            }else {
                item.put("activeLimitTime", null);
            }
            Long customerId = customerInfo.get(correctOrderCustomerMap.get(orderName));
            orderMap.put(cardNo.toLowerCase(), orderName);
            cardNos.add(cardNo);
            cardParams.add(assembleProducts(item, customerId));  
        }
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET n_customer_id = :customerId, c_norms = :norms,")
                .append(" n_activate_deadline_time = :activeLimitTime, n_time = :leaveFactoryTime WHERE c_asset_identify = :cardNo");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
        updateOrderAsset(cardNos, orderMap, orderInfo);
    }
    
    /**
     * Same as updateProducts except for the deadline. An order with a non-empty entry in
     * orderActivateDeadlineMap overrides the item's activeLimitTime; in every other case the value
     * already in the item is kept rather than cleared.
     */
    public void updateProducts2(List<Map<String, Object>> cardList, final Map<String, Long> customerInfo,
            final Map<String, String>  orderActivateDeadlineMap, final Map<String, Long> orderInfo,
            Map<String, String> orderTypeMap, List<String> cardNos,
            Map<String, String> correctOrderCustomerMap) {
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        final Map<String, String> orderMap = new HashMap<>();
        String orderName = null;
        String orderType = null;
        for(Map<String, Object> item:cardList) {
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 2);
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            String orderDepartment = ((String)item.get("orderOrigin")).toLowerCase();
            if (orderDepartment.equals("战略市场部")){
                orderName = ((String)item.get("orderCode")).toUpperCase();
            }else {
                orderType = orderTypeMap.get(cardNo.toLowerCase());
                orderName = item.get("project").toString().trim().substring(
                        orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType));
            }
            if(orderActivateDeadlineMap.containsKey(orderName)) {
                String activeLimitTime = orderActivateDeadlineMap.get(orderName);
                if(null != activeLimitTime && !activeLimitTime.isEmpty()) {
                    item.put("activeLimitTime", activeLimitTime);
                }
            }
            Long customerId = customerInfo.get(correctOrderCustomerMap.get(orderName));
            orderMap.put(cardNo.toLowerCase(), orderName);
            cardNos.add(cardNo);
            cardParams.add(assembleProducts(item, customerId));  
        }
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET n_customer_id = :customerId, c_norms = :norms,")
                .append(" n_activate_deadline_time =:activeLimitTime, n_time = :leaveFactoryTime WHERE c_asset_identify = :cardNo");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
        updateOrderAsset(cardNos, orderMap, orderInfo);
    }

    /**
     * Backup-card counterpart of updateProducts. It resolves the order name the same way, finds
     * the customer through correctProjectMap, sets customer and factory time on t_bakcard_info by
     * lowercased serial number, and replaces the backup-card order links.
     */
    public void updateBakProducts(List<Map<String, Object>> cardList,
            Map<String, Long> customerInfo, Map<String, Long> orderInfo, 
            Map<String, String> orderTypeMap, Map<String, String> correctProjectMap) {
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        MapSqlParameterSource paramTemp = null;
        final Map<String, String> orderMap = new HashMap<>();
        List<String> cardNos = new ArrayList<>();
        String orderName = null;
        String orderType = null;
        for(Map<String, Object> item:cardList) {
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 2);
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            String orderDepartment = ((String)item.get("orderOrigin")).toLowerCase();
            if (orderDepartment.equals("战略市场部")){
                orderName = ((String)item.get("orderCode")).toUpperCase();
            }else {
                orderType = orderTypeMap.get(cardNo.toLowerCase());
                orderName = item.get("project").toString().trim().substring(
                        orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType));}
            Long customerId = customerInfo.get(correctProjectMap.get(orderName));
            orderMap.put(cardNo.toLowerCase(), orderName);
            cardNos.add(cardNo);
            paramTemp = new MapSqlParameterSource();
            paramTemp.addValue("customerId", customerId);
            paramTemp.addValue("leaveFactoryTime", 
                    DateTimeUtil.dateStrToDate((String)item.get("leaveFactoryTime")).getTime());
            paramTemp.addValue("bakcardSn", ((String)item.get("cardNo")).toLowerCase());
            cardParams.add(paramTemp);  
        }
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_bakcard_info SET n_customer_id = :customerId,")
                .append(" n_time = :leaveFactoryTime WHERE c_bakcard_sn = :bakcardSn");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
        updateBakOrderAsset(cardNos, orderMap, orderInfo);
    }
    
    
    /**
     * Reads each backup card's id, deletes its current order links, and inserts one link per card
     * to the order found through orderMap and orderInfo. The delete uses the ids from this same
     * lookup, so links of cards not found are left alone. Empty input does nothing.
     */
    private void updateBakOrderAsset(List<String> cardNos, final Map<String, String> orderMap, 
            final Map<String, Long> orderInfo) {
        if(!cardNos.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT n_id, c_bakcard_sn FROM t_bakcard_info WHERE c_bakcard_sn IN (:identifyList)");
            MapSqlParameterSource child = new MapSqlParameterSource();
            child.addValue("identifyList", cardNos);
            final List<Long> assetIds = new ArrayList<>();
            final List<MapSqlParameterSource> paramList = new ArrayList<>();
            queryForList(sql.toString(), child, new RowMapper<String>() {
                    MapSqlParameterSource parameter = null;
                    String bakCardSn = null;
                    long id = 0L;
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        id = rs.getLong("n_id");
                        bakCardSn = rs.getString("c_bakcard_sn");
                        parameter = new MapSqlParameterSource();
                        parameter.addValue("orderId", orderInfo.get(orderMap.get(bakCardSn)));
                        parameter.addValue("bakupcardId", id);
                        paramList.add(parameter);
                        assetIds.add(id);
                        return null;
                    }
            });
            delBakOrderAsset(assetIds);
            StringBuffer sqlOrderAsset = new StringBuffer();
            sqlOrderAsset.append("INSERT INTO t_order_bakcard(n_order_id, n_bakupcard_id)");
            sqlOrderAsset.append(" VALUES(:orderId, :bakupcardId)");
            MapSqlParameterSource[] param1 = new MapSqlParameterSource[paramList.size()];
            addOrUpdate(sqlOrderAsset.toString(), paramList.toArray(param1));
        }
    }
    
    /**
     * Removes every order link of the given backup-card ids.
     */
    private void delBakOrderAsset(List<Long> id) {
       MapSqlParameterSource dParams= new MapSqlParameterSource();
       StringBuffer sql = new StringBuffer();
       sql.append("DELETE FROM t_order_bakcard WHERE n_bakupcard_id IN (:bakupcardId)");
       dParams.addValue("bakupcardId", id);
       deleteBySql(sql.toString(), dParams);
    }
    
    /**
     * Removes every order link of the given asset ids.
     */
    private void delOrderAsset(List<Long> id) {
       MapSqlParameterSource dParams= new MapSqlParameterSource();
       StringBuffer sql = new StringBuffer();
       sql.append("DELETE FROM t_order_asset WHERE n_asset_id IN (:assetId)");
       dParams.addValue("assetId", id);
       deleteBySql(sql.toString(), dParams);
    }

    /**
     * Replaces asset order links in three steps: look up the ids, delete their existing links,
     * insert the new ones. Deleting first leaves each found asset with only the link inserted
     * here.
     */
    private void updateOrderAsset(List<String> cardNos, final Map<String, String> orderMap, 
            final Map<String, Long> orderInfo) {
        if(!cardNos.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT n_id, c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList)");
            MapSqlParameterSource child = new MapSqlParameterSource();
            child.addValue("identifyList", cardNos);
            final List<Long> assetIds = new ArrayList<>();
            final List<MapSqlParameterSource> paramList = new ArrayList<>();
            queryForList(sql.toString(), child, new RowMapper<String>() {
                    MapSqlParameterSource parameter = null;
                    String identify = null;
                    long id = 0L;
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        id = rs.getLong("n_id");
                        identify = rs.getString("c_asset_identify");
                        parameter = new MapSqlParameterSource();
                        parameter.addValue("orderId", orderInfo.get(orderMap.get(identify)));
                        parameter.addValue("assetId", id);
                        paramList.add(parameter);
                        assetIds.add(id);
                        return null;
                    }
            });
            delOrderAsset(assetIds);
            StringBuffer sqlOrderAsset = new StringBuffer();
            sqlOrderAsset.append("INSERT INTO t_order_asset(n_order_id, n_asset_id)");
            sqlOrderAsset.append(" VALUES(:orderId, :assetId)");
            MapSqlParameterSource[] param1 = new MapSqlParameterSource[paramList.size()];
            addOrUpdate(sqlOrderAsset.toString(), paramList.toArray(param1));
        }
    }
    
    /**
     * Builds a TAssetHistory snapshot per identifier from five queries that share one parameter
     * source. The asset row creates the entry, and phone details, certificates, unlock codes and
     * order links are merged into it. Rows for identifiers with no asset entry are ignored.
     * Numeric columns read with getLong or getInt come back as 0 when NULL.
     */
    public Map<String, TAssetHistory> queryHisAsset2(List<String> cardNoList) {
        final Map<String, TAssetHistory> assetMap = new HashMap<>();
        MapSqlParameterSource params = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT info.n_customer_id AS customerId, info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType,");
        sqlBuffer.append(" info.c_serial_code AS serialCode, info.n_time AS time, info.n_production_time AS productionTime,");
        sqlBuffer.append(" info.c_relation_asset_identify AS relationAssetIdentify, info.n_status AS status, info.c_norms AS norms,");
        sqlBuffer.append(" info.c_firmware_version AS firmwareVersion, info.c_init_script AS initScript,");
        sqlBuffer.append(" info.c_senior_public AS seniorPublic, info.c_cos_version AS cosVersion, info.n_chip_type chipType ");
        sqlBuffer.append(" FROM t_asset_info info ");
        sqlBuffer.append(" WHERE c_asset_identify IN (:cardNoList)");
        params.addValue("cardNoList", cardNoList);
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    TAssetHistory assetHis = new TAssetHistory();
                    String cardNo = rs.getString("assetIdentify");
                    assetHis.setAssetIdentify(cardNo);
                    assetHis.setCustomerId(rs.getLong("customerId"));
                    assetHis.setAssetType(rs.getString("assetType"));
                    assetHis.setSerialCode(rs.getString("serialCode"));
                    assetHis.setTime(rs.getLong("time"));
                    assetHis.setProductionTime(rs.getLong("productionTime"));
                    assetHis.setRelationAssetIdentify(rs.getString("relationAssetIdentify"));
                    assetHis.setStatus(rs.getInt("status"));
                    assetHis.setNorms(rs.getString("norms"));
                    assetHis.setFirmwareVersion(rs.getString("firmwareVersion"));
                    assetHis.setInitScript(rs.getString("initScript"));
                    assetHis.setSeniorPublic(rs.getString("seniorPublic"));
                    assetHis.setCosVersion(rs.getString("cosVersion"));
                    assetHis.setChipType(rs.getInt("chipType"));
                    assetMap.put(cardNo, assetHis);
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT asset.c_asset_identify AS assetIdentify, mobile.c_model AS model, mobile.c_os_name AS osName,");
        sqlBuffer.append(" mobile.c_os_version AS osVersion, mobile.c_chip_code AS chipCode, mobile.c_imei AS imei, c_sn_no AS snNo");
        sqlBuffer.append(" FROM t_asset_mobiles_info mobile ");
        sqlBuffer.append(" JOIN t_asset_info asset ON asset.n_id = mobile.n_asset_id ");
        sqlBuffer.append(" WHERE asset.c_asset_identify IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setModel(rs.getString("model"));
                        assetHis.setOsName(rs.getString("osName"));
                        assetHis.setOsVersion(rs.getString("osVersion"));
                        assetHis.setChipCode(rs.getString("chipCode"));
                        assetHis.setImei(rs.getString("imei"));
                        assetHis.setSnNo(rs.getString("snNo"));
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT cert.c_card_no AS assetIdentify,");
        sqlBuffer.append(" cert.n_ca_alg AS caAlg, cert.n_cert_type AS certType, cert.c_cert AS cert, cert.c_cert_sn AS certSn");
        sqlBuffer.append(" FROM t_cert_info cert ");
        sqlBuffer.append(" WHERE cert.c_card_no IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        // Certificates go to one of four slots by algorithm and type: (2,2) SM2
                        // sign, (2,1) SM2 encrypt, (1,2) RSA sign, (1,1) RSA encrypt. Any other
                        // pair is dropped, and a second certificate for the same slot overwrites
                        // the first.
                        if(rs.getInt("caAlg") == 2 
                                && rs.getInt("certType") == 2) {
                            assetHis.setSm2SignCert(rs.getString("cert"));
                            assetHis.setSm2SignCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 2 
                                && rs.getInt("certType") == 1) {
                            assetHis.setSm2EncCert(rs.getString("cert"));
                            assetHis.setSm2EncCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 1 
                                && rs.getInt("certType") == 2) {
                            assetHis.setRsaSignCert(rs.getString("cert"));
                            assetHis.setRsaSignCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 1 
                                && rs.getInt("certType") == 1) {
                            assetHis.setRsaEncCert(rs.getString("cert"));
                            assetHis.setRsaEncCertSn(rs.getString("certSn"));
                        }
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_card_no AS assetIdentify,c_card_uid AS cardUid, c_unlock_code AS unlockCode,");
        sqlBuffer.append(" c_disk_code AS diskCode FROM t_terminal_unlock_code");
        sqlBuffer.append(" WHERE c_card_no IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setCardUid(rs.getString("cardUid"));
                        assetHis.setUnlockCode(rs.getString("unlockCode"));
                        assetHis.setDiskCode(rs.getString("diskCode"));
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        // The LEFT JOIN keeps assets with no order link, whose order id reads as 0. An asset with
        // several links ends with the last order id read.
        sqlBuffer.append(" SELECT asset.c_asset_identify AS assetIdentify, oder.n_order_id AS orderId");
        sqlBuffer.append(" FROM t_asset_info asset");
        sqlBuffer.append(" LEFT JOIN t_order_asset oder ON oder.n_asset_id = asset.n_id");
        sqlBuffer.append(" WHERE asset.c_asset_identify IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setOrderId(rs.getLong("orderId"));
                    }
                    return null;
                }
        });
        return assetMap;
    }

    /**
     * Builds the same snapshot as queryHisAsset2, except that the certificate query can be
     * narrowed to one algorithm.
     */
    public Map<String, TAssetHistory> queryHisAsset(List<String> cardNoList, Integer algType) {
        final Map<String, TAssetHistory> assetMap = new HashMap<>();
        MapSqlParameterSource params = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT info.n_customer_id AS customerId, info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType,");
        sqlBuffer.append(" info.c_serial_code AS serialCode, info.n_time AS time, info.n_production_time AS productionTime,");
        sqlBuffer.append(" info.c_relation_asset_identify AS relationAssetIdentify, info.n_status AS status, info.c_norms AS norms,");
        sqlBuffer.append(" info.c_firmware_version AS firmwareVersion, info.c_init_script AS initScript,");
        sqlBuffer.append(" info.c_senior_public AS seniorPublic, info.c_cos_version AS cosVersion,info.n_chip_type AS chipType ");
        sqlBuffer.append(" FROM t_asset_info info ");
        sqlBuffer.append(" WHERE c_asset_identify IN (:cardNoList)");
        params.addValue("cardNoList", cardNoList);
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    TAssetHistory assetHis = new TAssetHistory();
                    String cardNo = rs.getString("assetIdentify");
                    assetHis.setAssetIdentify(cardNo);
                    assetHis.setCustomerId(rs.getLong("customerId"));
                    assetHis.setAssetType(rs.getString("assetType"));
                    assetHis.setSerialCode(rs.getString("serialCode"));
                    assetHis.setTime(rs.getLong("time"));
                    assetHis.setProductionTime(rs.getLong("productionTime"));
                    assetHis.setRelationAssetIdentify(rs.getString("relationAssetIdentify"));
                    assetHis.setStatus(rs.getInt("status"));
                    assetHis.setNorms(rs.getString("norms"));
                    assetHis.setFirmwareVersion(rs.getString("firmwareVersion"));
                    assetHis.setInitScript(rs.getString("initScript"));
                    assetHis.setSeniorPublic(rs.getString("seniorPublic"));
                    assetHis.setCosVersion(rs.getString("cosVersion"));
                    assetHis.setChipType(rs.getInt("chipType"));
                    assetMap.put(cardNo, assetHis);
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT asset.c_asset_identify AS assetIdentify, mobile.c_model AS model, mobile.c_os_name AS osName,");
        sqlBuffer.append(" mobile.c_os_version AS osVersion, mobile.c_chip_code AS chipCode, mobile.c_imei AS imei, c_sn_no AS snNo");
        sqlBuffer.append(" FROM t_asset_mobiles_info mobile ");
        sqlBuffer.append(" JOIN t_asset_info asset ON asset.n_id = mobile.n_asset_id ");
        sqlBuffer.append(" WHERE asset.c_asset_identify IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setModel(rs.getString("model"));
                        assetHis.setOsName(rs.getString("osName"));
                        assetHis.setOsVersion(rs.getString("osVersion"));
                        assetHis.setChipCode(rs.getString("chipCode"));
                        assetHis.setImei(rs.getString("imei"));
                        assetHis.setSnNo(rs.getString("snNo"));
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT cert.c_card_no AS assetIdentify,");
        sqlBuffer.append(" cert.n_ca_alg AS caAlg, cert.n_cert_type AS certType, cert.c_cert AS cert, cert.c_cert_sn AS certSn");
        sqlBuffer.append(" FROM t_cert_info cert ");
        sqlBuffer.append(" WHERE cert.c_card_no IN (:cardNoList) ");
        // algType is added to the shared parameter source here, after the asset and phone queries
        // have run. The unlock and order queries that follow receive it too but have no
        // placeholder for it.
        if(null != algType) {
            sqlBuffer.append("AND n_ca_alg = :algType ");
            params.addValue("algType", algType);
        }
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        if(rs.getInt("caAlg") == 2 
                                && rs.getInt("certType") == 2) {
                            assetHis.setSm2SignCert(rs.getString("cert"));
                            assetHis.setSm2SignCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 2 
                                && rs.getInt("certType") == 1) {
                            assetHis.setSm2EncCert(rs.getString("cert"));
                            assetHis.setSm2EncCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 1 
                                && rs.getInt("certType") == 2) {
                            assetHis.setRsaSignCert(rs.getString("cert"));
                            assetHis.setRsaSignCertSn(rs.getString("certSn"));
                        } else if(rs.getInt("caAlg") == 1 
                                && rs.getInt("certType") == 1) {
                            assetHis.setRsaEncCert(rs.getString("cert"));
                            assetHis.setRsaEncCertSn(rs.getString("certSn"));
                        }
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_card_no AS assetIdentify,c_card_uid AS cardUid, c_unlock_code AS unlockCode,");
        sqlBuffer.append(" c_disk_code AS diskCode FROM t_terminal_unlock_code");
        sqlBuffer.append(" WHERE c_card_no IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setCardUid(rs.getString("cardUid"));
                        assetHis.setUnlockCode(rs.getString("unlockCode"));
                        assetHis.setDiskCode(rs.getString("diskCode"));
                    }
                    return null;
                }
        });
        sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT asset.c_asset_identify AS assetIdentify, oder.n_order_id AS orderId");
        sqlBuffer.append(" FROM t_asset_info asset");
        sqlBuffer.append(" LEFT JOIN t_order_asset oder ON oder.n_asset_id = asset.n_id");
        sqlBuffer.append(" WHERE asset.c_asset_identify IN (:cardNoList)");
        queryForList(sqlBuffer.toString(), params, new RowMapper<String>() {
                @Override
                public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                    String cardNo = rs.getString("assetIdentify");
                    if(assetMap.get(cardNo) != null) {
                        TAssetHistory assetHis = assetMap.get(cardNo);
                        assetHis.setOrderId(rs.getLong("orderId"));
                    }
                    return null;
                }
        });
        return assetMap;
    }

    /**
     * Maps each stored certificate serial number from the list to the card that holds it.
     */
    public Map<String, String> queryCertSn(List<String> snList) {
        String sql = "SELECT c_cert_sn, c_card_no FROM t_cert_info WHERE c_cert_sn IN (:snList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("snList", snList);
        final Map<String, String> assetMap = new HashMap<>();
        queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                assetMap.put(rs.getString("c_cert_sn"), rs.getString("c_card_no"));
                return null;
            }
        });
        return assetMap;
    }

    /**
     * Same order-to-customer lookup as queryCustomerInfo, but it writes into a caller map instead
     * of a new one.
     */
    public void queryOrderCustomer(ArrayList<String> orderList, final Map<String, String> orderCustomerMap) {
        StringBuffer sql = new StringBuffer("SELECT");
        sql.append(" der.c_name AS orderName,");
        sql.append(" cus.c_name AS customerName");
        sql.append(" FROM");
        sql.append(" t_order der");
        sql.append(" JOIN t_customer cus ON der.n_customer_id = cus.n_id");
        sql.append(" WHERE der.c_name IN (:orderList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderList", orderList);
        queryForList(sql.toString(), params, new RowMapper<Object>() {
            @Override
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                orderCustomerMap.put(rs.getString("orderName"), rs.getString("customerName"));
                return null;
            }
        });
    }

    /**
     * Adds "projectName|customerName" to project-id entries for the projects named by the keys of
     * projectMap. The key includes the customer name, so one project name used by two customers
     * gives two entries; project P of customer C becomes "P|C".
     */
    public void queryProjectsByName(final Map<String, Long> projectNameMap,
            final Map<String, Integer> projectMap) {
        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT p.n_id, p.c_name AS projectName, c.c_name AS customerName FROM t_project p")
                .append(" JOIN t_customer c ON c.n_id = p.n_customer_id ")
                .append(" WHERE p.c_name IN (:projectNames)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("projectNames", new ArrayList<>(projectMap.keySet()));
        queryForList(sql.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    projectNameMap.put(rs.getString("projectName")+"|"+rs.getString("customerName")
                            , rs.getLong("n_id"));
                    return null;
                }
        });
    }

    /**
     * Ensures a project row exists for every order's project-and-customer pair and returns the
     * pair-key-to-id map. The temp map removes duplicate pairs within this call, so orders O1 and
     * O2 that both name project P for customer C produce one insert for "P|C". New projects take
     * their customer id from customerInfo, and the lookup is repeated to fetch their ids.
     */
    public Map<String, Long> saveProjectInfo(Map<String, String> correctOrderProjectMap, 
            Map<String, String> correctOrderCustomerMap, Map<String, Long> customerInfo) {
        Map<String, Long> proAndCusNameMap = new HashMap<>();
        Map<String, Integer> temp = new HashMap<>();
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        Map<String, Integer> projectMap = new HashMap<>();
        for(String orderName:correctOrderProjectMap.keySet()) {
            projectMap.put(correctOrderProjectMap.get(orderName), 1);
        }
        queryProjectsByName(proAndCusNameMap, projectMap);
        List<ProjectCustomerBean> beanList = new ArrayList<>();
        for(String orderName:correctOrderProjectMap.keySet()) {
            String proAndCusName = correctOrderProjectMap.get(orderName)+"|"+correctOrderCustomerMap.get(orderName); 
            if(null == proAndCusNameMap.get(proAndCusName) && null == temp.get(proAndCusName)) {
                ProjectCustomerBean bean = new ProjectCustomerBean(correctOrderProjectMap.get(orderName), correctOrderCustomerMap.get(orderName));
                beanList.add(bean);
                temp.put(proAndCusName, 1);
            }
        }
        if(!beanList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[beanList.size()];
            sql = new StringBuffer("INSERT INTO t_project(n_customer_id, c_name, n_reg_time) VALUES(:customerId, :name, :regTime)");
            int index = 0;
            for(ProjectCustomerBean proCus:beanList) {
                params = new MapSqlParameterSource();
                params.addValue("customerId", customerInfo.get(proCus.getCustomerName()));
                params.addValue("name", proCus.getProjectName());
                params.addValue("regTime", System.currentTimeMillis());
                paramsArr[index++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            queryProjectsByName(proAndCusNameMap, projectMap);
        }
        return proAndCusNameMap;
    }

    /**
     * Backup-card version of saveChipAsset. It inserts t_bakcard_info rows with status 1 and logs
     * each, then reads back their ids for the keys of temp and links each card to its order in
     * t_order_bakcard. Columns are [0] serial number, [1] project text with the order name, [2]
     * customer name, [3] production time, [4] factory date, [5] public key, [6] verify code, [7]
     * recover code, [8] and [9] key-pair algorithms, and [10] private key.
     */
    public void saveBakcardInfo(List<String[]> datas, Map<String, String[]> temp,
            final Map<String, Long> orderInfo, final Map<String, Long> customerInfo, 
            int type, boolean status1, long recordId, Map<String, String> orderTypeMap, 
            Map<String, String> correctOrderStateMap) {
        String[] item = null;
        MapSqlParameterSource parameter = null;
        final Map<String, String> orderMap = new HashMap<>();
        if(!datas.isEmpty()) {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO t_bakcard_info(c_bakcard_sn, n_customer_id, n_asset_type, n_production_time, n_time, n_status,  ")
               .append(" n_bkey_pari_alg, n_enc_bkey_alg, c_verify_code, c_recover_code, c_public_key, c_private_key ) ")
               .append(" VALUES(:bakcardSN, :customerId, :assetType, :productTime, :time, :status, :bkeyPariAlg, ")
               .append(" :encBkeyAlg, :verifyCode, :recoverCode, :publicKey, :privateKey ) ");
            MapSqlParameterSource[] params = new MapSqlParameterSource[datas.size()];
            for(int i=0; i<params.length; i++) {
                item = datas.get(i);
                String orderType = orderTypeMap.get(item[0].toLowerCase());
                // The order name is cut from item[1] after the card's order-type prefix, for the
                // length CUSTOMER_ORDER_TYPE assigns to that prefix.
                orderMap.put(item[0].toLowerCase(),item[1].trim().substring(
                                orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType)));
                parameter = new MapSqlParameterSource();
                parameter.addValue("bakcardSN", item[0].toLowerCase());
                parameter.addValue("customerId", customerInfo.get(item[2].trim()));
                parameter.addValue("assetType", type);
                parameter.addValue("productTime", DateTimeUtil.dateTimeStrToLong(item[3]));
                parameter.addValue("time", DateTimeUtil.getStartTime(item[4]));
                parameter.addValue("status", 1);
                parameter.addValue("bkeyPariAlg", item[8]);
                parameter.addValue("encBkeyAlg", item[9]);
                parameter.addValue("verifyCode", item[6]);
                parameter.addValue("recoverCode", item[7]);
                parameter.addValue("publicKey", item[5]);
                parameter.addValue("privateKey", item[10]);
                params[i] = parameter;
                
                Map<String,Object> logMap = new HashMap<String, Object>();
                logMap.put("logType", 4);
                logMap.put("bakcardSN", item[0].toLowerCase());
                logMap.put("AssetType", type);
                AMSLogRecord.logRecord(logMap);
            }
            addOrUpdate(sql.toString(), params);
            sql = new StringBuffer();
            sql.append("SELECT n_id, c_bakcard_sn FROM t_bakcard_info WHERE c_bakcard_sn IN (:bakcardList)");
            parameter = new MapSqlParameterSource();
            parameter.addValue("bakcardList", new ArrayList<>(temp.keySet()));
            final List<MapSqlParameterSource> paramList = new ArrayList<>();
            queryForList(sql.toString(), parameter, new RowMapper<String>() {
                    MapSqlParameterSource parameter = null;
                    String bakcardSN = null;
                    long id = 0L;
                    
                    @Override
                    public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                        id = rs.getLong("n_id");
                        bakcardSN = rs.getString("c_bakcard_sn");
                        parameter = new MapSqlParameterSource();
                        parameter.addValue("orderId", orderInfo.get(orderMap.get(bakcardSN)));
                        parameter.addValue("bakcardId", id);
                        paramList.add(parameter);
                        return null;
                    }
            });
            StringBuffer sqlOrderAsset = new StringBuffer();
            sqlOrderAsset.append("INSERT INTO t_order_bakcard(n_order_id, n_bakupcard_id)");
            sqlOrderAsset.append(" VALUES(:orderId, :bakcardId)");
            MapSqlParameterSource[] param = new MapSqlParameterSource[paramList.size()];
            addOrUpdate(sqlOrderAsset.toString(), paramList.toArray(param));
        }
    }

    /**
     * Returns the serial numbers from the list that already have a backup-card row.
     */
    public List<String> checkBakcardExist(ArrayList<String> arrayList) {
        String sql = "SELECT c_bakcard_sn FROM t_bakcard_info WHERE c_bakcard_sn IN (:bakcardList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("bakcardList", arrayList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_bakcard_sn");
            }
        });
    }

    /**
     * Presence map of existing backup cards, with each serial number mapped to 1.
     */
    public Map<String, Integer> queryBakcardForMap(ArrayList<String> bakcardList) {
        Map<String, Integer> map = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_bakcard_sn AS bakcardSN ")
            .append("FROM t_bakcard_info ")
            .append("WHERE c_bakcard_sn IN (:bakcardList) ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("bakcardList", bakcardList);
        List<TBakcardInfo> bakcardInfos = queryForList(sqlBuffer.toString(), params, 
                new BeanPropertyRowMapper<>(TBakcardInfo.class));
        if(bakcardInfos != null && bakcardInfos.size() > 0) {
            for(TBakcardInfo info: bakcardInfos) {
                map.put(info.getBakcardSN(), 1);
            }
        }
        return map;
    }

    /**
     * Deletes the order links of the listed backup cards before the cards themselves, because the
     * link delete finds card ids through a subquery on t_bakcard_info.
     */
    public void deleteBakcardFormat(ArrayList<String> cardNos) {
        StringBuffer sql = null;
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        parameter.addValue("cardNos", cardNos);
        sql = new StringBuffer("DELETE FROM t_order_bakcard WHERE n_bakupcard_id IN ")
            .append(" (SELECT bakcard.n_id FROM t_bakcard_info bakcard WHERE bakcard.c_bakcard_sn IN (:cardNos))");
        deleteBySql(sql.toString(), parameter);
        
        sql = new StringBuffer("DELETE FROM t_bakcard_info WHERE c_bakcard_sn IN (:cardNos)");
        deleteBySql(sql.toString(), parameter);
    }

    /**
     * Presence map of backup cards whose status is anything other than the unBackUp key. A card
     * still in that state, or absent, is not a key.
     */
    public Map<String, Integer> queryBakcardUseByCardNo(ArrayList<String> bakcardList) {
        Map<String, Integer> map = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_bakcard_sn AS bakcardSN, n_status AS status ")
            .append("FROM t_bakcard_info ")
            .append("WHERE c_bakcard_sn IN (:bakcardList) AND n_status <> :status");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("bakcardList", bakcardList);
        params.addValue("status", BakcardCondition.ENUM_BAKCARD_STATUS.unBackUp.key);
        List<TBakcardInfo> bakcardInfos = queryForList(sqlBuffer.toString(), params, 
                new BeanPropertyRowMapper<>(TBakcardInfo.class));
        if(bakcardInfos != null && bakcardInfos.size() > 0) {
            for(TBakcardInfo info: bakcardInfos) {
                map.put(info.getBakcardSN(), 1);
            }
        }
        return map;
    }

    /**
     * Builds backup-card insert parameters from a request map. cardSn is lowercased, type and both
     * algorithm values must be Integers, and production time is parsed by DateTimeUtil.
     */
    private MapSqlParameterSource conBackupCardData(Map<String, Object> data) {
        MapSqlParameterSource parameter = new MapSqlParameterSource();
        parameter.addValue("bakcardSN", ((String)data.get("cardSn")).toLowerCase());
        parameter.addValue("assetType", (int)data.get("type"));
        parameter.addValue("productTime", DateTimeUtil.dateTimeStrToLong(
                (String)data.get("productionTime")));
        parameter.addValue("bkeyPariAlg", (int)data.get("bKeyPairAlg"));
        parameter.addValue("encBkeyAlg", (int)data.get("encBkeyPairAlg"));
        parameter.addValue("verifyCode", (String)data.get("verifyCode"));
        parameter.addValue("recoverCode", (String)data.get("recoveryCode"));
        parameter.addValue("publicKey", (String)data.get("publicKey"));
        parameter.addValue("privateKey", (String)data.get("privateKey"));
        return parameter;
    }

    /**
     * Inserts backup cards from request maps without customer, factory time or status, logging
     * type 1 for each with the serial number as received.
     */
    public void saveBackupCard(List<Map<String, Object>> backupCardList) {
        List<MapSqlParameterSource> params = new ArrayList<>();
        for(Map<String, Object> item:backupCardList) {
            String cardSn = (String)item.get("cardSn");
            params.add(conBackupCardData(item));
            
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 1);
            logMap.put("AssetId", cardSn);
            logMap.put("AssetType", item.get("type"));
            AMSLogRecord.logRecord(logMap);
        }
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO t_bakcard_info(c_bakcard_sn, n_asset_type, n_production_time,")
           .append(" n_bkey_pari_alg, n_enc_bkey_alg, c_verify_code, c_recover_code, c_public_key, c_private_key) ")
           .append(" VALUES(:bakcardSN, :assetType, :productTime, :bkeyPariAlg, ")
           .append(" :encBkeyAlg, :verifyCode, :recoverCode, :publicKey, :privateKey) ");
        addOrUpdate(sql.toString(), 
                params.toArray(new MapSqlParameterSource[params.size()]));
    }

    /**
     * Sets each backup card's status from its bean, matched by serial number as given.
     */
    public void updateBackupCardStatus(List<BackupCardScBean> backupCardList) {
        String sql = "UPDATE t_bakcard_info SET n_status = :status WHERE c_bakcard_sn = :bakcardSn";
        MapSqlParameterSource[] params = new MapSqlParameterSource[backupCardList.size()];
        MapSqlParameterSource parameter = null;
        for(int i = 0;i<params.length;i++) {
            BackupCardScBean bean = backupCardList.get(i);
            parameter = new MapSqlParameterSource();
            parameter.addValue("status", bean.getStatusSn());
            parameter.addValue("bakcardSn", bean.getSn());
            params[i] = parameter;
        }
        addOrUpdate(sql, params);
    }

    /**
     * Returns a history record per backup serial number. The LEFT JOINs keep cards with no order,
     * which come back with no order id value. A card linked to several orders yields several rows,
     * and the map keeps the last one.
     */
    public Map<String, TBakcardInfoHistory> queryHisBakcard(List<String> cardNoList) {
        Map<String, TBakcardInfoHistory> assetMap = new HashMap<>();
        MapSqlParameterSource params = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT bakcard.c_bakcard_sn AS bakcardSN, bakcard.n_customer_id customerId, ")
        .append("o.n_id AS orderId, bakcard.n_asset_type assetType, bakcard.n_production_time AS productTime, ")
        .append("bakcard.n_time AS time, bakcard.n_bkey_pari_alg AS bkeyPariAlg, ")
        .append("bakcard.n_enc_bkey_alg AS encBkeyAlg, bakcard.c_verify_code AS verifyCode, ")
        .append("bakcard.c_recover_code AS recoverCode, bakcard.c_public_key AS publicKey, ")
        .append("bakcard.c_private_key AS privateKey, bakcard.n_status AS status ")
        .append("FROM t_bakcard_info bakcard ")
        .append("LEFT JOIN t_order_bakcard ob ON ob.n_bakupcard_id = bakcard.n_id ")
        .append("LEFT JOIN t_order o ON o.n_id = ob.n_order_id ")
        .append("LEFT JOIN t_customer c ON c.n_id = o.n_customer_id ")
        .append("WHERE bakcard.c_bakcard_sn IN (:cardNoList) ");
        params.addValue("cardNoList", cardNoList);
        List<TBakcardInfoHistory> historyList = queryForList(sqlBuffer.toString(), params, 
                BeanPropertyRowMapper.newInstance(TBakcardInfoHistory.class));
        for(int i=0;i<historyList.size();i++) {
            assetMap.put(historyList.get(i).getBakcardSN(), historyList.get(i));
        }
        return assetMap;
    }

    /**
     * Like updateCardAsset, but it also writes n_status from isActivate and then deletes the
     * activation logs of these cards. The delete is skipped when the list is empty.
     */
    public List<String> updateCardAssetStatus(List<Map<String, Object>> chipList) {
        Map<String, MapSqlParameterSource> unLockCodeParams = new HashMap<>();
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        List<String> cardNos = new ArrayList<>();
        for(Map<String, Object> item:chipList) {
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            cardNos.add(cardNo);
            cardParams.add(assembleUpdateCard(item));
            unLockCodeParams.put(cardNo, assembleUnlockCode(item));
            
            Map<String,Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 3);
            logMap.put("AssetId", cardNo);
            AMSLogRecord.logRecord(logMap);
        }
        
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET  c_firmware_version = :firmwareVersion, c_init_script = :initScript, ")
        .append(" c_senior_public = :seniorPublic, c_serial_code = :serialCode, c_cos_version = :cosVersion, ")
        .append(" n_production_time = :productionTime, n_status = :isActivate WHERE c_asset_identify = :cardNo ");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
        
        //删除这些卡的激活记录
        if(!cardNos.isEmpty()) {
            StringBuffer sqlDel = new StringBuffer();
            sqlDel.append("DELETE FROM t_activate_log WHERE c_card_no IN (:cardIds) ");
            MapSqlParameterSource sqlParams = new MapSqlParameterSource();
            sqlParams.addValue("cardIds", cardNos);
            deleteBySql(sqlDel.toString(), sqlParams);
        }
        return cardNos;
    }

    /**
     * Like saveCustomerInfo but without setting c_code: missing names are inserted and the lookup
     * is repeated to add their ids.
     */
    public Map<String, Long> saveOrUpdateCustomerInfo(Map<String, Integer> customerMap) {
        Map<String, Long> customerNameMap = new HashMap<>();
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        queryCustomersByName(customerNameMap, new ArrayList<>(customerMap.keySet()));
        List<String> customerList = new ArrayList<>();
        for(String customerName:customerMap.keySet()) {
            if(null == customerNameMap.get(customerName)) {
                customerList.add(customerName);
            }
        }
        if(!customerList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[customerList.size()];
            sql = new StringBuffer("INSERT INTO t_customer(c_name, n_reg_time) VALUES(:name, :regTime)");
            int index = 0;
            for(String customerName:customerList) {
                params = new MapSqlParameterSource();
                params.addValue("name", customerName);
                params.addValue("regTime", System.currentTimeMillis());
                paramsArr[index++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            queryCustomersByName(customerNameMap, new ArrayList<>(customerMap.keySet()));
        }
        return customerNameMap;
    }

    /**
     * Rewrites the project and customer of every named order, using the "project|customer" key
     * into projectInfo, and returns a name-to-id map for these orders. Orders that do not exist
     * are not created; their updates match no row.
     */
    public Map<String, Long> updateOrderInfo(Map<String, String> correctOrderMap, 
            Map<String, String> correctOrderCustomerMap, Map<String, Long> customerInfo, Map<String, Long> projectInfo) {
        Map<String, Long> orderNameMap = new HashMap<>();
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[correctOrderMap.size()];
        int index = 0;
        for(String orderName:correctOrderMap.keySet()) {
            params = new MapSqlParameterSource();
            String projectName = correctOrderMap.get(orderName);
            String customerName = correctOrderCustomerMap.get(orderName);
            params.addValue("projectId", projectInfo.get(projectName+"|"+customerName));
            params.addValue("customerId", customerInfo.get(customerName));
            params.addValue("orderName", orderName);
            paramsArr[index++] = params;
        }
        sql = new StringBuffer("UPDATE t_order SET n_project_id = :projectId, n_customer_id = :customerId ")
                .append(" WHERE c_name = :orderName");
        addOrUpdate(sql.toString(), paramsArr);
        queryOrdersByName(orderNameMap, correctOrderMap);
        return orderNameMap;
    }

    /**
     * Sets only the customer of each product. The order name is cut from the project field after
     * the card's order-type prefix, its customer is found through correctProjectMap, and a type-2
     * log records card, customer name and order. Cards are appended to the caller's cardNos; order
     * links are not touched.
     */
    public void updateProductsInfo(List<Map<String, Object>> cardList, final Map<String, Long> customerInfo,
            final Map<String, Long> orderInfo, Map<String, String> orderTypeMap,
            List<String> cardNos, Map<String, String> correctProjectMap) {
        List<MapSqlParameterSource> cardParams = new ArrayList<>();
        final Map<String, String> orderMap = new HashMap<>();
        MapSqlParameterSource params = null;
        for(Map<String, Object> item:cardList) {
            Map<String, Object> logMap = new HashMap<String, Object>();
            logMap.put("logType", 2);
            String cardNo = ((String)item.get("cardNo")).toLowerCase();
            String orderType = orderTypeMap.get(cardNo.toLowerCase());
            String customerName = item.get("customer").toString().trim();
            String orderName = item.get("project").toString().trim().substring(
                    orderType.length(),orderType.length()+Constants.CUSTOMER_ORDER_TYPE.get(orderType));
            Long customerId = customerInfo.get(correctProjectMap.get(orderName));
            orderMap.put(cardNo.toLowerCase(), orderName);
            logMap.put("AssetId", cardNo);
            logMap.put("Customer", customerName);
            logMap.put("Order", orderName);
            AMSLogRecord.logRecord(logMap);
            cardNos.add(cardNo);
            params = new MapSqlParameterSource();
            params.addValue("customerId", customerId);
            params.addValue("cardNo", ((String)item.get("cardNo")).toLowerCase());
            cardParams.add(params);  
        }
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE t_asset_info SET n_customer_id = :customerId")
                .append(" WHERE c_asset_identify = :cardNo");
        MapSqlParameterSource[] param = new MapSqlParameterSource[cardParams.size()];
        addOrUpdate(sql.toString(), cardParams.toArray(param));
    }

    /**
     * Returns the order names from the list that already exist.
     */
    public List<String> checkOrderExist(ArrayList<String> orderNameList) {
        String sql = "SELECT c_name FROM t_order WHERE c_name IN (:orderNameList)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderNameList", orderNameList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_name");
            }
        });
    }

    /**
     * Returns the identifiers from the list whose asset row has a non-null customer id.
     */
    public List<String> checkProductsExist(ArrayList<String> identifyList) {
        String sql = "SELECT c_asset_identify FROM t_asset_info WHERE c_asset_identify IN (:identifyList) AND n_customer_id IS NOT NULL ";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("identifyList", identifyList);
        return queryForList(sql, params, new RowMapper<String>() {
            @Override
            public String mapRow(ResultSet rs, int rowNum) throws SQLException {
                return rs.getString("c_asset_identify");
            }
        });
    }

    /**
     * Maps each listed identifier to its order name. The LEFT JOINs keep unlinked assets with a
     * null name, and an asset in several orders keeps the last name read.
     */
    public void queryOrderAsset(List<String> cardListTemp, final Map<String, String> orderAssetMap) {
        StringBuffer sql = new StringBuffer("SELECT o.c_name AS orderName, ai.c_asset_identify AS cardNo ")
                .append("FROM t_asset_info ai LEFT JOIN ")
                .append("t_order_asset oa ON ai.n_id = oa.n_asset_id ")
                .append("LEFT JOIN t_order o ON oa.n_order_id = o.n_id ")
                .append("WHERE c_asset_identify IN (:cardListTemp) ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardListTemp", cardListTemp);
        queryForList(sql.toString(), params, new RowMapper<Object>() {
                @Override
                public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                    orderAssetMap.put(rs.getString("cardNo"), rs.getString("orderName"));
                    return null;
                }
        });
    }

    /**
     * Reads sales orders from the second database for the keys of orderNameUfMap and fills five
     * caller maps: customer name to code, and for each order its project, customer, license value
     * and active state. The query text is built by hand: each order code is wrapped in single
     * quotes with embedded quotes doubled, and the trailing comma is cut, so codes A and B'X give
     * ('A','B''X'). The license column must be numeric text, since Integer.parseInt is applied.
     */
    public void queryufDbByOrderCodes(Map<String, String> customerU8Map, 
            Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
            Map<String, String> correctOrderCustomerMap, Map<String, Integer> correctOrderLicenseMap, 
            Map<String, String> correctOrderStateMap) {
        Map<String, Object> customerMap = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer("SELECT s.cCusCode AS customerCode,")
                .append(" c.cCusName AS customerName, s.cDefine1 AS projectName,")
                .append(" s.cDefine5 AS orderLicense,s.cDefine8 AS orderActive, s.cSOCode AS orderName")
                .append(" FROM SO_SOMain s LEFT JOIN Customer c ON c.cCusCode = s.cCusCode WHERE s.cSOCode IN (");
        for(String orderName:orderNameUfMap.keySet()) {
            sqlBuffer.append("'"+orderName.replace("'", "''")+"'").append(",");
        }
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(",")) + ")";
        List<Map<String, Object>> list = dao.queryForList(sql);
        if(!list.isEmpty() && list.size()>0) {
            for(int i=0; i<list.size(); i++) {
                customerMap = list.get(i);
                customerU8Map.put((String)customerMap.get("customerName"), 
                        (String)customerMap.get("customerCode"));
                correctOrderProjectMap.put((String)customerMap.get("orderName"), 
                        (String)customerMap.get("projectName"));
                correctOrderCustomerMap.put((String)customerMap.get("orderName"), 
                        (String)customerMap.get("customerName"));
                correctOrderLicenseMap.put((String)customerMap.get("orderName"), 
                        Integer.parseInt((String)customerMap.get("orderLicense")));
                correctOrderStateMap.put((String)customerMap.get("orderName"), 
                        (String)customerMap.get("orderActive"));
            }
        }
    }

    /**
     * Ensures a customer exists for each name in customerMap, storing its code from the map value.
     * It writes name-to-id entries into the caller's customerInfo, first for existing names and
     * again after inserting the missing ones.
     */
    public void saveCustomerInfoU8(Map<String, Long> customerInfo, Map<String, String> customerMap) {
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        queryCustomersByName(customerInfo, new ArrayList<>(customerMap.keySet()));
        List<String> customerList = new ArrayList<>();
        for(String customerName:customerMap.keySet()) {
            if(null == customerInfo.get(customerName)) {
                customerList.add(customerName);
            }
        }
        if(!customerList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[customerList.size()];
            sql = new StringBuffer("INSERT INTO t_customer(c_name, c_code, n_reg_time)"
                    + " VALUES(:name, :code, :regTime)");
            int index = 0;
            for(String customerName:customerList) {
                params = new MapSqlParameterSource();
                params.addValue("name", customerName);
                params.addValue("code", customerMap.get(customerName));
                params.addValue("regTime", System.currentTimeMillis());
                paramsArr[index++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            queryCustomersByName(customerInfo, new ArrayList<>(customerMap.keySet()));
        }
    }

    /**
     * Creates the orders read from the second database that are not yet present and fills the
     * caller's orderInfo with name-to-id entries. The order type is the U8_ORDER_ACTIVETYPE
     * mapping of the order's active state. The license defaults to 0 when none was read, and
     * n_origin is written as the literal 1.
     */
    public void saveOrderInfoU8(Map<String, String> correctOrderMap, Map<String, String> correctOrderStateMap,
            Map<String, String> correctOrderCustomerMap, Map<String, Long> customerInfo,
            Map<String, Long> projectInfo, Map<String, Long> orderInfo, Map<String, Integer> correctOrderLicenseMap) {
        MapSqlParameterSource params = null;
        StringBuffer sql = null;
        queryOrdersByName(orderInfo, correctOrderMap);
        List<String> orderList = new ArrayList<>();
        for(String orderName:correctOrderMap.keySet()) {
            if(null == orderInfo.get(orderName)) {
                orderList.add(orderName);
            }
        }
        if(!orderList.isEmpty()) {
            MapSqlParameterSource[] paramsArr = new MapSqlParameterSource[orderList.size()];
            sql = new StringBuffer("INSERT INTO t_order(n_project_id, n_order_type, n_customer_id,"
                    + " c_name, n_time, n_license, n_origin)");
            sql.append(" VALUES(:projectId, :orderType, :customerId, :name, :regTime, :license, 1)");
            int index = 0;
            for(String orderName:orderList) {
                params = new MapSqlParameterSource();
                String projectName = correctOrderMap.get(orderName);
                String customerName = correctOrderCustomerMap.get(orderName);
                params.addValue("projectId", projectInfo.get(projectName+"|"+customerName));
                params.addValue("orderType", 
                        Constants.U8_ORDER_ACTIVETYPE.get(correctOrderStateMap.get(orderName).toString()));
                params.addValue("customerId", customerInfo.get(customerName));
                params.addValue("name", orderName);
                params.addValue("regTime", System.currentTimeMillis());
                System.out.println(correctOrderLicenseMap.get(orderName));
                if(null == correctOrderLicenseMap.get(orderName)) {
                    params.addValue("license", 0);
                } else {
                    params.addValue("license", correctOrderLicenseMap.get(orderName));
                }
                paramsArr[index++] = params;
            }
            addOrUpdate(sql.toString(), paramsArr);
            queryOrdersByName(orderInfo, correctOrderMap);
        }
    }

    /**
     * Reads every sales-order code from the second database and returns each mapped to itself, so
     * callers can use the map as a set of known codes.
     */
    public Map<String, String> queryufOrdersDb() {
        Map<String, String> map = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer("SELECT s.cCusCode AS customerCode,")
                .append(" c.cCusName AS customerName, s.cDefine1 AS projectName,")
                .append(" s.cDefine5 AS orderLicense,s.cDefine8 AS orderActive, s.cSOCode AS orderName")
                .append(" FROM SO_SOMain s LEFT JOIN Customer c ON c.cCusCode = s.cCusCode");
        List<Map<String, Object>> list = dao.queryForList(sqlBuffer.toString());
        if(!list.isEmpty() && list.size()>0) {
            for(int i=0; i<list.size(); i++) {
                map.put((String)list.get(i).get("orderName"), 
                        (String)list.get(i).get("orderName"));
            }
        }
        return map;
    }

    /**
     * Returns the card number, type and customer id of the listed cards as column maps keyed by
     * the SQL aliases. Null or empty input returns an empty list without running a query.
     */
    public List<Map<String, Object>> checkCardProducts(List<Map<String, Object>> cardList) {
        if(null != cardList && cardList.size() != 0) {
            List<String> cardNoList = new ArrayList<>();
            for(Map<String, Object> map:cardList) {
                cardNoList.add((String)map.get("cardNo"));
            }
            String sql = "SELECT c_asset_identify cardNo, c_asset_type type, n_customer_id customerId FROM t_asset_info"
                    + " WHERE c_asset_identify IN (:cardNoList)";
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("cardNoList", cardNoList);
            return queryForList(sql, params);
        }
        return new ArrayList<>();
    }

    /**
     * Same check for backup cards, matched on serial number through each map's cardNo entry.
     */
    public List<Map<String, Object>> checkbackupProducts(List<Map<String, Object>> backupCardList) {
        if(null != backupCardList && backupCardList.size() != 0) {
            List<String> backupNoList = new ArrayList<>();
            for(Map<String, Object> map:backupCardList) {
                backupNoList.add((String)map.get("cardNo"));
            }
            String sql = "SELECT c_bakcard_sn cardNo, n_customer_id customerId FROM t_bakcard_info"
                    + " WHERE c_bakcard_sn IN (:backupNoList)";
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("backupNoList", backupNoList);
            return queryForList(sql, params);
        }
        return new ArrayList<>();
    }

    /**
     * Same check for phones, matched on IMEI. The IMEI is returned under the cardNo alias, and the
     * LEFT JOIN gives a null customer for details without an asset.
     */
    public List<Map<String, Object>> checkMobileProducts(List<Map<String, Object>> mobileList) {
        if(null != mobileList && mobileList.size() != 0) {
            List<String> imeiList = new ArrayList<>();
            for(Map<String, Object> map:mobileList) {
                imeiList.add((String)map.get("imei"));
            }
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("SELECT mobile.c_imei cardNo, info.n_customer_id customerId FROM t_asset_mobiles_info mobile LEFT JOIN ")
                .append("t_asset_info info ON mobile.n_asset_id = info.n_id WHERE mobile.c_imei IN (:imeiList)");
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("imeiList", imeiList);
            return queryForList(sqlBuffer.toString(), params);
        }
        return new ArrayList<>();
    }

    /**
     * Counts a card's certificates, optionally only those of one algorithm.
     */
    public Long queryCertTypeByCardNo(String cardNo, Integer dbCertALg) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT COUNT(n_id) FROM t_cert_info WHERE c_card_no = :cardNo ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        if(null != dbCertALg) {
            sqlBuffer.append("AND n_ca_alg =:caAlg");
            params.addValue("caAlg", dbCertALg);
        }
        params.addValue("cardNo", cardNo);
        return queryForLong(sqlBuffer.toString(), params);
    }

    /**
     * Counts assets per type over the whole table. A null parameter source is passed because the
     * query has no placeholders.
     */
    public Map<String, Integer> queryAssetStatisticsInfoMap() {
        Map<String, Integer> assetMap = new HashMap<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select c_asset_type As assetType, count(c_asset_type) as assetCount from t_asset_info group by c_asset_type");
        List<AssetStatisticsInfo> assetInfos = queryForList(sqlBuffer.toString(), null, 
                new BeanPropertyRowMapper<>(AssetStatisticsInfo.class));
        if(assetInfos != null && assetInfos.size() > 0) {
            for(AssetStatisticsInfo info: assetInfos) {
                assetMap.put(info.getAssetType(), info.getAssetCount());
            }
        }
        return assetMap;
    }
    

    /**
     * 记录卡激活日志（激活结果已上报、未同步到运行库），返回每个客户激活的卡数；不存在的卡不记录
     */
    public Map<Long, Long> saveActivateLogs(String mode, List<ActivateBean> activateBeans) {
        // Each bean is handled on its own, with one lookup and one insert per card. The first
        // asset row supplies the customer id, and the driver's numeric type is normalized through
        // Number. For example, beans for cards A and B of customer 7 plus an unknown card C insert
        // two logs and return {7=2}.
        Map<Long, Long> customerCount = new HashMap<>();
        for (ActivateBean bean : activateBeans) {
            MapSqlParameterSource params = new MapSqlParameterSource();
            params.addValue("cardNo", bean.getCardNo());
            List<Map<String, Object>> assets = queryForList(
                    "SELECT n_customer_id AS customerId FROM t_asset_info WHERE c_card_no = :cardNo", params);
            if (assets.isEmpty()) {
                continue;
            }
            Long customerId = null == assets.get(0).get("customerId") ? null
                    : ((Number) assets.get(0).get("customerId")).longValue();
            params.addValue("customerId", customerId);
            params.addValue("mode", mode);
            params.addValue("usbkeyNo", bean.getUsbkeyNo());
            params.addValue("ip", bean.getIp());
            params.addValue("status", Constants.IS_NOT_SYNCH);
            params.addValue("time", System.currentTimeMillis());
            params.addValue("activateStatus", Constants.ACTIVATE_REPORT_RESULT);
            executeSql("INSERT INTO t_activate_log(n_customer_id, c_card_no, c_mode, c_usbkey_no, c_ip, n_status, n_time,"
                    + " n_activate_status) VALUES (:customerId, :cardNo, :mode, :usbkeyNo, :ip, :status, :time, :activateStatus)",
                    params);
            // A card whose asset has no customer still gets a log row but is not counted. Each
            // further card of a customer adds one to that customer's count, starting from 1.
            if (null != customerId) {
                customerCount.put(customerId, customerCount.containsKey(customerId) ? customerCount.get(customerId) + 1 : 1L);
            }
        }
        return customerCount;
    }

    /**
     * 还没有激活统计行的客户各自的芯片数
     */
    public Map<Long, Long> queryUncollectedChipCount(List<Long> customerIds) {
        Map<Long, Long> counts = new HashMap<>();
        MapSqlParameterSource params = new MapSqlParameterSource("customerIds", customerIds);
        params.addValue("assetType", Constants.IMPORT_TYPE_CHIP);
        // NOT IN against a subquery matches nothing if the subquery returns a NULL, so the
        // subquery excludes NULL customer ids. A customer is absent from the result if it has no
        // chip assets or already has a collect row.
        for (Map<String, Object> row : queryForList("SELECT n_customer_id AS customerId, COUNT(*) AS cnt FROM t_asset_info"
                + " WHERE n_customer_id IN (:customerIds) AND c_asset_type = :assetType AND n_customer_id NOT IN"
                + " (SELECT n_customer_id FROM t_activate_collect WHERE n_customer_id IS NOT NULL) GROUP BY n_customer_id", params)) {
            counts.put(((Number) row.get("customerId")).longValue(), ((Number) row.get("cnt")).longValue());
        }
        return counts;
    }
}
