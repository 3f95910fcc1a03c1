// Stand-in for the maker's business-log SDK: the name records are logged under.
package com.ralvalor.log.analysis.format.sdk.log;

public class LogSetting {
    private static String serverName;

    public static void setServerName(String name) {
        serverName = name;
    }

    public static String getServerName() {
        return serverName;
    }
}
