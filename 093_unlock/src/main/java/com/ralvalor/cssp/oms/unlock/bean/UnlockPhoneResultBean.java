/*
 * Holds the result of generating a phone unlock code: the code, an image as Base64 text, and a
 * message. It is Serializable, matching its use as the return value of the remote unlock
 * interface.
 */
package com.ralvalor.cssp.oms.unlock.bean;

import java.io.Serializable;

public class UnlockPhoneResultBean implements Serializable{

    private static final long serialVersionUID = 7434054392056015961L;
    
    private String unlockCode;
    
    private String unlockImageBase64;
    
    /**
     * Defaults to "success", so a result whose message is never set reports success.
     */
    private String msg = "success";

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public String getUnlockImageBase64() {
        return unlockImageBase64;
    }

    public void setUnlockImageBase64(String unlockImageBase64) {
        this.unlockImageBase64 = unlockImageBase64;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
