/*
 * Adapts a BufferedImage to ZXing's LuminanceSource by wrapping ZXing's own j2se implementation
 * and passing every row and matrix request to it.
 */
package com.ralvalor.cssp.oms.web.qrcode;

import com.google.zxing.LuminanceSource;

import java.awt.image.BufferedImage;

/** Luminance of a BufferedImage for the QR reader (hands on to ZXing's own implementation). */
public class BufferedImageLuminanceSource extends LuminanceSource {
    private final LuminanceSource source;

    public BufferedImageLuminanceSource(BufferedImage image) {
        this(new com.google.zxing.client.j2se.BufferedImageLuminanceSource(image));
    }

    /**
     * The base-class size is taken from the wrapped source, so it matches the data that getRow and
     * getMatrix return.
     */
    private BufferedImageLuminanceSource(LuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
