/*
 * Encodes a text as a 142 by 142 pixel QR code, using UTF-8 and a margin of 0, and streams it to
 * the caller's output in the given image format. Any failure while encoding or writing comes back
 * as an IllegalStateException that keeps the original cause.
 */
package com.ralvalor.cssp.oms.unlock.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** Writes a QR code image (same size and hints as the web app's QrCodeUtil at size 7). */
public class QrCodeUtil {

    public static void encodeQRCode(String contents, OutputStream output, ImageType imgType) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, 142, 142, hints);
            // imgType is read inside the try block, so even a null image type ends up as the
            // wrapped IllegalStateException.
            MatrixToImageWriter.writeToStream(matrix, imgType.getType(), output);
        } catch (Exception e) {
            throw new IllegalStateException("生成二维码错误:" + e.getMessage(), e);
        }
    }
}
