/*
 * Builds the image folder path under external storage; it only forms the string and never creates
 * the folder.
 */
package com.torvavex.gugu.image;

import android.os.Environment;

import java.io.File;

/**
 * 图片文件目录：拍照、录像和下载的图片都存放在这里
 */
public class ImageFileCache {

	private static final String IMAGE_DIR = "gugu" + File.separator + "images" + File.separator;

	/**
	 * 图片目录，以分隔符结尾（调用处直接在后面拼文件名）
	 */
	public static String getImageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + IMAGE_DIR;
	}
}
