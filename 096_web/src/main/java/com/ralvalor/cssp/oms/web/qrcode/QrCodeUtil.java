package com.ralvalor.cssp.oms.web.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 二维码生成类
 */
public final class QrCodeUtil {
    private QrCodeUtil() {

    }

    /**
     * 描述：生成二维码
     *
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     */
    public static void encodeQRCode(String contents, String imgPath) {
        // Overloads without a type default to PNG, and overloads without a size default to 7.
        encodeQRCode(contents, imgPath, ImageType.PNG, 7);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents       二维码内容
     * @param outputStream   输出流
     */
    public static void encodeQRCode(String contents, OutputStream outputStream) {
        encodeQRCode(contents, outputStream, ImageType.PNG, 7);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param imgType  图片类型
     */
    public static void encodeQRCode(String contents, String imgPath,
                                    ImageType imgType) {
        encodeQRCode(contents, imgPath, imgType, 7);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param imgType       图片类型
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, ImageType imgType) {
        encodeQRCode(contents, outputStream, imgType, 7);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param size     照片尺寸
     */
    public static void encodeQRCode(String contents, String imgPath, int size) {
        encodeQRCode(contents, imgPath, ImageType.PNG, size);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param size          照片尺寸
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, int size) {
        encodeQRCode(contents, outputStream, ImageType.PNG, size);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param imgType  图片类型
     * @param size     照片尺寸
     */
    public static void encodeQRCode(String contents, String imgPath, ImageType imgType, int size) {
        BufferedImage bufImg = encodeQRCodeCommon(contents, imgType, size);
        // 输出图片
        File outputFile = new File(imgPath);
        writeImage(bufImg, imgType, outputFile);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param imgType       图片类型
     * @param size          照片尺寸
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, ImageType imgType, int size) {
        BufferedImage bufImg = encodeQRCodeCommon(contents, imgType, size);
        // 输出图片
        writeImage(bufImg, imgType, outputStream);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param logoImg  LOGO 图像配置
     */
    public static void encodeQRCode(String contents, String imgPath,
                                    LogoImage logoImg) {
        encodeQRCode(contents, imgPath, ImageType.PNG, 7, logoImg);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param logoImg       LOGO 图像配置
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, LogoImage logoImg) {
        encodeQRCode(contents, outputStream, ImageType.PNG, 7, logoImg);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param size     照片尺寸
     * @param logoImg  LOGO 图像配置
     */
    public static void encodeQRCode(String contents, String imgPath,
                                    int size, LogoImage logoImg) {
        encodeQRCode(contents, imgPath, ImageType.PNG, size, logoImg);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param size          照片尺寸
     * @param logoImg       LOGO 图像配置
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, int size, LogoImage logoImg) {
        encodeQRCode(contents, outputStream, ImageType.PNG, size, logoImg);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param imgType  图片类型
     * @param logoImg  LOGO 图像配置
     */
    public static void encodeQRCode(String contents, String imgPath, ImageType imgType, LogoImage logoImg) {
        encodeQRCode(contents, imgPath, imgType, 7, logoImg);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param imgType       图片类型
     * @param logoImg       LOGO 图像配置
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, ImageType imgType, LogoImage logoImg) {
        encodeQRCode(contents, outputStream, imgType, 7, logoImg);
    }

    /**
     * @param contents 二维码内容
     * @param imgPath  输出图片文件路径
     * @param imgType  图片类型
     * @param size     照片尺寸
     * @param logoImg  LOGO 图像配置
     */
    public static void encodeQRCode(String contents, String imgPath, ImageType imgType, int size, LogoImage logoImg) {
        // logoImg must not be null, because the callback reads it while the code is drawn.
        DrawCallback drawCallback = getDrawCallback(logoImg);
        BufferedImage bufImg = encodeQRCodeCommon(contents, imgType, size, drawCallback);

        // 输出图片
        File outputFile = new File(imgPath);
        writeImage(bufImg, imgType, outputFile);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents      二维码内容
     * @param outputStream  输出流
     * @param imgType       图片类型
     * @param size          照片尺寸
     * @param logoImg       LOGO 图像配置
     */
    public static void encodeQRCode(String contents, OutputStream outputStream, ImageType imgType, int size, LogoImage logoImg) {
        DrawCallback drawCallback = getDrawCallback(logoImg);
        BufferedImage bufImg = encodeQRCodeCommon(contents, imgType, size, drawCallback);

        // 输出图片
        writeImage(bufImg, imgType, outputStream);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents 二维码内容
     * @param imgType  图片类型
     * @param size     照片尺寸
     */
    private static BufferedImage encodeQRCodeCommon(String contents,
                                                    ImageType imgType, int size) {
        return encodeQRCodeCommon(contents, imgType, size, null);
    }

    /**
     * 描述：生成二维码
     *
     * @param contents 二维码内容
     * @param imgType  图片类型
     * @param size     照片尺寸
     */
    private static BufferedImage encodeQRCodeCommon(String contents, ImageType imgType, int size, DrawCallback drawCallback) {
        // Null or empty content is rejected before any hints are built.
        if (contents == null || contents.length() == 0) {
            throw QrCodeException.get("二维码内容不能为空");
        }

        // 配置参数
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // 设置编码字符集
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 设置图片边距
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.AZTEC_LAYERS, 0);
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
        try {
            // Side length grows by 12 pixels per size step. Size 1 gives 70, size 7 gives 70 + 12
            // * 6 = 142, and size 10 gives 178.
            int imgSize = 70 + 12 * (size - 1);
            // With margin 0, no quiet zone is added around the code.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, imgSize, imgSize,
                    hints);

            // 生成图片
            MatrixToImageWriter matrixToImageWriter = new MatrixToImageWriter(
                    bitMatrix);
            BufferedImage bufImg = matrixToImageWriter.toBufferedImage();
            // The logo is drawn over the finished code. Without a callback, the plain code is
            // returned.
            if (drawCallback != null) {
                Graphics gs = bufImg.getGraphics();
                drawCallback.dodrawImage(bufImg, gs);
                gs.dispose();
            }
            bufImg.flush();
            return bufImg;
        } catch (Exception e) {
            // Every failure in this block, including encoder errors and drawing errors, is
            // rethrown as QrCodeException with the cause kept.
            throw QrCodeException.get("生成二维码错误:{0}", e, e.getMessage());
        }
    }


    /**
     * 描述：解析二维码
     *
     * @param imagePath 图片路径
     */
    public static String decodeQRCode(String imagePath) {
        // Read errors from the file are wrapped, and decoding errors are wrapped by the image
        // overload.
        try {
            BufferedImage bufferedImage = ImageIO
                    .read(new File(imagePath));
            return decodeQRCode(bufferedImage);
        } catch (IOException e) {
            throw QrCodeException.get("解析二维码错误:{0}", e, e.getMessage());
        }
    }

    /**
     * 描述：解析二维码
     *
     * @param input 图片流
     */
    public static String decodeQRCode(InputStream input) {
        try {
            BufferedImage bufferedImage = ImageIO.read(input);
            return decodeQRCode(bufferedImage);
        } catch (IOException e) {
            throw QrCodeException.get("解析二维码错误:{0}", e, e.getMessage());
        }

    }

    /**
     * 描述：解析二维码
     *
     * @param file 图片文件
     */
    public static String decodeQRCode(File file) {
        try {
            BufferedImage bufferedImage = ImageIO.read(file);
            return QrCodeUtil.decodeQRCode(bufferedImage);
        } catch (IOException e) {
            throw QrCodeException.get("解析二维码错误:{0}", e, e.getMessage());
        }
    }

    /**
     * 描述：解析二维码
     *
     * @param image 图片文件
     */
    private static String decodeQRCode(BufferedImage image) {
        String contents = null;
        MultiFormatReader formatReader = new MultiFormatReader();
        try {
            LuminanceSource source = new BufferedImageLuminanceSource(image);
            Binarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
            Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // This throws when no code is found in the image, and that is wrapped like any other
            // error.
            Result result = formatReader.decode(binaryBitmap, hints);
            // Result.toString() gives the decoded text.
            contents = result.toString();

            // The barcode format is printed to standard output on every successful decode.
            System.out.println("barcode encoding format :\t " + result.getBarcodeFormat());
        } catch (Exception e) {
            throw QrCodeException.get("解析二维码错误:{0}", e, e.getMessage());
        }
        return contents;
    }

    /**
     * 描述：输出二维码图片到流
     *
     * @param bufImg 图片
     * @param imgType 图片类型
     * @param outputStream 输出流
     */
    private static void writeImage(RenderedImage bufImg, ImageType imgType, OutputStream outputStream) {
        // Write errors are rethrown as QrCodeException.
        try {
            ImageIO.write(bufImg, imgType.getType(), outputStream);
        } catch (Exception e) {
            throw QrCodeException.get("生成二维码错误:{0}", e, e.getMessage());
        }
    }

    /**
     * 描述：输出二维码图片文件
     *
     * @param bufImg 图片
     * @param imgType 图片类型
     * @param outputFile 输出文件
     */
    private static void writeImage(RenderedImage bufImg, ImageType imgType, File outputFile) {
        try {
            ImageIO.write(bufImg, imgType.getType(), outputFile);
        } catch (Exception e) {
            throw QrCodeException.get("生成二维码错误:{0}", e, e.getMessage());
        }
    }


    /**
     * 描述：二维码加图标事件
     *
     * @param logoImg LOGO 图像配置
     */
    private static DrawCallback getDrawCallback(final LogoImage logoImg) {
        return new DrawCallback() {
            @Override
            public void dodrawImage(BufferedImage bufImg, Graphics gs) {
                // When the position falls outside these bounds, the logo is skipped without any
                // error.
                if (logoImg.getX() > bufImg.getWidth() || logoImg.getY() > bufImg.getHeight() ||
                        logoImg.getX() + bufImg.getWidth() <= 0 || logoImg.getY() + bufImg.getHeight() <= 0) {
                    return;
                }

                // 画Logo
                // 居中
                int x = logoImg.getX();
                int y = logoImg.getY();
                if (x == -1) {
                    // A value of -1 means centre. A 142 pixel image with a 40 pixel logo gives x =
                    // 51, and that value is used for this image only.
                    x = (bufImg.getWidth() - logoImg.getWidth()) / 2;
                }
                if (y == -1) {
                    y = (bufImg.getHeight() - logoImg.getHeight()) / 2;
                }
                // The logo is drawn at the configured width and height, so it is scaled to them.
                gs.drawImage(logoImg.getImg(), x, y,
                        logoImg.getWidth(), logoImg.getHeight(), null);
            }
        };
    }

    /**
     * This hook runs on the rendered code image before flush and return.
     */
    private interface DrawCallback {
        void dodrawImage(BufferedImage bufImg, Graphics gs);
    }

    public static void main(String[] args) {
        QrCodeUtil.encodeQRCode("http://qrcode.example/other/gs/page.html", "c:/page.png"
                , ImageType.PNG, 10, new LogoImage("c:/gsLogo.png"));

    }

}
