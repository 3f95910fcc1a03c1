package com.ralvalor.cssp.as.api.bean;

public class MultiClientLoginBean extends ClientLoginBean {

    private static final long serialVersionUID = 7253878316221719176L;
    
    private String kdepCertSn;
    
    private String kdepCertAlg;

    /**
     * @return the kdepCertSn
     */
    public String getKdepCertSn() {
        return kdepCertSn;
    }

    /**
     * @param kdepCertSn
     *            the kdepCertSn to set
     */
    public void setKdepCertSn(String kdepCertSn) {
        this.kdepCertSn = kdepCertSn;
    }

    /**
     * @return the kdepCertAlg
     */
    public String getKdepCertAlg() {
        return kdepCertAlg;
    }

    /**
     * @param kdepCertAlg the kdepCertAlg to set
     */
    public void setKdepCertAlg(String kdepCertAlg) {
        this.kdepCertAlg = kdepCertAlg;
    }
    
}
