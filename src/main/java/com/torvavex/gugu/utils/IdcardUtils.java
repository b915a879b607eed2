/*
 * Checks Chinese resident ID numbers and reads province, birth date and gender out of them.
 * validateCard tests format, province code, birth date and, for 18 digits, the check character;
 * the readers do not validate and work on the 18-digit form, into which to18 turns 15-digit
 * numbers.
 */
package com.torvavex.gugu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 居民身份证号工具（GB 11643）：18位号码末位为ISO 7064 MOD 11-2校验码，15位为旧号码（年份只有两位，无校验码）
 */
public class IdcardUtils {

	/** 18位号码前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11后对应的校验码 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** 省级行政区代码 */
	private static final Map<String, String> PROVINCE = new HashMap<String, String>();

	static {
		String[] codes = { "11", "北京", "12", "天津", "13", "河北", "14", "山西", "15", "内蒙古",
				"21", "辽宁", "22", "吉林", "23", "黑龙江", "31", "上海", "32", "江苏", "33", "浙江",
				"34", "安徽", "35", "福建", "36", "江西", "37", "山东", "41", "河南", "42", "湖北",
				"43", "湖南", "44", "广东", "45", "广西", "46", "海南", "50", "重庆", "51", "四川",
				"52", "贵州", "53", "云南", "54", "西藏", "61", "陕西", "62", "甘肃", "63", "青海",
				"64", "宁夏", "65", "新疆", "71", "台湾", "81", "香港", "82", "澳门" };
		// The array alternates code and name, so the loop steps by two.
		for (int i = 0; i < codes.length; i += 2) {
			PROVINCE.put(codes[i], codes[i + 1]);
		}
	}

	/**
	 * 校验身份证号：长度与字符、省份代码、出生日期（真实存在且不晚于今天），18位时还有校验码
	 */
	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Upper-casing lets a lowercase x pass as the check character.
		String card = idCard.trim().toUpperCase();
		if (card.length() == 15) {
			// Old numbers hold yyMMdd at positions 6 to 11, read as 19yy.
			return card.matches("\\d{15}") && PROVINCE.containsKey(card.substring(0, 2))
					&& isBirthday("19" + card.substring(6, 12));
		}
		if (card.length() == 18) {
			return card.matches("\\d{17}[\\dX]") && PROVINCE.containsKey(card.substring(0, 2))
					&& isBirthday(card.substring(6, 14)) && getCheckCode(card.substring(0, 17)) == card.charAt(17);
		}
		return false;
	}

	/**
	 * 由前17位算出校验码
	 */
	private static char getCheckCode(String code17) {
		// Expects 17 digits. For 17 ones the weighted sum is 100, and 100 % 11 = 1, so the check
		// character is '0'.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (code17.charAt(i) - '0') * POWER[i];
		}
		return CHECK_CODE[sum % 11];
	}

	/**
	 * yyyyMMdd是否为1900年以后、不晚于今天的真实日期
	 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 15位号码转为18位（年份补19，末位补校验码），其他原样返回
	 */
	private static String to18(String idCard) {
		String card = idCard.trim().toUpperCase();
		if (card.length() == 15) {
			// Keeps the 6-digit area code and inserts 19 before the 2-digit year; the 17 digits
			// then get their check character.
			String code17 = card.substring(0, 6) + "19" + card.substring(6);
			return code17 + getCheckCode(code17);
		}
		return card;
	}

	/**
	 * 号码所属省份，如 广东；代码不认识时返回null
	 */
	public static String getProvinceByIdCard(String idCard) {
		String card = idCard.trim();
		return card.length() < 2 ? null : PROVINCE.get(card.substring(0, 2));
	}

	/**
	 * 出生日期，格式yyyy-MM-dd；号码长度不对时返回null
	 */
	public static String getBirthByIdCard(String idCard) {
		String card = to18(idCard);
		if (card.length() != 18) {
			return null;
		}
		// For example, an 18-digit number with 19850312 at positions 6 to 13 gives 1985-03-12.
		return card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14);
	}

	/**
	 * 性别：顺序码（第17位，15位号码为末位）奇数为男 "1"，偶数为女 "2"；号码长度不对时为 "0"（未知）
	 */
	public static String getGenderByIdCard(String idCard) {
		String card = to18(idCard);
		if (card.length() != 18 || !Character.isDigit(card.charAt(16))) {
			return "0";
		}
		// Position 16 of the 18-digit form is the last digit of a 15-digit number; a 7 there gives
		// "1" and a 4 gives "2".
		return (card.charAt(16) - '0') % 2 == 1 ? "1" : "2";
	}
}
