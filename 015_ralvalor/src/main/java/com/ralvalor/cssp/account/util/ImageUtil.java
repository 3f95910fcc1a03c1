/*
 * Decodes a Base64 image once in read() and writes it to any stream in any ImageIO format through
 * transferTo().
 */
package com.ralvalor.cssp.account.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Reads a Base64 image and writes it again in a given format.
 */
public class ImageUtil {

    private final BufferedImage image;

    private ImageUtil(BufferedImage image) {
        this.image = image;
    }

    public static ImageUtil read(String base64) throws IOException {
        // The MIME decoder skips line breaks, and ImageIO.read returns null rather than throwing
        // when no reader recognises the bytes, so null is turned into an IOException.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        if (image == null) {
            throw new IOException("not an image");
        }
        return new ImageUtil(image);
    }

    public void transferTo(String format, OutputStream out) throws IOException {
        // ImageIO.write returns false when it has no writer for the format name, such as an
        // unknown suffix.
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no writer for image format " + format);
        }
    }
}
