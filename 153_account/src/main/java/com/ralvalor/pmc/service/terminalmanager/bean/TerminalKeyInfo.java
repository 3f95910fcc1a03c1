/*
 * Terminal key row filled from the SELECT aliases in TerminalInfoBusinessImpl, one property per
 * column of t_pmc_terminal_key. opt and status are the filter fields of its queries, and
 * updateDeviceKey writes status back by id.
 */
package com.ralvalor.pmc.service.terminalmanager.bean;

import java.io.Serializable;

/**
 * 终端密钥待执行信息
 */
public class TerminalKeyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Row key; updateDeviceKey needs it set, since its update matches on n_id.
     */
    private Long id;
    private String account;
    /**
     * Card number used by the per-card lookup and by the status update for delete operations.
     */
    private String cardno;
    private String kuepriEnc;
    private Integer alg;
    private String kdepCertSn;
    private Long kuepId;
    private String cert;
    /**
     * Operation code; the per-card status update fixes it at ServiceConstants.OPT_DEL.
     */
    private Integer opt;
    /**
     * The only field updateDeviceKey writes to the table.
     */
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getKuepriEnc() {
        return kuepriEnc;
    }

    public void setKuepriEnc(String kuepriEnc) {
        this.kuepriEnc = kuepriEnc;
    }

    public Integer getAlg() {
        return alg;
    }

    public void setAlg(Integer alg) {
        this.alg = alg;
    }

    public String getKdepCertSn() {
        return kdepCertSn;
    }

    public void setKdepCertSn(String kdepCertSn) {
        this.kdepCertSn = kdepCertSn;
    }

    public Long getKuepId() {
        return kuepId;
    }

    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Integer getOpt() {
        return opt;
    }

    public void setOpt(Integer opt) {
        this.opt = opt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
