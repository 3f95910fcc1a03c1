// Stand-in for the maker's id generator client: the sequence name ids are drawn from.
package com.ralvalor.idgenclient.common;

public class DefaultValues {
    public static final String LOG_ID = "idgen";
}
