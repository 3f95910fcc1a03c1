/*
 * Serializable bean for one row of an import-failure sheet: a card number, an order code and the
 * reason the import failed, each field marked with ExcelCell to set its column title and width.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

public class AssetOrderImportMsg implements Serializable{
    /**
     * Fixed version id, so serialized rows can still be read after recompiling as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 卡号
     */
    @ExcelCell(title="卡号",width = 35)
    private String cardNo;

    /**
     * 订单编码
     */
    @ExcelCell(title="订单编码", width = 25)
    private String orderName;

    /**
     * 导入失败提示
     */
    @ExcelCell(title="导入失败原因" ,width = 50)
    private String failMessage;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
