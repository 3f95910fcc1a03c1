package com.ralvalor.cssp.account.filter.pojo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;

import java.io.Serializable;

public class AccountLoginfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String cardNo;
    private String sn;

    /**
     * The access-auth ticket data is a map of strings, so "info" comes as JSON text of this bean.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static AccountLoginfo fromJson(String json) throws JSONException {
        return JsonMapper.alwaysMapper().fromJson(json, AccountLoginfo.class);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
