package com.ralvalor.pmc.service.uk.authcode.bean;

import java.io.Serializable;

public class UkAuthcode implements Serializable {

    private static final long serialVersionUID = 1L;
}
