package com.ralvalor.cssp.ras.service.bean.certs;

import java.io.Serializable;

public class PublicKey implements Serializable {

    private static final long serialVersionUID = 1L;
}
