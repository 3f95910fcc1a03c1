/*
 * Holds one row of an asset import failure list: the card number, the order code and the reason
 * the import failed. Each field carries an @ExcelCell annotation whose title gives the column
 * heading for that value.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

public class AssetImportMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    
    @ExcelCell(title="卡号")
    private String cardNo;
    @ExcelCell(title="订单编码")
    private String orderName;
    @ExcelCell(title="导入失败原因")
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
