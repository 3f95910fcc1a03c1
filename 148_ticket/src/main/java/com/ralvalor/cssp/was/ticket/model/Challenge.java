package com.ralvalor.cssp.was.ticket.model;

/**
 * A challenge handed to a client: its Redis index, the random string to sign and its lifetime (s).
 */
public class Challenge {

    private String index;
    private String challengeStr;
    private int period;

    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public String getChallengeStr() { return challengeStr; }
    public void setChallengeStr(String challengeStr) { this.challengeStr = challengeStr; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
}
