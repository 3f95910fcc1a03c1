/*
 * Request for a login to several services, which adds a kdep certificate's serial number and
 * algorithm to the fields inherited from ClientLoginReq.
 */
package com.ralvalor.cssp.as.service.model;

/**
 * 多服务客户端登录请求
 */
public class MultiClientLoginReq extends ClientLoginReq {
    /**
     * Fixed, so serialized requests keep matching the class when its members change.
     */
    private static final long serialVersionUID = 8420774973611150373L;

    // kdep证书序列号
    private String kdepCertSn;

    // kdep证书算法
    private String kdepCertAlg;

    public String getKdepCertSn() {
        return kdepCertSn;
    }

    public void setKdepCertSn(String kdepCertSn) {
        this.kdepCertSn = kdepCertSn;
    }

    public String getKdepCertAlg() {
        return kdepCertAlg;
    }

    public void setKdepCertAlg(String kdepCertAlg) {
        this.kdepCertAlg = kdepCertAlg;
    }
}
