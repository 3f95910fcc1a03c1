/*
 * Orders Apache HTTP headers by name with case-sensitive String.compareTo, so uppercase names sort
 * first.
 */
package com.ralvalor.cssp.as.auth.sort;

import java.util.Comparator;

import org.apache.http.Header;

/**
 * 按请求头名称的字母顺序排序
 */

public class ComparatorHeader implements Comparator<Header> {

    @Override
    public int compare(Header  header1, Header  header2) {

        return header1.getName().compareTo(header2.getName());
    }
}
