/*
 * Holds the shared service code string that remote account interfaces use in their annotation.
 */
package com.ralvalor.pmc.service.account.bean;

public class ServiceConstants {
    public static final String SERVICE_CODE = "pmc";
}
