// Stand-in for the maker's RPC framework: the wire format, length-prefixed Java-serialized frames.
package com.ralvalor.platform.rpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;

public final class RpcProtocol {

    public static class Request implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String iface;
        public final String method;
        public final Class<?>[] paramTypes;
        public final Object[] args;

        public Request(String iface, String method, Class<?>[] paramTypes, Object[] args) {
            this.iface = iface;
            this.method = method;
            this.paramTypes = paramTypes;
            this.args = args;
        }
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        public Object value;
        public Throwable error;
    }

    private RpcProtocol() {
    }

    public static void write(OutputStream out, Object frame) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
            oos.writeObject(frame);
        } catch (NotSerializableException e) {
            if (frame instanceof Response && ((Response) frame).error == null) {
                Response r = new Response();
                r.error = new IllegalStateException("result is not serializable: " + e.getMessage());
                write(out, r);
                return;
            }
            throw e;
        }
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt(bytes.size());
        bytes.writeTo(dos);
        dos.flush();
    }

    public static Object read(InputStream in, ClassLoader loader) throws IOException, ClassNotFoundException {
        DataInputStream dis = new DataInputStream(in);
        byte[] data = new byte[dis.readInt()];
        dis.readFully(data);
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            {
                enableResolveObject(true);
            }

            // Boxed values come back as valueOf gives them, so callers comparing small Integer constants with ==
            // see the shared instances.
            @Override
            protected Object resolveObject(Object obj) {
                if (obj instanceof Integer) {
                    return Integer.valueOf((Integer) obj);
                }
                if (obj instanceof Long) {
                    return Long.valueOf((Long) obj);
                }
                if (obj instanceof Short) {
                    return Short.valueOf((Short) obj);
                }
                if (obj instanceof Byte) {
                    return Byte.valueOf((Byte) obj);
                }
                if (obj instanceof Character) {
                    return Character.valueOf((Character) obj);
                }
                return obj instanceof Boolean ? Boolean.valueOf((Boolean) obj) : obj;
            }

            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        }) {
            return ois.readObject();
        }
    }
}
