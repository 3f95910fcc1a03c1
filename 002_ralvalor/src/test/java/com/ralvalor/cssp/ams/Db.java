/*
 * Runs one SQL query against a named database on the local MySQL server and returns the first
 * column of the first row, either as a long or as a string. Each call opens and closes its own
 * connection, so tests can check stored rows between service calls.
 */
package com.ralvalor.cssp.ams;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** reads the AMS databases to check what a job wrote */
public final class Db {

    public static long count(String db, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db + "?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    public static String str(String db, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db + "?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            // Returns null when the query yields no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private Db() {
    }
}
