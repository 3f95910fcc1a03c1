/*
 * Turns a Serializable bean into bytes with standard Java object streams and back, wrapping any
 * I/O or class-loading error in an IllegalStateException.
 */
package com.ralvalor.cssp.as.service.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization of the beans kept in Redis hashes by RedisUtil.
 */
public class BeanUtil {

    public static byte[] serialize(Serializable bean) {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(bean);
            oos.flush();
            // Flushed before reading the buffer so the object stream's buffered block data has
            // reached it.
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("序列化失败", e);
        }
    }

    /** Returns null for null input. */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Unchecked cast: a stored object of another type fails only where the caller uses the
            // result, with a ClassCastException.
            return (T) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("反序列化失败", e);
        }
    }
}
