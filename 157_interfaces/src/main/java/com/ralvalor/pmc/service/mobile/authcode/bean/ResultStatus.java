package com.ralvalor.pmc.service.mobile.authcode.bean;

/**
 * Outcome of sending an SMS.
 */
public enum ResultStatus {
    SUCCESS, OVER_LIMIT, FAIL
}
