package com.ralvalor.cssp.open.as.api.rpc.service.bean;

import java.io.Serializable;

/**
 * A third-party app's request to verify: which app calls which server, and the PBOC 3DES MAC
 * (signature) over signData with seqId as the IV.
 */
public class RequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String serverId;
    private String signature;
    private String signData;
    private String seqId;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getSignData() { return signData; }
    public void setSignData(String signData) { this.signData = signData; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
}
