/*
 * Links one security card id to a user id, with an optional note. IUserService saves, lists, finds
 * and deletes these records, and its cardIdIsExist is documented to check a card against a user
 * name.
 */
package com.ralvalor.cssp.ams.system.entity;

import java.io.Serializable;

/**
 * 用户安全卡
 */
public class TUserCert implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String cardId;
    private String note;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
