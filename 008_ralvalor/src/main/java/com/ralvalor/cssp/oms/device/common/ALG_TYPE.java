package com.ralvalor.cssp.oms.device.common;

/** Certificate algorithm codes (as CertInf.ALG_*). */
public enum ALG_TYPE {
    rsa(1), sm2(2);

    public final int value;

    ALG_TYPE(int value) { this.value = value; }
}
