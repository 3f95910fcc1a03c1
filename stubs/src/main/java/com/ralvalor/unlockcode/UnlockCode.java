// Stand-in for the native unlock-code library, which can't be had: it lets the code run. Each output
// is the upper-case hex of a SHA-256 of the inputs, cut to the output's length; a USN is the UID and
// four check characters. A non-zero result means bad input.
package com.ralvalor.unlockcode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UnlockCode {

    private static int fill(byte[] out, byte[]... inputs) {
        for (byte[] in : inputs) {
            if (in == null || in.length == 0) {
                return -1;
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] in : inputs) {
                md.update(in);
            }
            StringBuilder hex = new StringBuilder();
            byte[] digest = md.digest();
            while (hex.length() < out.length) {
                for (byte b : digest) {
                    hex.append(String.format("%02X", b));
                }
                digest = md.digest(digest);
            }
            System.arraycopy(hex.toString().getBytes(StandardCharsets.US_ASCII), 0, out, 0, out.length);
            return 0;
        } catch (NoSuchAlgorithmException e) {
            return -2;
        }
    }

    public int CID2UID(byte[] cardid, byte[] uid) {
        return fill(uid, cardid);
    }

    public int UID2USN(byte[] uid, byte[] usn) {
        if (uid == null || uid.length != 10) {
            return -1;
        }
        byte[] check = new byte[4];
        int r = fill(check, uid);
        System.arraycopy(uid, 0, usn, 0, 10);
        System.arraycopy(check, 0, usn, 10, 4);
        return r;
    }

    public int USN2UID(byte[] usn, byte[] uid) {
        if (usn == null || usn.length != 14) {
            return -1;
        }
        System.arraycopy(usn, 0, uid, 0, 10);
        return 0;
    }

    public int GenNowpass(byte[] usn, byte[] nowpass, int[] len) {
        int r = fill(nowpass, usn);
        len[0] = nowpass.length;
        return r;
    }

    public int GetSCode(byte[] nowpass, int len, byte[] dcode, byte[] scode) {
        byte[] pass = new byte[Math.max(0, Math.min(len, nowpass.length))];
        System.arraycopy(nowpass, 0, pass, 0, pass.length);
        return fill(scode, pass, dcode);
    }

    public int GenDCode(byte[] usn, byte[] codeBuf, byte[] dcode) {
        return fill(dcode, usn, codeBuf);
    }

    public int GetEnSCode(byte[] cardId, int cardIdLen, byte[] code, int codeLen, byte[] enscode) {
        byte[] id = new byte[Math.max(0, Math.min(cardIdLen, cardId.length))];
        System.arraycopy(cardId, 0, id, 0, id.length);
        byte[] c = new byte[Math.max(0, Math.min(codeLen, code.length))];
        System.arraycopy(code, 0, c, 0, c.length);
        return fill(enscode, id, c);
    }
}
