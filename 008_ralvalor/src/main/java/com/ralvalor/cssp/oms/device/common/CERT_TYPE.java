package com.ralvalor.cssp.oms.device.common;

/** Certificate use codes (as CertInf.CERT_TYPE_*). */
public enum CERT_TYPE {
    enc(1), sign(2);

    public final int value;

    CERT_TYPE(int value) { this.value = value; }
}
