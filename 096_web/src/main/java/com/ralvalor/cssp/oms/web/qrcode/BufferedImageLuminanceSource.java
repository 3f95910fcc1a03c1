package com.ralvalor.cssp.oms.web.qrcode;

import java.awt.image.BufferedImage;

/** Luminance of a BufferedImage for the QR reader (ZXing's own implementation). */
public class BufferedImageLuminanceSource extends com.google.zxing.client.j2se.BufferedImageLuminanceSource {

    public BufferedImageLuminanceSource(BufferedImage image) {
        super(image);
    }
}
