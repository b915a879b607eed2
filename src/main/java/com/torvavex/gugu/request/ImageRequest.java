/*
 * Loads bitmaps for a url through an in-memory LRU of decoded bitmaps, a cache file per url, and
 * an HTTP GET through HttpServer. getImageDataFromMemory only looks in memory; getImageData skips
 * memory, reads the file or downloads, decodes to the asked size and style, and puts the result
 * into memory. Files are keyed by url alone, memory entries by style and url, so one stored file
 * can feed decodes of every style.
 */
package com.torvavex.gugu.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.torvavex.gugu.http.HttpServer;
import com.torvavex.gugu.image.BitmapUtils;
import com.torvavex.gugu.image.ImageFileCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * @Description: 图片请求：先找内存缓存，再找文件缓存，都没有时通过HttpServer下载
 *
 */
public class ImageRequest {

	/**
	 * Created on the first getImageRequest call; later calls reuse it and ignore the Context they
	 * pass.
	 */
	private static ImageRequest mImageRequest;
	private Context mContext;
	/** 内存缓存，以url和样式为键，最多占可用内存的1/8 */
	private LruCache<String, Bitmap> mMemoryCache;

	public static ImageRequest getImageRequest(Context context) {
		if (mImageRequest == null) {
			mImageRequest = new ImageRequest(context);
		}
		return mImageRequest;
	}

	private ImageRequest(Context context) {
		mContext = context;
		// The limit is in bytes, matching sizeOf below; with a 256 MB heap limit the cache holds
		// up to 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * 清空内存缓存
	 */
	public void clear() {
		mMemoryCache.evictAll();
	}

	/**
	 * 从内存中取图片，没有时返回null
	 */
	public Bitmap getImageDataFromMemory(String url, BitmapUtils.BitmapStyle style) {
		return mMemoryCache.get(getKey(url, style));
	}

	/**
	 * 取图片：文件缓存中有就读文件，否则下载；isSave为true时把下载的数据存入文件缓存。
	 * 得到的图片放入内存缓存，失败返回null
	 */
	public Bitmap getImageData(String url, boolean isSave, int width, int height, BitmapUtils.BitmapStyle style) {
		// The path is the image directory, then cache/, then the lowercase MD5 hex of the url.
		File file = new File(ImageFileCache.getImageDirectory() + "cache" + File.separator + md5(url));
		// A read error gives null here, which falls through to downloading and, when isSave is
		// true, rewrites the file.
		byte[] data = file.exists() ? readFile(file) : null;
		if (data == null) {
			// Runs the download on the calling thread.
			data = HttpServer.getHttpServer(mContext).requestBytesByHttpGet(url);
			if (data == null) {
				return null;
			}
			if (isSave) {
				writeFile(file, data);
			}
		}
		// A failed decode returns null and caches nothing.
		Bitmap bitmap = BitmapUtils.decodeBitmap(data, width, height, style);
		if (bitmap != null) {
			mMemoryCache.put(getKey(url, style), bitmap);
		}
		return bitmap;
	}

	private String getKey(String url, BitmapUtils.BitmapStyle style) {
		return style + ":" + url;
	}

	/** url的MD5，作缓存文件名 */
	private String md5(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MessageDigest or the UTF-8 encoding throws, the url's hashCode in hex names the
			// file instead.
			return Integer.toHexString(url.hashCode());
		}
	}

	private byte[] readFile(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private void writeFile(File file, byte[] data) {
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// 存不了文件时下次重新下载
		}
	}
}
