/*
 * One key re-sync record, a row of t_oms_device_key as DeviceDao writes and reads it; the property
 * names match the KEY_COLUMNS aliases so query rows map onto them by name.
 */
package com.ralvalor.cssp.oms.device.entity;

import java.io.Serializable;

public class DeviceKeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Row key n_id; null before the insert, and the only column updateDeviceKey matches on.
     */
    private Long id;
    private String account;
    private String cert;
    private String cardno;
    /**
     * IDeviceService.OPT_ADD (1) or OPT_DEL (2); reads select by this value together with card
     * number or status.
     */
    private Integer opt;
    /**
     * IDeviceService.IS_NOT_EXECUTE (0) or IS_EXECUTE (1); updateDeviceKey changes only this and
     * the time.
     */
    private Integer status;
    private String kuepriEnc;
    private Long kuepId;
    private String kdepCertSn;
    private Integer alg;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCert() { return cert; }
    public void setCert(String cert) { this.cert = cert; }
    public String getCardno() { return cardno; }
    public void setCardno(String cardno) { this.cardno = cardno; }
    public Integer getOpt() { return opt; }
    public void setOpt(Integer opt) { this.opt = opt; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getKuepriEnc() { return kuepriEnc; }
    public void setKuepriEnc(String kuepriEnc) { this.kuepriEnc = kuepriEnc; }
    public Long getKuepId() { return kuepId; }
    public void setKuepId(Long kuepId) { this.kuepId = kuepId; }
    public String getKdepCertSn() { return kdepCertSn; }
    public void setKdepCertSn(String kdepCertSn) { this.kdepCertSn = kdepCertSn; }
    public Integer getAlg() { return alg; }
    public void setAlg(Integer alg) { this.alg = alg; }
}
