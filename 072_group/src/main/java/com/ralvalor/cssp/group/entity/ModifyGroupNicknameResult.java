/*
 * Plain bean with getters and setters. Nothing here derives one field from another, so whoever
 * builds it must set the two spellings alongside the nickname.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;

/**
 * A member's new group nickname, its spellings and the member serial of the change.
 */
public class ModifyGroupNicknameResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String nicknamePy;
    private String nicknamePinyin;
    /**
     * A boxed Long, so a result built without a serial returns null from getMemberSeq rather than
     * 0.
     */
    private Long memberSeq;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknamePy() {
        return nicknamePy;
    }

    public void setNicknamePy(String nicknamePy) {
        this.nicknamePy = nicknamePy;
    }

    public String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public Long getMemberSeq() {
        return memberSeq;
    }

    public void setMemberSeq(Long memberSeq) {
        this.memberSeq = memberSeq;
    }
}
