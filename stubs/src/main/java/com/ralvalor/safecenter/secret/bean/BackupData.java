// Stand-in for the maker's key-management product: the backup keys of one chip.
package com.ralvalor.safecenter.secret.bean;

import java.io.Serializable;

public class BackupData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String chipNo;
    private String sn;
    private String kek;
    private String kekId;
    private String bKek;
    private String bKeySn;

    public String getChipNo() { return chipNo; }
    public void setChipNo(String chipNo) { this.chipNo = chipNo; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getKek() { return kek; }
    public void setKek(String kek) { this.kek = kek; }
    public String getKekId() { return kekId; }
    public void setKekId(String kekId) { this.kekId = kekId; }
    public String getbKek() { return bKek; }
    public void setbKek(String bKek) { this.bKek = bKek; }
    public String getbKeySn() { return bKeySn; }
    public void setbKeySn(String bKeySn) { this.bKeySn = bKeySn; }
}
