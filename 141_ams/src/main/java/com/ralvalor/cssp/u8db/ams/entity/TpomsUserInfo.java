/*
 * Serializable carrier of a customer record read for a card: customer id and name, card id,
 * username, status and two int flags. The RPC returns it from getUserByCardId, and callers pass it
 * back to getServiceIdByCardId.
 */
package com.ralvalor.cssp.u8db.ams.entity;

import java.io.Serializable;

/**
 * U8中tpoms用户信息
 */
public class TpomsUserInfo implements Serializable {

    /**
     * Fixed, so caller and service builds stay serialization-compatible while their fields agree.
     */
    private static final long serialVersionUID = 1L;

    private String customerId;
    private String customerName;
    private String cardId;
    private String username;
    private String status;
    /**
     * Primitive ints: they read 0 when the source never set them, and they cannot carry null.
     */
    private int baseService;
    private int chipActive;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBaseService() {
        return baseService;
    }

    public void setBaseService(int baseService) {
        this.baseService = baseService;
    }

    public int getChipActive() {
        return chipActive;
    }

    public void setChipActive(int chipActive) {
        this.chipActive = chipActive;
    }

}
