// Stand-in for the maker's business-log SDK: writes each record to the "business" log.
package com.ralvalor.log.analysis.format.sdk.service.record;

public class ASRecord {
    public static void Login(String a0) {
        RecordLog.write("Login", a0);
    }

    public static void Logout(String a0, String a1) {
        RecordLog.write("Logout", a0, a1);
    }
}
