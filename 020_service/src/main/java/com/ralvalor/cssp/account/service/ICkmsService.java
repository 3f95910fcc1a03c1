/*
 * Declares a single call that turns a random code into a Base64-encoded signature string.
 */
package com.ralvalor.cssp.account.service;

public interface ICkmsService {

    public String getCkmsSignBase64(String randomCode);
}
