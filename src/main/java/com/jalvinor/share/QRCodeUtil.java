/*
 * Renders text as a QR code bitmap with ZXing and can draw a logo in its centre.
 * createQRCodeBitmap returns null for empty content or a WriterException, and addLogo returns its
 * source unchanged when either bitmap is missing. The highest error correction level keeps the
 * code readable under the logo.
 */
package com.jalvinor.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalvinor.common.util.ULog;

import java.util.HashMap;
import java.util.Map;

/**
 * @FileName :  QRCodeUtil
 * @Description 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成二维码，内容为空或生成失败时返回null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 最高容错，中间盖上logo后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone is one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix is scaled to the requested size; negative sizes throw
            // IllegalArgumentException, which this catch does not handle.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: with width 300, the module at (2, 1) goes to index 302.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            ULog.e(e);
            return null;
        }
    }

    /**
     * 在二维码中间画上logo，logo缩放为二维码宽度的1/5
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null || logo == null) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        // For example, a 500-wide code and a 200-wide logo give 500 / 5 / 200 = 0.5, so the logo
        // is drawn 100 wide, with its height scaled by the same factor.
        float scale = width / 5f / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre, then drawing the logo centred in unscaled coordinates, keeps
        // it centred after scaling.
        canvas.scale(scale, scale, width / 2f, height / 2f);
        canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        return bitmap;
    }
}
