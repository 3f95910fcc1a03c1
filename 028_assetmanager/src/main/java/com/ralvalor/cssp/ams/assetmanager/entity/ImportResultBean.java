/*
 * Collects the outcome of one import run for return to the caller: success and failure counts, a
 * loose array of error details, and lists of failed asset or order records. A message-type string
 * tells how the result is meant to be shown and defaults to plain text. The counters are boxed
 * Integers left null until set, so consumers need a null check before arithmetic.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 导入返回结果实体类
 */

public class ImportResultBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String MSGTYPE = "0"; // 0文本；1 html页面；2 超链接

    /**
     * Initialised from MSGTYPE, so a result built without calling setMsgType reports "0".
     */
    private String msgType = MSGTYPE;
    private Integer sucessCount; // 导入成功的条数
    private Integer failCount; // 导入失败的条数
    /**
     * Typed as Object[], so element types are up to whoever fills it and readers must cast.
     */
    private Object[] detail; // 导入得到的错误信息明细
    private List<AssetImportMsg> failCardsMsg; // 导入失败的资产信息

    /**
     * Filled for imports done by order, while failCardsMsg holds per-asset failures; nothing here
     * forces only one of the two to be set.
     */
    private List<AssetOrderImportMsg> failCardsOrdersMsg; // 按订单导入失败的信息

    public Integer getSucessCount() {
        return sucessCount;
    }

    public void setSucessCount(Integer sucessCount) {
        this.sucessCount = sucessCount;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public Object[] getDetail() {
        return detail;
    }

    public void setDetail(Object[] detail) {
        this.detail = detail;
    }

    public List<AssetImportMsg> getFailCardsMsg() {
        return failCardsMsg;
    }

    public void setFailCardsMsg(List<AssetImportMsg> failCardsMsg) {
        this.failCardsMsg = failCardsMsg;
    }

    public List<AssetOrderImportMsg> getFailCardsOrdersMsg() {
        return failCardsOrdersMsg;
    }

    public void setFailCardsOrdersMsg(List<AssetOrderImportMsg> failCardsOrdersMsg) {
        this.failCardsOrdersMsg = failCardsOrdersMsg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }


    /**
     * The four category counters below are independent of failCount; this class does not check
     * that they add up to it.
     */
    private Integer failMsgWithNullParamCount;// 失败的信息中关于参数为空的信息条数
    private Integer failMsgWithNoAssetCount;// 失败的信息中关于无资产信息的条数
    private Integer failMsgWithUpdateAssetCount;// 失败的信息中关于资产更新的信息条数
    private Integer failMsgWithIsUseBakcardCount;// 失败的信息中关于备份卡已使用的信息条数

    public Integer getFailMsgWithNullParamCount() {
        return failMsgWithNullParamCount;
    }

    public void setFailMsgWithNullParamCount(Integer failMsgWithNullParamCount) {
        this.failMsgWithNullParamCount = failMsgWithNullParamCount;
    }

    public Integer getFailMsgWithNoAssetCount() {
        return failMsgWithNoAssetCount;
    }

    public void setFailMsgWithNoAssetCount(Integer failMsgWithNoAssetCount) {
        this.failMsgWithNoAssetCount = failMsgWithNoAssetCount;
    }

    public Integer getFailMsgWithUpdateAssetCount() {
        return failMsgWithUpdateAssetCount;
    }

    public void setFailMsgWithUpdateAssetCount(Integer failMsgWithUpdateAssetCount) {
        this.failMsgWithUpdateAssetCount = failMsgWithUpdateAssetCount;
    }

    public Integer getFailMsgWithIsUseBakcardCount() {
        return failMsgWithIsUseBakcardCount;
    }

    public void setFailMsgWithIsUseBakcardCount(Integer failMsgWithIsUseBakcardCount) {
        this.failMsgWithIsUseBakcardCount = failMsgWithIsUseBakcardCount;
    }

}
