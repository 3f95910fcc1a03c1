// Stand-in for the maker's IM server client: the IM server that delivers to devices is not rebuilt;
// the client records what it was asked to send and needs no live server.
package com.ralvalor.imserver.thrift.stub;

import com.ralvalor.thrift.datatype.ResLongListStr;
import com.ralvalor.thrift.datatype.ResStr;
import com.ralvalor.thrift.datatype.ReturnValues;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMService {
    private static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());

    /** What was sent, as {src, json, dst}, oldest first. */
    public static List<String[]> sent() {
        return new ArrayList<>(SENT);
    }

    public static class Client {
        public Client(TProtocol protocol) {
        }

        public ResLongListStr sendMsg(long logIndex, String src, String json, String dst, int mode) throws TException {
            SENT.add(new String[]{src, json, dst});
            return new ResLongListStr(ReturnValues.SUCCESS, new ArrayList<>());
        }

        public ResStr echo(long logIndex, String flag, String value) throws TException {
            return new ResStr(ReturnValues.SUCCESS, value);
        }
    }
}
