/*
 * Bitmap helpers that decode a resource in RGB_565, decode bytes with power-of-two downsampling
 * and an optional circular crop, and crop any bitmap to a centred circle.
 */
package com.torvavex.gugu.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.InputStream;

/**
 * 图片处理工具
 */
public class BitmapUtils {

	/**
	 * 图片显示样式：NULL原样，CIRCLE裁成圆形（头像）
	 */
	public enum BitmapStyle {
		NULL, CIRCLE
	}

	/**
	 * 以省内存的方式读取资源图片（RGB_565）
	 */
	public static Bitmap readBitMapFromRes(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 解码图片数据，按不超过maxWidth×maxHeight的大小取样，再按样式处理；解码失败返回null
	 */
	public static Bitmap decodeBitmap(byte[] data, int maxWidth, int maxHeight, BitmapStyle style) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		int sampleSize = 1;
		// The sample size doubles while half the current sampled size still reaches the limit on
		// either side. For example, 1000×800 with limits of 200×200 goes 1, 2, 4 and stops there,
		// so the image is decoded at 250×200.
		while (opt.outWidth / (sampleSize * 2) >= maxWidth || opt.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		if (bitmap != null && style == BitmapStyle.CIRCLE) {
			bitmap = toRoundBitmap(bitmap);
		}
		return bitmap;
	}

	/**
	 * 取图片中间的正方形，裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The side is the shorter dimension, and the shader is shifted by half the excess so the
		// middle square is used; for example, 300×200 gives a 200-pixel circle taken from x 50 to
		// 250.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ARGB_8888 keeps alpha so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
