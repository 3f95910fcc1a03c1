/*
 * Holds two public string constants that other code can reference by name.
 */
package com.ralvalor.pcssp.at.core;

public class AtConstants {

    public final static String SC_APP_ID = "at";

    public final static String AT_EXT_DB = "at_ext_db";

}
