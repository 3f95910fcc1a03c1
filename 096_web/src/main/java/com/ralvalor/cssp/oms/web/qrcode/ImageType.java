package com.ralvalor.cssp.oms.web.qrcode;

/** Image formats a QR code can be written in; the type is the ImageIO format name. */
public enum ImageType {
    PNG("png"), JPG("jpg"), GIF("gif"), BMP("bmp");

    private final String type;

    ImageType(String type) { this.type = type; }

    public String getType() { return type; }
}
