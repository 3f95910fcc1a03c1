/*
 * Keeps the asset store's tables in step with incoming asset data: base asset rows in
 * t_asset_info, phone details in t_asset_mobiles_info, certificates in t_cert_info and unlock
 * codes in t_terminal_unlock_code, plus a few read queries at the end. Most write methods run
 * inside a Trans.exec atom, first deleting rows keyed by card number and then batch-inserting the
 * replacements, so each set is replaced together or not at all. Phone rows point at assets only
 * through n_asset_id, so asset ids are looked up from card numbers before asset rows are deleted
 * and again after new ones are inserted. Card numbers go into IN lists as literals built by
 * quote(), while row values are bound as named @ parameters.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.Type;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.trans.Atom;
import org.nutz.trans.Trans;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean; every method shares the single dao handle below and keeps no other state
 * between calls.
 */
@Repository
public class AmsAssetDao {

    /**
     * Handle for the data source named "db::ams", obtained once when the bean is built; every
     * query and statement in this class runs through it.
     */
    private Dao dao = Dao.use("db::ams");
    
    /**
     * 转为SQL字符串字面量，单引号转义
     * @param value 值
     * @return 带引号的字面量
     */
    private static String quote(Object value) {
        // Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
        // 'O''Neil'; a null value becomes the literal 'null', because String.valueOf turns null
        // into the text "null".
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    
    /**
     * Needs at least one asset. Returns one map per matching row, with keys id and cardNo taken
     * from the column aliases; card numbers with no row are simply absent.
     */
    public List<Map<String, Object>> findAssetsIdByCardnos(List<AmsAsset> unSyncAssets) {
        // 根据cardNos 获取ams 资产Id集合
        StringBuffer sqlBuffer = new StringBuffer("SELECT n_id AS id, c_card_no AS cardNo FROM t_asset_info");
        sqlBuffer.append(" WHERE c_card_no IN (");
        for (AmsAsset asset : unSyncAssets) {
        	sqlBuffer.append(quote(asset.getCardNo())).append(",");
        }
        // The last comma appended is the one after the final card number, so cutting there and
        // closing the bracket turns cards A1 and B2 into "... WHERE c_card_no IN ('A1','B2')".
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(",")) + ")";
        
        return dao.queryForList(sql);
    }
    
    /**
     * Same lookup as findAssetsIdByCardnos, but it takes plain card-number strings; it also needs
     * a non-empty list.
     */
    public List<Map<String, Object>> findMobileAssetsIdByCardnos(List<String> cardNos) {
        // 根据cardNos 获取ams 资产Id集合
        StringBuffer sqlBuffer = new StringBuffer("SELECT n_id AS id, c_card_no AS cardNo FROM t_asset_info");
        sqlBuffer.append(" WHERE c_card_no IN (");
        for (String cardNo : cardNos) {
        	sqlBuffer.append(quote(cardNo)).append(",");
        }
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(",")) + ")";
        
        return dao.queryForList(sql);
    }
    
    /**
     * 赋值AssetId
     * @param unSyncAssets
     * @param mobiles
     */
    private void getAssetMobiles(List<AmsAsset> unSyncAssets, List<AmsAssetMobilesInfo> mobiles) {
        // Links each phone record to its asset row. Card numbers come from unSyncAssets, and the
        // id column is cast to Long.
        List<Map<String, Object>> assetList = findAssetsIdByCardnos(unSyncAssets);
        Map<String, Long> assetMap = new HashMap<String, Long>();
        for (Map<String, Object> assetItem : assetList) {
           // If two rows share a card number, the later row's id replaces the earlier one in the
           // map.
           assetMap.put((String) assetItem.get("cardNo"), (Long) assetItem.get("id"));
        }
        for (AmsAssetMobilesInfo mobile : mobiles) {
        	// A phone whose card number is not among the found rows gets a null asset id, because
        	// HashMap.get returns null for a missing key.
        	mobile.setAssetId(assetMap.get(mobile.getCardno()));
        }
    }
    
    /**
     * 赋值AssetId
     * @param assetMobileIdenList
     * @param mobiles
     */
    private void getAssetMobilesChip(List<String> assetMobileIdenList, List<AmsAssetMobilesInfo> mobiles) {
        // Same linking as getAssetMobiles, but the card numbers to look up come from a separate
        // string list rather than from asset objects.
        List<Map<String, Object>> assetList = findMobileAssetsIdByCardnos(assetMobileIdenList);
        Map<String, Long> assetMap = new HashMap<String, Long>();
        for (Map<String, Object> assetItem : assetList) {
           assetMap.put((String) assetItem.get("cardNo"), (Long) assetItem.get("id"));
        }
        for (AmsAssetMobilesInfo mobile : mobiles) {
        	mobile.setAssetId(assetMap.get(mobile.getCardno()));
        }
    }
    
    /**
     * 在事务中删除并重新保存资产数据
     * @param unSyncAssets 资产基础数据
     * @param mobiles 手机资产信息
     * @param certs 资产证书数据
     */
    public void saveAssetInfo(final List<AmsAsset> unSyncAssets, final List<AmsAssetMobilesInfo> mobiles, final List<AmsCertInfo> certs) {
        // All three steps run in one transaction, so a failure in any of them undoes the whole
        // set. The order matters: old phone, asset and certificate rows for these card numbers are
        // removed first, then assets are inserted before phones, because the phone insert looks up
        // the asset ids the new asset rows just received.
        Trans.exec(new Atom(){
            public void run() {
                deleteAmsList(unSyncAssets);
                insertAssetInfo(unSyncAssets, mobiles);
                insertCertInfo(certs);
            }
        });
    }

    /**
     * 插入资产基础数据
     * @param unSyncAssets 资产基础数据
     * @param mobiles 手机资产信息
     */
    public void insertAssetInfo(List<AmsAsset> unSyncAssets, List<AmsAssetMobilesInfo> mobiles) {
        // One statement with named @ parameters; each asset fills the parameters and adds a batch
        // entry, and the whole batch runs in a single execute.
        StringBuffer insertAsset = new StringBuffer("INSERT INTO t_asset_info")
                .append(" (c_asset_identify, n_asset_type, c_card_no, c_serial_code, n_time, c_relation_asset_identify, n_status, c_cos_version, c_norms, c_firmware_version, c_init_script, c_senior_public, n_chip_type)");
        insertAsset.append(" VALUES (@assetIdentify, @assetType, @cardNo, @serialCode, @time, @relationAssetIdentify, @status, @cosVersion, @norms, @firmwareVersion, @initScript, @seniorPublic, @chipType)");
        
        Sql sqlObjInsertAsset = Sqls.create(insertAsset.toString());
        // A null or empty asset list skips the asset insert, but the phone insert below can still
        // run.
        if (unSyncAssets != null && unSyncAssets.size() > 0) {
            for (AmsAsset info : unSyncAssets) {
                sqlObjInsertAsset.params().set("assetIdentify", info.getAssetIdentify())
                .set("assetType", info.getAssetType()).set("cardNo", info.getCardNo())
                .set("serialCode",  info.getSerialCode())
                .set("time", info.getTime())
                .set("relationAssetIdentify",  info.getRelationAssetIdentify())
                .set("status", info.getStatus())
                .set("cosVersion", info.getCosVersion())
                .set("norms", info.getNorms())
                .set("firmwareVersion", info.getFirmwareVersion())
                .set("initScript", info.getInitScript())
                .set("seniorPublic", info.getSeniorPublic())
                .set("chipType", info.getChipType());
                sqlObjInsertAsset.addBatch();
            }
            dao.execute(sqlObjInsertAsset);
        }
        StringBuffer insertMobile = new StringBuffer("INSERT INTO t_asset_mobiles_info")
                .append(" (n_asset_id, c_model, c_os_name, c_os_version, c_chip_code, c_imei, c_sn_no)");
        insertMobile.append(" VALUES (@assetId, @model, @osName, @osVersion, @chipCode, @imei, @snNo)");
        Sql sqlObjinsertMobile = Sqls.create(insertMobile.toString());
        if (mobiles != null && mobiles.size() > 0) {
            // Runs after the asset batch so the new n_id values can be found. It looks ids up by
            // the card numbers in unSyncAssets, so that list must be non-empty, and each phone's
            // card number should be one of them or its asset id stays null.
            getAssetMobiles(unSyncAssets, mobiles);
            for (AmsAssetMobilesInfo info : mobiles) {
                sqlObjinsertMobile.params().set("assetId", info.getAssetId())
                .set("model", info.getModel()).set("osName", info.getOsName())
                .set("osVersion",  info.getOsVersion())
                .set("chipCode", info.getChipCode())
                .set("imei", info.getImei()).set("snNo", info.getSnNo());
                sqlObjinsertMobile.addBatch();
            }
            dao.execute(sqlObjinsertMobile);
        }
    }
    
    /**
     * 插入资产锁定码数据
     * @param unlockCodes 资产锁定码
     */
    public void insertUnCodeInfo(List<AmsTerminalUnlockCode> unlockCodes) {
        // Plain batch insert with no delete of earlier codes and no transaction of its own; it
        // writes nothing when the list is null or empty.
        StringBuffer sqlCode = new StringBuffer("INSERT INTO t_terminal_unlock_code(c_card_no, c_card_uid, c_unlock_code, c_disk_code, n_time)");
        sqlCode.append(" VALUES (@cardno, @cardUid, @unlockCode, @diskCode, @time)");
        Sql sqlObjinsertCode = Sqls.create(sqlCode.toString());
        if (unlockCodes != null && unlockCodes.size() > 0) {
            for (AmsTerminalUnlockCode info : unlockCodes) {
                sqlObjinsertCode.params().set("cardno", info.getCardNo())
                .set("cardUid", info.getCardUid())
                .set("unlockCode", info.getUnlockCode())
                .set("diskCode", info.getDiskCode())
                .set("time", info.getTime());
                sqlObjinsertCode.addBatch();
            }
            dao.execute(sqlObjinsertCode);
        }
    }
    
    /**
     * 插入资产证书
     * @param certs 资产证书
     */
    public void insertCertInfo(List<AmsCertInfo> certs) {
        // Batch insert of certificates. It deletes nothing first, so callers that replace
        // certificates (saveAssetInfo, updateAmsCerts) remove the old rows beforehand.
        StringBuffer sqlCert = new StringBuffer("INSERT INTO t_cert_info")
                .append(" (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after)");
        sqlCert.append(" VALUES (@cardno, @certSn, @caAlg, @certType, @certState, " 
                      + "@cert, @publicKey, @notBefore, @notAfter)");
        Sql sqlObjInsert = Sqls.create(sqlCert.toString());
        if (certs != null && certs.size() > 0) {
            for (AmsCertInfo info : certs) {
                sqlObjInsert.params().set("cardno", info.getCardNo()).set("certSn", info.getCertSn())
                .set("caAlg", info.getCaAlg())
                .set("certType", info.getCertType())
                .set("certState", info.getCertState())
                .set("cert", info.getCert())
                .set("publicKey", info.getPublicKey())
                .set("notBefore", info.getNotBefore())
                .set("notAfter", info.getNotAfter());
                sqlObjInsert.addBatch();
            }
            dao.execute(sqlObjInsert);
        }
    }
    
    /**
     * 更新并插入证书
     * @param list
     */
    public void updateAmsCerts(final List<AmsCertInfo> list) {
      // Replaces certificates per card number in one transaction: every existing certificate for
      // each card number in the list is deleted, then the list is inserted. Unlike insertCertInfo
      // there is no null or empty guard, so the list must be non-null.
      Trans.exec(new Atom(){
        public void run() {
            deleteCertList(list);
            StringBuffer sql = new StringBuffer("INSERT INTO t_cert_info")
                    .append(" (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after)");
            sql.append(" VALUES (@cardno, @certSn, @caAlg, @certType, @certState, @cert, @publicKey, @notBefore, @notAfter)");
            Sql sqlObjInsert = Sqls.create(sql.toString());
            for (AmsCertInfo info : list) {
                sqlObjInsert.params().set("cardno", info.getCardNo()).set("certSn", info.getCertSn())
                .set("caAlg", info.getCaAlg())
                .set("certType", info.getCertType())
                .set("certState", info.getCertState())
                .set("cert", info.getCert())
                .set("publicKey", info.getPublicKey())
                .set("notBefore", info.getNotBefore())
                .set("notAfter", info.getNotAfter());
                sqlObjInsert.addBatch();
            }
            dao.execute(sqlObjInsert);
        }
      });
    }
    
    /**
     * 从list中删除资产对应的证书
     * @param list
     */
    public void deleteCertList(List<AmsCertInfo> list) {
        Sql sqlObj = null;
        // The base condition WHERE 1=0 matches nothing, so the statement deletes rows only when
        // the OR clause below is added; an empty list leaves a delete that removes nothing.
        StringBuffer sql3 = new StringBuffer("DELETE FROM t_cert_info WHERE 1=0");
        // in 后面拼字符串
        StringBuffer cardNosBuffer = new StringBuffer("");
        for (AmsCertInfo info : list) {
            cardNosBuffer.append(quote(info.getCardNo())).append(",");
        }
        // The buffer is non-blank once at least one card number is appended. For cards A1 and B2
        // the statement becomes "DELETE FROM t_cert_info WHERE 1=0 OR c_card_no IN ('A1','B2')".
        if (StringUtils.isNotBlank(cardNosBuffer)) {
            String cardNos = cardNosBuffer.substring(0, cardNosBuffer.lastIndexOf(","));
            sql3.append(" OR c_card_no IN (").append(cardNos).append(")");
        }
        sqlObj = Sqls.create(sql3.toString());
        // Not wrapped in its own transaction; when called from updateAmsCerts it runs inside that
        // caller's atom.
        dao.execute(sqlObj);
    }
    
    /**
     * 从list中删除同步资产对应的Ams表数据
     * @param unSyncAssets 资产基础数据
     */
    public void deleteAmsList(final List<AmsAsset> unSyncAssets) {
        // Three deletes are run in array order: phone rows, asset rows, certificate rows. Has no
        // transaction of its own and relies on the caller, such as saveAssetInfo, for one.
        Sql[] sqlArr = new Sql[3];
        StringBuffer sql1 = new StringBuffer("DELETE FROM t_asset_mobiles_info WHERE 1=0");
        StringBuffer sql2 = new StringBuffer("DELETE FROM t_asset_info WHERE 1=0");
        StringBuffer sql3 = new StringBuffer("DELETE FROM t_cert_info WHERE 1=0");
        Sql sqlObj1 = Sqls.create(sql1.toString());
        Sql sqlObj2 = null;
        Sql sqlObj3 = null;
        
        // A null or empty list executes nothing at all, so sqlArr is only passed to execute once
        // all three slots are filled.
        if (unSyncAssets != null && unSyncAssets.size() > 0) {
            StringBuffer certNosBuffer = new StringBuffer("");
            for (AmsAsset asset : unSyncAssets) {
                certNosBuffer.append(quote(asset.getCardNo())).append(",");
            }
            String cardNos = certNosBuffer.substring(0, certNosBuffer.lastIndexOf(","));
            // Asset ids must be read before the asset rows are deleted, because phone rows are
            // tied to assets only by n_asset_id; after the asset delete those ids could no longer
            // be found from card numbers.
            String assetIds = getAmsAssetIdByCardNo(cardNos);
            // 根据资产Id集合，删除对应手机资产
            if (StringUtils.isNotBlank(assetIds)) {
                // When no asset row matches, sqlObj1 keeps the WHERE 1=0 form and removes no phone
                // rows, but the asset and certificate deletes still run.
                sql1.append(" OR n_asset_id IN (").append(assetIds).append(")");
                sqlObj1 = Sqls.create(sql1.toString());
            } 
            sqlArr[0] = sqlObj1;
            sql2.append(" OR c_card_no IN (").append(cardNos).append(")");
            sqlObj2 = Sqls.create(sql2.toString());
            sqlArr[1] = sqlObj2;
            sql3.append(" OR c_card_no IN (").append(cardNos).append(")");
            sqlObj3 = Sqls.create(sql3.toString());
            sqlArr[2] = sqlObj3;
            dao.execute(sqlArr);
        }
    }
    
    /**
     * 保存远程dump证书
     * @param certInfoList 证书列表
     */
    public void doSaveRemoteCert(final List<AmsCertInfo> certInfoList) {
        // Replaces certificates for the listed card numbers in one transaction. A single loop both
        // collects the quoted card numbers and fills the insert batch, and nothing runs for a null
        // or empty list.
        Trans.exec(new Atom(){
            public void run() {
                Sql[] arrSql = new Sql[2];
                StringBuffer sql1 = new StringBuffer("DELETE FROM t_cert_info WHERE 1=0");
                StringBuffer sql2 = new StringBuffer("INSERT INTO t_cert_info")
                        .append(" (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after)");
                sql2.append(" VALUES (@cardno, @certSn, @caAlg, @certType, @certState, @cert, @publicKey, @notBefore, @notAfter)");
                Sql sqlObjDelete = Sqls.create(sql1.toString());
                Sql sqlObjInsert = Sqls.create(sql2.toString());
                if (certInfoList != null && certInfoList.size() > 0) {
                    StringBuffer sqlBufferCardNos = new StringBuffer("");
                    for (AmsCertInfo info : certInfoList) {
                        sqlBufferCardNos.append(quote(info.getCardNo())).append(",");
                        sqlObjInsert.params().set("cardno", info.getCardNo()).set("certSn", info.getCertSn())
                        .set("caAlg", info.getCaAlg())
                        .set("certType", info.getCertType())
                        .set("certState", info.getCertState())
                        .set("cert", info.getCert())
                        .set("publicKey", info.getPublicKey())
                        .set("notBefore", info.getNotBefore())
                        .set("notAfter", info.getNotAfter());
                        sqlObjInsert.addBatch();
                    }
                    String cardNos = sqlBufferCardNos.substring(0, sqlBufferCardNos.lastIndexOf(","));
                    sql1.append(" OR c_card_no IN (").append(cardNos).append(")");
                    sqlObjDelete = Sqls.create(sql1.toString());
                    // Delete comes before insert in the array; in the reverse order the fresh rows
                    // for these card numbers would be removed straight away.
                    arrSql[0] = sqlObjDelete;
                    arrSql[1] = sqlObjInsert;
                    dao.execute(arrSql);
                }
            }
       });
    }
    
    /**
     * 保存远程dump终端解锁码
     * @param terminalUnlockCodeList 终端解锁码
     */
    public void doSaveRemoteUnlock(final List<AmsTerminalUnlockCode> terminalUnlockCodeList) {
        // Same delete-then-insert replacement as doSaveRemoteCert, but for unlock codes: all
        // stored codes for each listed card number are removed and the list is inserted in the
        // same transaction.
        Trans.exec(new Atom(){
            public void run() {
                Sql[] arrSql = new Sql[2];
                StringBuffer sql1 = new StringBuffer("DELETE FROM t_terminal_unlock_code WHERE 1=0");
                StringBuffer sql2 = new StringBuffer("INSERT INTO t_terminal_unlock_code(c_card_no, c_card_uid, c_unlock_code, c_disk_code, n_time)");
                sql2.append(" VALUES (@cardno, @cardUid, @unlockCode, @diskCode, @time)");
                Sql sqlObjDelete = null;
                Sql sqlObjInsert = Sqls.create(sql2.toString());
                if (terminalUnlockCodeList != null && terminalUnlockCodeList.size() > 0) {
                   StringBuffer sqlBufferCardNos = new StringBuffer("");
                   for (AmsTerminalUnlockCode info : terminalUnlockCodeList) {
                       sqlBufferCardNos.append(quote(info.getCardNo())).append(",");
                       sqlObjInsert.params().set("cardno", info.getCardNo())
                       .set("cardUid", info.getCardUid())
                       .set("unlockCode", info.getUnlockCode())
                       .set("diskCode", info.getDiskCode())
                       .set("time", info.getTime());
                       sqlObjInsert.addBatch();
                   }
                   String cardNos = sqlBufferCardNos.substring(0, sqlBufferCardNos.lastIndexOf(","));
                   sql1.append(" OR c_card_no IN (").append(cardNos).append(")");
                   sqlObjDelete = Sqls.create(sql1.toString());
                   arrSql[0] = sqlObjDelete;
                   arrSql[1] = sqlObjInsert;
                   dao.execute(arrSql);
               }
            }
       });
    }
    
    /**
     * 保存远程dump资产及手机资产信息
     * @param assetInfoList 资产信息
     * @param assetMobileIdenList 手机资产卡号
     * @param assetMobileInfoList 手机资产信息
     */
    public void doSaveRemoteAssetInfo(final List<AmsAsset> assetInfoList, final List<String> assetMobileIdenList, final List<AmsAssetMobilesInfo> assetMobileInfoList) {
        // Saves assets and then phone rows in one transaction. Existing asset and phone rows are
        // found by matching asset ids, not by card number, and this insert writes no chip type
        // column. Certificates are not touched here.
        Trans.exec(new Atom(){
            public void run() {
                Sql[] arrSql = null;
                Sql[] arrSqlMobile = new Sql[1];
                StringBuffer sqlMobile = new StringBuffer("DELETE FROM t_asset_mobiles_info WHERE 1=0");
                StringBuffer sqlAsset = new StringBuffer("DELETE FROM t_asset_info WHERE 1=0");
                StringBuffer insertAsset = new StringBuffer("INSERT INTO t_asset_info");
                insertAsset.append(" (c_asset_identify, n_asset_type, c_card_no, c_serial_code, n_time, c_relation_asset_identify, n_status,")
                .append(" c_norms, c_firmware_version, c_init_script, c_senior_public, c_cos_version)")
                .append(" VALUES (@assetIdentify, @assetType, @cardNo, @serialCode, @time, @relationAssetIdentify, @status,")
                .append(" @norms, @firmwareVersion, @initScript, @seniorPublic, @cosVersion)");
                StringBuffer insertMobile = new StringBuffer("INSERT INTO t_asset_mobiles_info")
                        .append(" (n_asset_id, c_model, c_os_name, c_os_version, c_chip_code, c_imei, c_sn_no)");
                insertMobile.append(" VALUES (@assetId, @model, @osName, @osVersion, @chipCode, @imei, @snNo)");
                Sql sqlObjDeleteMobile = null;
                Sql sqlObjDeleteAsset = null;
                Sql sqlObjInsertAsset = Sqls.create(insertAsset.toString());
                Sql sqlObjinsertMobile = Sqls.create(insertMobile.toString());
                // The asset block and the phone block below run independently; either list may be
                // empty without stopping the other.
                if (assetInfoList != null && assetInfoList.size() > 0) {
                    for (AmsAsset info : assetInfoList) {
                        sqlObjInsertAsset.params().set("assetIdentify", info.getAssetIdentify())
                          .set("assetType", info.getAssetType()).set("cardNo", info.getCardNo())
                          .set("serialCode",  info.getSerialCode())
                          .set("time", info.getTime())
                          .set("relationAssetIdentify",  info.getRelationAssetIdentify())
                          .set("status", info.getStatus())
                          .set("norms", info.getNorms())
                          .set("firmwareVersion", info.getFirmwareVersion())
                          .set("initScript", info.getInitScript())
                          .set("seniorPublic", info.getSeniorPublic())
                          .set("cosVersion", info.getCosVersion());
                        sqlObjInsertAsset.addBatch();
                    }
                    // Ids are read before any delete runs, so phone rows can be removed by
                    // n_asset_id before their asset rows. With ids 5 and 9 the deletes use
                    // "n_asset_id IN (5,9)" and "n_id IN (5,9)".
                    String assetIds = getAmsMobileAssetId(assetInfoList);
                    if (StringUtils.isNotBlank(assetIds)) {
                        sqlMobile.append(" OR n_asset_id IN (").append(assetIds).append(")");
                        sqlObjDeleteMobile = Sqls.create(sqlMobile.toString());
                        sqlAsset.append(" OR n_id IN (").append(assetIds).append(")");
                        sqlObjDeleteAsset = Sqls.create(sqlAsset.toString());
                        arrSql = new Sql[3];
                        arrSql[0] = sqlObjDeleteMobile;
                        arrSql[1] = sqlObjDeleteAsset;
                        arrSql[2] = sqlObjInsertAsset;
                    } else {
                        arrSql = new Sql[1];
                        arrSql[0] = sqlObjInsertAsset;
                    }
                    dao.execute(arrSql);
                }
                // Phone rows are inserted without a delete of their own here; old phone rows are
                // removed above only for assets that already existed.
                if (assetMobileInfoList != null && assetMobileInfoList.size() > 0) {
                    // Runs after the asset batch so ids of newly inserted assets are visible in
                    // the same transaction. When phones are given, assetMobileIdenList must hold
                    // at least one card number, and each phone's card number should appear there
                    // or its asset id stays null.
                    getAssetMobilesChip(assetMobileIdenList, assetMobileInfoList);
                    for (AmsAssetMobilesInfo info : assetMobileInfoList) {
                        sqlObjinsertMobile.params().set("assetId", info.getAssetId())
                          .set("model", info.getModel())
                          .set("osName", info.getOsName())
                          .set("osVersion", info.getOsVersion())
                          .set("chipCode", info.getChipCode())
                          .set("imei", info.getImei())
                          .set("snNo", info.getSnNo());
                        sqlObjinsertMobile.addBatch();
                    }
                    arrSqlMobile[0] = sqlObjinsertMobile;
                    dao.execute(arrSqlMobile);
                }
            }
       });
    }
    
    /**
     * 根据RemoteAsset获取AMS资产Id
     * @param assetInfoList 资产信息
     * @return 逗号分隔的资产Id
     */
    protected String getAmsMobileAssetId(List<AmsAsset> assetInfoList) {
        // Needs a non-empty list. Returns matching ids joined by commas with no trailing comma,
        // e.g. "5,9", or an empty string when no row matches; callers test the result with
        // isNotBlank before using it in an IN clause.
        StringBuffer assetIds = new StringBuffer();
        StringBuffer sqlBuffer = new StringBuffer("SELECT n_id AS id FROM t_asset_info");
        // in 后面拼字符串
        sqlBuffer.append(" WHERE c_card_no IN (");
        for (AmsAsset asset : assetInfoList) {
          sqlBuffer.append(quote(asset.getCardNo())).append(",");
        }
        
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(",")) + ")";
        List<Map<String, Object>> list = dao.queryForList(sql);
        if (list != null && list.size() > 0) {
            for (Map<String, Object> assetItem : list) {
                assetIds.append((Long)assetItem.get("id")).append(",");
            }
        }
        if (StringUtils.isNotBlank(assetIds)) {
            return assetIds.substring(0, assetIds.lastIndexOf(","));
        } else {
            return assetIds.toString();
        }
    }
    
    /**
     * 根据cardNo 获取AMS资产Id
     * @param cardNos 逗号分隔且带引号的卡号
     * @return 逗号分隔的资产Id
     */
    protected String getAmsAssetIdByCardNo(String cardNos) {
        // The argument is inserted into the SQL as given, so it must already be a comma-joined
        // list of values passed through quote(), as deleteAmsList and deleteAssetFormatList build
        // it. Returns ids such as "5,9", or an empty string when nothing matches.
        StringBuffer assetIds = new StringBuffer();
        StringBuffer sqlBuffer = new StringBuffer("SELECT n_id AS id FROM t_asset_info");
        // in 后面拼字符串
        sqlBuffer.append(" WHERE c_card_no IN (").append(cardNos).append(")");
        List<Map<String, Object>> list = dao.queryForList(sqlBuffer.toString());
        if (list != null && list.size() > 0) {
            for (Map<String, Object> assetItem : list) {
                assetIds.append((Long)assetItem.get("id")).append(",");
            }
        }
        if (StringUtils.isNotBlank(assetIds)) {
            return assetIds.substring(0, assetIds.lastIndexOf(","));
        } else {
            return assetIds.toString();
        }
    }
    
    /**
     * 保存远程dump资产信息
     * @param assetInfoList 资产信息
     */
    public void doSaveRemoteAssetInfo(final List<AmsAsset> assetInfoList) {
        // Replaces asset rows by card number in one transaction, with delete before insert. Phone,
        // certificate and unlock-code rows are left as they are, and chip type is not written.
        Trans.exec(new Atom(){
            public void run() {
                Sql[] arrSql = new Sql[2];
                StringBuffer sql1 = new StringBuffer("DELETE FROM t_asset_info WHERE 1=0");
                StringBuffer sql2 = new StringBuffer("INSERT INTO t_asset_info");
                sql2.append(" (c_asset_identify, n_asset_type, c_card_no, c_serial_code, n_time, c_relation_asset_identify, n_status,")
                .append(" c_norms, c_firmware_version, c_init_script, c_senior_public, c_cos_version)")
                .append(" VALUES (@assetIdentify, @assetType, @cardNo, @serialCode, @time, @relationAssetIdentify, @status,")
                .append(" @norms, @firmwareVersion, @initScript, @seniorPublic, @cosVersion)");
                Sql sqlObjDelete = null;
                Sql sqlObjInsert = Sqls.create(sql2.toString());
                StringBuffer sqlBufferCardNos = new StringBuffer("");
                if (assetInfoList != null && assetInfoList.size() > 0) {
                    for (AmsAsset info : assetInfoList) {
                        sqlBufferCardNos.append(quote(info.getCardNo())).append(",");
                        sqlObjInsert.params().set("assetIdentify", info.getAssetIdentify())
                          .set("assetType", info.getAssetType()).set("cardNo", info.getCardNo())
                          .set("serialCode",  info.getSerialCode())
                          .set("time", info.getTime())
                          .set("relationAssetIdentify",  info.getRelationAssetIdentify())
                          .set("status", info.getStatus())
                          .set("norms", info.getNorms())
                          .set("firmwareVersion", info.getFirmwareVersion())
                          .set("initScript", info.getInitScript())
                          .set("seniorPublic", info.getSeniorPublic())
                          .set("cosVersion", info.getCosVersion());
                        sqlObjInsert.addBatch();
                    }
                    String cardNos = sqlBufferCardNos.substring(0, sqlBufferCardNos.lastIndexOf(","));
                    sql1.append(" OR c_card_no IN (").append(cardNos).append(")");
                    sqlObjDelete = Sqls.create(sql1.toString());
                    arrSql[0] = sqlObjDelete;
                    arrSql[1] = sqlObjInsert;
                    dao.execute(arrSql);
                }
            }
       });
    }
    
   /**
    * 删除remoteAsset 的资产信息
    * @param cardNos
    */
    public void deleteAssetFormatList(final List<String> cardNos) {
      // Removes everything stored for the listed card numbers in one transaction, then clears
      // other assets' relation references to them. Nothing runs for a null or empty list.
      Trans.exec(new Atom() {
          @Override
          public void run() {
              Sql[] arrSql = new Sql[5];
              StringBuffer sql1 = new StringBuffer("DELETE FROM t_asset_mobiles_info WHERE 1=0");
              StringBuffer sql2 = new StringBuffer("DELETE FROM t_asset_info WHERE 1=0");
              StringBuffer sql3 = new StringBuffer("DELETE FROM t_cert_info WHERE 1=0");
              StringBuffer sql4 = new StringBuffer("DELETE FROM t_terminal_unlock_code WHERE 1=0");
              StringBuffer sql5 = new StringBuffer("UPDATE t_asset_info SET c_relation_asset_identify = NULL WHERE 1=0");
              Sql sqlObj1 = Sqls.create(sql1.toString());
              Sql sqlObj2 = null;
              Sql sqlObj3 = null;
              Sql sqlObj4 = null;
              Sql sqlObj5 = null;
              
              if (cardNos != null && cardNos.size() > 0) {
                  StringBuffer certNosBuffer = new StringBuffer("");
                  for (String cardNo : cardNos) {
                      certNosBuffer.append(quote(cardNo)).append(",");
                  } 
                  String cardNos1 = certNosBuffer.substring(0, certNosBuffer.lastIndexOf(","));
                  // Looked up before the asset delete runs, because phone rows can be found only
                  // through the asset ids.
                  String assetIds = getAmsAssetIdByCardNo(cardNos1);
                  // 根据资产Id集合，删除对应手机资产
                  if (StringUtils.isNotBlank(assetIds)) {
                      sql1.append(" OR n_asset_id IN (").append(assetIds).append(")");
                      sqlObj1 = Sqls.create(sql1.toString());
                  } 
                  arrSql[0] = sqlObj1;
                  sql2.append(" OR c_card_no IN (").append(cardNos1).append(")");
                  sqlObj2 = Sqls.create(sql2.toString());
                  arrSql[1] = sqlObj2;
                  sql3.append(" OR c_card_no IN (").append(cardNos1).append(")");
                  sqlObj3 = Sqls.create(sql3.toString());
                  arrSql[2] = sqlObj3;
                  sql4.append(" OR c_card_no IN (").append(cardNos1).append(")");
                  sqlObj4 = Sqls.create(sql4.toString());
                  arrSql[3] = sqlObj4;
                  // The relation column is compared with the card numbers, so assets that referred
                  // to a removed card keep their own row but lose the link.
                  sql5.append(" OR c_relation_asset_identify IN (").append(cardNos1).append(")");
                  sqlObj5 = Sqls.create(sql5.toString());
                  arrSql[4] = sqlObj5;
                  dao.execute(arrSql);
              }
              
          }
          
      });
        
    }
    
    /**
     * 批量更新资产信息
     * @param assetMap 资产信息
     * @param imeiMap imei信息
     * @param snMap sn信息
     * 
     */
    public void updateAssetInfoList(final Map<String, String[]> assetMap, final Map<String, String> imeiMap, final Map<String, String> snMap) {
      // Both maps passed to isEmpty must be non-null. assetMap is keyed by asset identify and the
      // IMEI map by card number, and the two updates run in the same transaction.
      Trans.exec(new Atom(){
        public void run() {
            Map<String, Long> cardNoIdMap = new HashMap<String, Long>();
            StringBuffer sql = new StringBuffer();
            String[] assetInfo = null;
            if(!assetMap.isEmpty()){
               sql.append("UPDATE t_asset_info SET c_cos_version = @cosVersion, c_serial_code = @serialCode,")
                       .append(" c_senior_public = @seniorPublic, c_firmware_version = @firmwareVersion, c_init_script = @initScript")
                       .append(" WHERE c_asset_identify = @identify");
               Sql sqlObjInsert = Sqls.create(sql.toString());
               // Each value array is read at positions 1, 4, 5, 6 and 7, so every array must hold
               // at least eight entries; the key is matched against c_asset_identify.
               for(String cardNo : assetMap.keySet()){
                   assetInfo = assetMap.get(cardNo);
                   sqlObjInsert.params().set("cosVersion", assetInfo[1])
                              .set("serialCode", assetInfo[4])
                              .set("seniorPublic", assetInfo[5])
                              .set("firmwareVersion", assetInfo[6])
                              .set("initScript", assetInfo[7])
                              .set("identify", cardNo);
                   sqlObjInsert.addBatch();
               }
               dao.execute(sqlObjInsert);
           }
           if(!imeiMap.isEmpty()){
               // Fills cardNoIdMap with the ids of the card numbers in the IMEI map; a card with
               // no asset row maps to nothing.
               findAssetIdByCardNos(cardNoIdMap, new ArrayList<String>(imeiMap.keySet()));
               sql = new StringBuffer();
               sql.append("UPDATE t_asset_mobiles_info SET c_imei = @imei, c_sn_no = @sn WHERE n_asset_id = @assetId");
               Sql sqlObjInsert = Sqls.create(sql.toString());
               for(String cardNo : imeiMap.keySet()){
                   // A card missing from snMap writes a null serial number. A card with no asset
                   // id binds null, and since n_asset_id = NULL is never true in SQL that entry
                   // updates no row.
                   sqlObjInsert.params().set("imei", imeiMap.get(cardNo))
                              .set("sn", snMap.get(cardNo))
                              .set("assetId", cardNoIdMap.get(cardNo));
                   sqlObjInsert.addBatch();
               }
               dao.execute(sqlObjInsert);
           }
        }
    });
  }
  
    /**
     * 更新卡号对应的资产信息、证书及解锁码
     * @param originalCardNo 原卡号
     * @param sourceCardNo 新卡号
     * @param cardInfoArr 卡信息
     * @param certList 证书信息
     * @param unCodes 解锁码
     * 
     */
    public void updateCardInfo(final String originalCardNo, final String sourceCardNo, final String[] cardInfoArr, final List<CertBean> certList, final List<String[]> unCodes) {
      // Moves one asset from originalCardNo to sourceCardNo in one transaction. Its identity and
      // card number both become the new value, relation references follow, and unlock codes and
      // certificates stored under either number are replaced. cardInfoArr is read at positions 1
      // and 3 to 6, so it needs at least seven entries, and unCodes must be non-null.
      Trans.exec(new Atom(){
            public void run() {
              StringBuffer sql = new StringBuffer();
                Sql sqlObjInsert = null;
                sql.append("UPDATE t_asset_info SET c_asset_identify = @sourceCardNo, c_card_no = @sourceCardNo, c_cos_version = @cosVersion,")
                        .append(" n_time = @time, c_firmware_version = @firmwareVersion, c_init_script = @initScript,")
                        .append(" c_senior_public = @seniorPublic WHERE c_asset_identify = @originalCardNo");
                sqlObjInsert = Sqls.create(sql.toString());
                sqlObjInsert.params().set("sourceCardNo", sourceCardNo)
                        .set("cosVersion", cardInfoArr[1])
                        .set("time", DateTimeUtil.getStartTime(cardInfoArr[3]))
                        .set("originalCardNo", originalCardNo)
                        .set("seniorPublic", cardInfoArr[4])
                        .set("firmwareVersion", cardInfoArr[5])
                        .set("initScript", cardInfoArr[6]);
               // Only the asset whose identity is originalCardNo changes; after this, both its
               // identity and its card number equal sourceCardNo.
               dao.execute(sqlObjInsert);
               
               sql = new StringBuffer();
               // Repoints other assets that referred to the old number, so the relation links
               // still resolve after the rename.
               sql.append("UPDATE t_asset_info SET c_relation_asset_identify = @sourceCardNo")
                    .append(" WHERE c_relation_asset_identify = @originalCardNo");
               sqlObjInsert = Sqls.create(sql.toString());
               sqlObjInsert.params().set("sourceCardNo", sourceCardNo).set("originalCardNo", originalCardNo);
               dao.execute(sqlObjInsert);
               
               sql = new StringBuffer();
               // Codes under both numbers are cleared so the card ends up with at most the one
               // code inserted below.
               sql.append("DELETE FROM t_terminal_unlock_code WHERE c_card_no = @sourceCardNo OR c_card_no = @originalCardNo");
               sqlObjInsert = Sqls.create(sql.toString());
               sqlObjInsert.params().set("sourceCardNo", sourceCardNo).set("originalCardNo", originalCardNo);
               dao.execute(sqlObjInsert);
               
               if(!unCodes.isEmpty()){
                  // Only the first entry is stored, read at positions 1 to 3; position 0 is
                  // ignored because the row always takes sourceCardNo. Its time is the current
                  // clock in milliseconds.
                  String[] unlockCodeArr = unCodes.get(0);
                  sql = new StringBuffer();
                  sql.append("INSERT INTO t_terminal_unlock_code(c_card_no, c_card_uid, c_unlock_code, c_disk_code, n_time)")
                           .append(" VALUES (@sourceCardNo, @cardUid, @unlockCode, @diskCode, @time)");
                  sqlObjInsert = Sqls.create(sql.toString());
                  sqlObjInsert.params().set("sourceCardNo", sourceCardNo)
                              .set("cardUid", unlockCodeArr[1])
                              .set("unlockCode", unlockCodeArr[2])
                              .set("diskCode", unlockCodeArr[3])
                              .set("time", System.currentTimeMillis());
                  dao.execute(sqlObjInsert);
               }
               
               sql = new StringBuffer();
               // Certificates under both the old and the new card number are deleted before the
               // list below is written.
               sql.append("DELETE FROM t_cert_info WHERE c_card_no = @sourceCardNo OR c_card_no = @originalCardNo");
               sqlObjInsert = Sqls.create(sql.toString());
               sqlObjInsert.params().set("sourceCardNo", sourceCardNo).set("originalCardNo", originalCardNo);
               dao.execute(sqlObjInsert);
               
               sql = new StringBuffer();
               sql.append("INSERT INTO t_cert_info")
               .append(" (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_cert_state, c_cert, c_public_key, n_not_before, n_not_after)")
               .append(" VALUES (@cardno, @certSn, @caAlg, @certType, @certState, @cert, @publicKey, @notBefore, @notAfter)");
               sqlObjInsert = Sqls.create(sql.toString());
               if (certList != null && certList.size() > 0) {
                   for (CertBean info : certList) {
                       // Every certificate is stored under sourceCardNo, whatever card number the
                       // bean itself carries.
                       sqlObjInsert.params().set("cardno", sourceCardNo)
                       .set("certSn", info.getSn())
                       .set("caAlg", info.getCaAlg())
                       .set("certType", info.getCertType())
                       .set("certState", info.getCertState())
                       .set("cert", info.getCert())
                       .set("publicKey", info.getPublicKey())
                       .set("notBefore", info.getBefore())
                       .set("notAfter", info.getAfter());
                       sqlObjInsert.addBatch();
                   }
                   dao.execute(sqlObjInsert);
               }
           }
      });
    }
    
    /**
     * 根据cardnos获取ids
     * 
     */
    public void findAssetIdByCardNos(Map<String, Long> cardNoIdMap, List<String> cardNoList) {
      // Output-parameter style: fills the caller's map from card number to asset id rather than
      // returning one. It needs a non-empty list, and card numbers with no row leave the map
      // unchanged.
      StringBuffer sqlBuffer = new StringBuffer("SELECT n_id AS id, c_card_no AS cardNo FROM t_asset_info");
      sqlBuffer.append(" WHERE c_card_no IN (");
      for (String cardNo : cardNoList) {
          sqlBuffer.append(quote(cardNo)).append(",");
      } 
      String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(",")) + ")";
      List<Map<String, Object>> list = dao.queryForList(sql);
      if (null != list && !list.isEmpty()) {
          for (Map<String, Object> assetItem : list) {
              cardNoIdMap.put((String)assetItem.get("cardNo"), (Long) assetItem.get("id"));
          }
      }
    }

    /**
    * 更新资产状态
    * @param list
    */
    public void updateAmsStatus(final List<AmsAsset> list) {
      // Sets status to "1" for each listed asset, matching on asset identity, in one batched
      // transaction; the list must be non-null.
      Trans.exec(new Atom(){
          public void run() {
              StringBuffer sql = new StringBuffer("UPDATE t_asset_info SET n_status = @status WHERE c_asset_identify = @cardno");
              Sql sqlObjInsert = Sqls.create(sql.toString());
              for (AmsAsset info : list) {
                  sqlObjInsert.params().set("status", "1").set("cardno", info.getAssetIdentify());
                  sqlObjInsert.addBatch();
              }
              dao.execute(sqlObjInsert);
          }
      });
    }
    
    /**
     * 获取资产是否存在
     */
    public boolean exists(String assetIdentity){
        // True when at least one asset row has the given identity; the count is read with the
        // identity bound as a parameter.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT COUNT(n_id) FROM t_asset_info WHERE c_asset_identify= @assetIdentity ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("assetIdentity", assetIdentity);
        return dao.queryForLong(sqlBuffer.toString(), params) > 0;
    }
    
    /**
     * 获取资产列表
     */
    public List<Asset> queryForAssetList(String[] assetIdentity){
        // The whole array is bound to the single @identity parameter inside IN. Each returned row
        // gets its type set from its stored numeric type id through Type.valueOf.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT n_id AS id, c_asset_identify AS identity, n_asset_type AS typeId, c_card_no AS cardNo, c_serial_code AS serialCode, n_time AS time, c_relation_asset_identify AS relatedAsset, n_status AS status, c_cos_version AS cosVersion, c_firmware_version AS firmwareVersion, c_init_script AS initScript FROM t_asset_info WHERE c_asset_identify in (@identity) ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identity", assetIdentity);
        List<Asset> assetList = dao.queryForList(Asset.class, sqlBuffer.toString(), params);
        for (int i = 0; i < assetList.size(); i++) {
            Asset asset = assetList.get(i);
            asset.setType(Type.valueOf(asset.getTypeId()));
        }
        return assetList;
    }
    
    /**
     * Returns the phone details for one asset id as a map keyed by the column aliases.
     */
    public Map<String, Object> queryForPrivateMap(Long id) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT n_asset_id AS assetId, c_model AS model, c_chip_code AS chipCode, c_os_name AS osName, c_os_version AS osVersion, c_imei AS imei, c_sn_no AS snNo FROM t_asset_mobiles_info WHERE n_asset_id = @assetId ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("assetId", id);
       
        return dao.queryForMap(sqlBuffer.toString(), params);
    }
    
    /**
     * 查询关联资产
     */
    public String queryForStr(String assetIdentity){
        // Returns the relation identity stored on the asset with the given identity.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_relation_asset_identify FROM t_asset_info WHERE c_asset_identify= @identify ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identify", assetIdentity);
        return dao.queryForStr(sqlBuffer.toString(), params);
    }
    
    /**
     * The result is never null: it is empty when the card has no certificates and otherwise holds
     * one entry, keyed by the card number, with all of its certificates.
     */
    public Map<String, List<Cert>> queryCertByCardNos(String cardNo) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_card_no AS cardNo, c_cert_sn AS sn, n_ca_alg AS caAlg,")
               .append(" n_cert_type AS certType, c_cert AS cert FROM t_cert_info ")
               .append("WHERE c_card_no = @cardNo ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardNo", cardNo);
        List<Cert> certList =  dao.queryForList(Cert.class, sqlBuffer.toString(), params);
        Map<String, List<Cert>> certMap = new HashMap<String, List<Cert>>();
        if(null == certList || certList.size() == 0){
            return certMap;
        }
        certMap.put(cardNo, certList);
        return certMap;
    }
    
    /**
     * Returns certificates whose serial number is in the list and whose algorithm value equals
     * caAlg; certificates from any card number can match.
     */
    public List<Cert> queryCertBySnList(List<String> certList, int caAlg) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_card_no AS cardNo, c_cert_sn AS sn, ")
               .append("n_ca_alg AS caAlg, n_cert_type AS certType, c_cert AS cert FROM t_cert_info ")
               .append("WHERE n_ca_alg = @caAlg AND c_cert_sn IN (@certs) ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("caAlg", caAlg);
        params.put("certs", certList);
        return  dao.queryForList(Cert.class, sqlBuffer.toString(), params);
    }
    
}
