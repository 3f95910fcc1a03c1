/*
 * Turns a zxing BitMatrix into an RGB image with one pixel per module, black for set bits and
 * white otherwise. The image is built once in the constructor and then either returned or written
 * out as a file or stream in the requested ImageType.
 */
package com.ralvalor.cssp.oms.web.qrcode;

import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 将BitMatrix矩阵转换成需要的BufferedImage图片文件
 */
public final class MatrixToImageWriter {

    /**
     * 黑色像素
     */
    private static final int BLACK = 0xFF000000;
    /**
     * 白色像素
     */
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * 数据矩阵图
     */
    private BufferedImage image;

    public MatrixToImageWriter(BitMatrix matrix) {
        // 二维矩阵转为一维像素数组（一直横着排）
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 生成像素数组
        int[] pixels = new int[width * height];
        // Pixels are stored row by row, so (x, y) lands at y*width+x; with width 70, the module
        // (3, 2) is index 143.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        // 通过像素数组生成bitmap
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The scan size equals width, which matches the row-major layout above.
        image.setRGB(0, 0, width, height, pixels, 0, width);
    }

    /**
     * 编码为BufferedImage
     */
    public BufferedImage toBufferedImage() {
        // Returns the instance held here rather than a copy, so drawing on it changes this
        // writer's image too.
        return image;
    }

    /**
     * 编码为文件
     *
     * @param imgType 图片类型
     * @param file    文件
     * @throws IOException IO异常
     */
    public void writeToFile(ImageType imgType, File file) throws IOException {
        // ImageIO.write returns false when no writer exists for the format, and that case is
        // turned into an IOException.
        if (!ImageIO.write(image, imgType.getType(), file)) {
            throw new IOException("Could not write an image of format "
                    + imgType.getType() + " to " + file);
        }
    }

    /**
     * 编码为文件流
     *
     * @param imgType 图片类型
     * @param stream  输出流
     * @throws IOException IO异常
     */
    public void writeToStream(ImageType imgType, OutputStream stream)
            throws IOException {
        // ImageIO.write leaves the stream open, so the caller still has to close it.
        if (!ImageIO.write(image, imgType.getType(), stream)) {
            throw new IOException("Could not write an image of format "
                    + imgType.getType());
        }
    }

}
