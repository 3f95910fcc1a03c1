/*
 * Holds a key's algorithm code as a string and names two codes for it; subclasses such as
 * KuepubBean inherit the field and its accessors.
 */
package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 加密机KUEP算法</p>
 */
public class KuepAlgBean implements Serializable {

    protected static final long serialVersionUID = -8838151779895734661L;
    
    public static final String KUEP_ALG_RSA = "1";
    public static final String KUEP_ALG_SM2 = "2";
    /**
     * Protected so that subclass toString methods, such as KuepubBean's, read it directly.
     */
    protected String kuepAlg;
    /**
     * @return the kuepAlg
     */
    public String getKuepAlg() {
        return kuepAlg;
    }
    /**
     * @param kuepAlg the kuepAlg to set
     */
    public void setKuepAlg(String kuepAlg) {
        this.kuepAlg = kuepAlg;
    }
}
