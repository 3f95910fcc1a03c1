// Stand-in for the maker's microservice runtime: expands a list placeholder into "?,?,...".
package com.ralvalor.platform.microservice.db;

import java.util.Collections;

public class SqlHelper {
    public static String prepare(String sql, String placeholder, int count) {
        return sql.replace(placeholder, String.join(",", Collections.nCopies(Math.max(count, 1), "?")));
    }
}
