/*
 * String helpers for url escaping, blank and mobile-number checks, and trimming repeated place
 * names from an address.
 */
package com.torvavex.gugu.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 整理请求地址：去掉首尾空白，空格和非ASCII字符（如中文）按UTF-8转为%XX，其余字符不变
	 */
	public static String formatUrl(String url) {
		String str = url.trim();
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Keeps printable ASCII 0x21 to 0x7E, so spaces and control characters are escaped
			// too: a space becomes %20 and a Chinese character becomes three %XX groups.
			if (c > 0x20 && c < 0x7F) {
				sb.append(c);
				continue;
			}
			int end = i + 1;
			// A surrogate pair is encoded together, so an emoji gives its four UTF-8 bytes.
			if (Character.isHighSurrogate(c) && end < str.length()) {
				end++;
			}
			try {
				for (byte b : str.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xFF));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always there
			}
			// Moves i to the last char consumed; the loop's increment then passes it.
			i = end - 1;
		}
		return sb.toString();
	}

	/**
	 * null或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * 去掉详细地址里重复的市、区县，调用处会在前面加上市和区县
	 */
	public static String replaceAdd(String city, String county, String address) {
		if (address == null) {
			return "";
		}
		String result = address;
		if (!isEmpty(city)) {
			// replace removes every occurrence, not only a leading one.
			result = result.replace(city, "");
		}
		if (!isEmpty(county)) {
			result = result.replace(county, "");
		}
		return result;
	}
}
