/*
 * Serializable type with no fields, used as the element type passed to registerAccounts.
 */
package com.ralvalor.cssp.account.service.pojo;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = 1L;
}
