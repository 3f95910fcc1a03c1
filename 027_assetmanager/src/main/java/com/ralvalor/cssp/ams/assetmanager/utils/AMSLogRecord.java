/*
 * Turns a map describing an asset event into a call on the AMSRecord log SDK. The "logType" entry
 * selects the event, and the other map entries supply its arguments. Each value is converted with
 * +"", so a missing key is sent as the text "null". Every call also carries the current time in
 * epoch milliseconds as a string.
 */
package com.ralvalor.cssp.ams.assetmanager.utils;

import com.ralvalor.log.analysis.format.sdk.service.record.AMSRecord;

import java.util.Map;

/**
 * ams-log-record
 */
public class AMSLogRecord {
    public static void logRecord(Map<String,Object> logMap) {
        // logType must be an Integer: another type causes a ClassCastException, and a missing key
        // leads to a NullPointerException when the switch unboxes it.
        Integer logType = (Integer) logMap.get("logType");
        // Types outside 1 to 9 match no case and produce no record. Types 3 and 6 both call
        // AssetChange. Type 9 reuses AssetFormat but reads the "BakcardId" key instead of
        // "AssetId".
        switch (logType) {
            case 1:
                // 资产入库
                AMSRecord.AmsStorage(logMap.get("AssetId")+"" , logMap.get("AssetType")+"" ,System.currentTimeMillis()+"");
                break;
            case 2:
                // 制卡
                AMSRecord.AmsProduct(logMap.get("AssetId")+"" ,logMap.get("Customer")+"" ,logMap.get("Order")+"" ,System.currentTimeMillis()+"");
                break;
            case 3:
                // 补卡
                AMSRecord.AssetChange(logMap.get("AssetId")+"" ,System.currentTimeMillis()+"");
                break;
            case 4:
                // 入库数据导入
                AMSRecord.AssetDetailImport(logMap.get("AssetId")+"" ,logMap.get("AssetType")+"" ,System.currentTimeMillis()+"");
                break;
            case 5:
                // 资产格式化
                AMSRecord.AssetFormat(logMap.get("AssetId")+"",System.currentTimeMillis()+"");
                break;
            case 6:
                // 资产回退
                AMSRecord.AssetChange(logMap.get("AssetId")+"",System.currentTimeMillis()+"");
                break;
            case 7:
                // 补卡流水
                AMSRecord.CardChange(logMap.get("AssetId")+"" ,logMap.get("NewAssetId")+"" ,System.currentTimeMillis()+"");
                break;
            case 8:
                // 证书变更
                AMSRecord.CertChange(logMap.get("AssetId")+"",System.currentTimeMillis()+"");
                break;
            case 9:
                // 删除备份卡日志
                AMSRecord.AssetFormat(logMap.get("BakcardId")+"",System.currentTimeMillis()+"");
                break;
        }
    }
}
