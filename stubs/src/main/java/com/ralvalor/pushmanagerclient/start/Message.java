// Stand-in for the maker's push manager client: one push message.
package com.ralvalor.pushmanagerclient.start;

public class Message {
    private String sid;
    private String con;
    private long exp;
    private long st;

    public String getSid() { return sid; }
    public String getCon() { return con; }
    public long getExp() { return exp; }
    public long getSt() { return st; }

    public static class Builder {
        private final Message m = new Message();

        public Builder sid(String sid) { m.sid = sid; return this; }
        public Builder con(String con) { m.con = con; return this; }
        public Builder exp(long exp) { m.exp = exp; return this; }
        public Builder st(long st) { m.st = st; return this; }
        public Message build() { return m; }
    }
}
