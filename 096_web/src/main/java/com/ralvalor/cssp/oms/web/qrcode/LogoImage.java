/*
 * Holds a logo image loaded from a path, file or stream, along with the size and position used to
 * draw it over a QR code. Width and height start as the image's own pixel size, and QrCodeUtil's
 * draw callback scales the logo to them. Loading failures are all rethrown as QrCodeException.
 */
package com.ralvalor.cssp.oms.web.qrcode;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Logo图标配置
 */
public class LogoImage {
    private final BufferedImage img;

    // -1代表自动居中
    private int x = -1;
    /**
     * x and y stay -1 unless set. A -1 value is centred anew for each image drawn; the callback
     * does not write the position back.
     */
    private int y = -1;

    /**
     * Changing width or height scales the logo when it is drawn; the stored image keeps its size.
     */
    private int width;
    private int height;

    /**
     * @param logoPath Logo路径
     */
    public LogoImage(String logoPath) {
        this(new File(logoPath));
    }

    /**
     * @param logoPath Logo路径
     */
    public LogoImage(File logoPath) {
        // File.length() is 0 for a file that does not exist, so a missing file fails here with the
        // null-path message.
        if (logoPath == null || logoPath.length() == 0) {
            throw QrCodeException.get("创建Logo图像错误:Logo路径不能为null");
        }
        try {
            this.img = ImageIO.read(logoPath);
            // ImageIO.read returns null when no reader fits the data. Throwing here sends that
            // case through the same wrapping as a read error.
            if (this.img == null) {
                throw new IOException("无法读取Logo图像");
            }
            this.width = this.img.getWidth();
            this.height = this.img.getHeight();
        } catch (IOException e) {
            throw QrCodeException.get("创建Logo图像错误:{0}", e, e.getMessage());
        }
    }

    /**
     * @param logoStream Logo的图片流
     */
    public LogoImage(InputStream logoStream) {
        if (logoStream == null) {
            throw QrCodeException.get("创建Logo图像错误:Logo不能为null");
        }
        try {
            // ImageIO.read does not close the stream, so closing it remains the caller's job.
            this.img = ImageIO.read(logoStream);
            if (this.img == null) {
                throw new IOException("无法读取Logo图像");
            }
            this.width = this.img.getWidth();
            this.height = this.img.getHeight();
        } catch (IOException e) {
            throw QrCodeException.get("创建Logo图像错误:{0}", e, e.getMessage());
        }
    }

    public Image getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The size setters return this so calls can be chained, while setX and setY return void.
     */
    public LogoImage setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public LogoImage setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

}
