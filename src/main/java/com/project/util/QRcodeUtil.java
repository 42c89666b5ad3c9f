/*
 * Encodes a string as a black-and-white QR code bitmap in UTF-8 with a one-module quiet zone,
 * sized from the screen.
 */
package com.project.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRcodeUtil {
	/**
	 * 生成二维码图片，边长为屏幕短边的一半
	 */
	public static Bitmap Create2DCode(Context context, String str) throws WriterException {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Half the shorter screen side, but at least 100: a 1080x1920 screen gives 540, a 160x240
		// screen gives 100.
		int size = Math.max(Math.min(dm.widthPixels, dm.heightPixels) / 2, 100);
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
		// Width and height are read back from the matrix, so the pixel buffer matches whatever it
		// holds.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: pixel (x, y) sits at y * width + x, and setPixels gets the same
				// width as its stride.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
