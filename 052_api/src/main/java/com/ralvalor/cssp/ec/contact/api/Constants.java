/*
 * Holds the host identifier that the contact endpoints attach to their error responses.
 */
package com.ralvalor.cssp.ec.contact.api;

public class Constants {

    public static String HOST_ID = "ecContact";
}
