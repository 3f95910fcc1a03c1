package com.ralvalor.cssp.key.server.api.bean;

/**
 * 
 * <p>Title: 加密机-KEP-UE-PRI对象</p>
 */
public class DeviceKuepBean extends KuepubBean {

    /**
     * kuepId, account, kuepub and kuepAlg come from the superclasses. Changing this value makes
     * earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 6868091758731523472L;
    //KDEP证书的序列号
    protected String kdepCertSn;
    //KDEP的证书算法
    protected String kdepCertAlg;
    //KEP-UE-PRI加密后的值
    protected String encryptKuepri;
    /**
     * @return the kdepCertSn
     */
    public String getKdepCertSn() {
        return kdepCertSn;
    }
    /**
     * @param kdepCertSn the kdepCertSn to set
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
    /**
     * @return the encryptKuepri
     */
    public String getEncryptKuepri() {
        return encryptKuepri;
    }
    /**
     * @param encryptKuepri the encryptKuepri to set
     */
    public void setEncryptKuepri(String encryptKuepri) {
        this.encryptKuepri = encryptKuepri;
    }
    
    @Override
    public String toString() {
        // kdepCertSn and kdepCertAlg are left out of this text, and the label reads DeviceKuep.
        return "DeviceKuep [kuepId:" + kuepId + ", kuepub:" + kuepub + ", KuepAlg:"+ kuepAlg + ", encryptKuepri:"
                + encryptKuepri + ", account:" + account +"]";
    }
}
