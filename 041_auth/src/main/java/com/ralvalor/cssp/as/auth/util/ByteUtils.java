/*
 * Drains an input stream to its end into one byte array; the stream is left open.
 */
package com.ralvalor.cssp.as.auth.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a request body.
 */
public class ByteUtils {

    public static byte[] inputStreamToBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
