package com.ralvalor.cssp.key.server.api.bean;

/**
 * 
 * <p>Title: 加密机-Kepub对象</p>
 */
public class KuepubBean extends KuepAlgBean {

    /**
     * Base of DeviceKuepBean and KuepBean. kuepId, account and kuepub are protected so that
     * subclass toString methods can read them directly.
     */
    private static final long serialVersionUID = -2146832190724525769L;
    //密钥ID
    protected Long kuepId;
    //密钥所属账户
    protected String account;
    //KUEP-UE-PUB 的BASE64
    protected String kuepub;
    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param account
     *            the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return the kuepub
     */
    public String getKuepub() {
        return kuepub;
    }

    /**
     * @param kuepub
     *            the kuepub to set
     */
    public void setKuepub(String kuepub) {
        this.kuepub = kuepub;
    }

    /**
     * @return the kuepId
     */
    public Long getKuepId() {
        return kuepId;
    }

    /**
     * @param kuepId
     *            the kuepId to set
     */
    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    @Override
    public String toString() {
        // Prints kuepAlg from KuepAlgBean alongside the three fields declared here.
        return "KuepubBean [kuepId:" + kuepId + ", kuepub:" + kuepub + ", KuepAlg:"
                + kuepAlg + ", account:" + account + "]";
    }
}
