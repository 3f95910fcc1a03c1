/*
 * Hand-written Thrift binding for one method, verify, which takes five strings and returns an i32.
 * Client writes a CALL message with the non-null arguments as string fields 1 to 5 and reads field
 * 0 back from the reply. Processor reads those fields by id, calls an Iface implementation and
 * writes the REPLY under the caller's sequence id. Both sides rely on ARG_NAMES and the field ids
 * following the argument order.
 */
package com.ralvalor.cssp.open.as.api.thrift.service;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift service of src/main/thrift/AsService.thrift (wire-compatible with generated code):
 * {@code i32 verify(1:appId, 2:serverId, 3:signature, 4:signData, 5:seqId)}.
 */
public class AsService {

    public interface Iface {
        int verify(String appId, String serverId, String signature, String signData, String seqId) throws TException;
    }

    public static class Client implements Iface {
        private final TProtocol prot;
        /**
         * Per-client counter, pre-incremented, so the first call sends 1.
         */
        private int seqid;

        public Client(TProtocol prot) {
            this.prot = prot;
        }

        @Override
        public int verify(String appId, String serverId, String signature, String signData, String seqId) throws TException {
            prot.writeMessageBegin(new TMessage("verify", TMessageType.CALL, ++seqid));
            prot.writeStructBegin(new TStruct("verify_args"));
            // Position decides the field id: signature at index 2 is written as field 3.
            String[] args = {appId, serverId, signature, signData, seqId};
            for (short i = 0; i < args.length; i++) {
                // Null arguments are left out entirely, so the server sees them as absent and
                // keeps null.
                if (args[i] != null) {
                    prot.writeFieldBegin(new TField(ARG_NAMES[i], TType.STRING, (short) (i + 1)));
                    prot.writeString(args[i]);
                    prot.writeFieldEnd();
                }
            }
            prot.writeFieldStop();
            prot.writeStructEnd();
            prot.writeMessageEnd();
            // Flushing pushes the buffered call out before blocking on the reply.
            prot.getTransport().flush();

            TMessage msg = prot.readMessageBegin();
            // An exception message from the server is read in full and then rethrown as a
            // TApplicationException.
            if (msg.type == TMessageType.EXCEPTION) {
                TApplicationException x = TApplicationException.read(prot);
                prot.readMessageEnd();
                throw x;
            }
            Integer success = null;
            prot.readStructBegin();
            while (true) {
                TField f = prot.readFieldBegin();
                if (f.type == TType.STOP) {
                    break;
                }
                // Only field 0 of type I32 is taken as the result; any other field is skipped, so
                // extra fields do not break reading.
                if (f.id == 0 && f.type == TType.I32) {
                    success = prot.readI32();
                } else {
                    TProtocolUtil.skip(prot, f.type);
                }
                prot.readFieldEnd();
            }
            prot.readStructEnd();
            prot.readMessageEnd();
            // A reply without field 0 is reported as MISSING_RESULT instead of returning a
            // default.
            if (success == null) {
                throw new TApplicationException(TApplicationException.MISSING_RESULT, "verify failed: unknown result");
            }
            return success;
        }
    }

    /**
     * Field names in argument order; index i is field id i + 1 on both sides.
     */
    static final String[] ARG_NAMES = {"appId", "serverId", "signature", "signData", "seqId"};

    public static class Processor implements TProcessor {
        private final Iface iface;

        public Processor(Iface iface) {
            this.iface = iface;
        }

        @Override
        public boolean process(TProtocol in, TProtocol out) throws TException {
            TMessage msg = in.readMessageBegin();
            String[] args = new String[ARG_NAMES.length];
            // The whole argument struct is read before the method name is checked, so the input is
            // consumed to the end of the message either way.
            in.readStructBegin();
            while (true) {
                TField f = in.readFieldBegin();
                if (f.type == TType.STOP) {
                    break;
                }
                // Only ids 1 to 5 of string type are kept; e.g. id 4 fills args[3] (signData), an
                // id of 6 or an int field is skipped, and a missing field stays null.
                if (f.id >= 1 && f.id <= args.length && f.type == TType.STRING) {
                    args[f.id - 1] = in.readString();
                } else {
                    TProtocolUtil.skip(in, f.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
            // An unknown name gets an UNKNOWN_METHOD exception reply under the same name and
            // seqid; returning true keeps the connection being served.
            if (!"verify".equals(msg.name)) {
                TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
                        "Invalid method name: '" + msg.name + "'");
                out.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
                x.write(out);
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            int result = iface.verify(args[0], args[1], args[2], args[3], args[4]);
            // The reply echoes the request's seqid so the client can pair it with its call.
            out.writeMessageBegin(new TMessage("verify", TMessageType.REPLY, msg.seqid));
            out.writeStructBegin(new TStruct("verify_result"));
            out.writeFieldBegin(new TField("success", TType.I32, (short) 0));
            out.writeI32(result);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        }
    }
}
