/*
 * Orders Apache HTTP headers by name with case-sensitive String.compareTo, so uppercase sorts
 * before lowercase.
 */
package com.ralvalor.cssp.as.api.interceptor.sort;

import java.util.Comparator;

import org.apache.http.Header;

public class ComparatorHeader implements Comparator<Header>{
    public int compare(Header h1, Header h2) {
        return h1.getName().compareTo(h2.getName());
    }
}
