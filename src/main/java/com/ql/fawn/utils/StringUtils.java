/*
 * Static string helpers: coloring one range of a TextView's text, sorting a contact string into
 * email, phone or other by regex, null, blank and digit checks, random lowercase-alphanumeric
 * strings, and two-decimal number formatting. getContactType builds on isEmail and isPhone, and
 * isNumeric builds on isBlank.
 */
package com.ql.fawn.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ql.fawn.R;

import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述:
 * [String 相关的工具类]
 */
public class StringUtils {

	/**
	 * 主色调 dominant 突出的意思
	 */
	public static final void highlightDominant(Context context, String full, int start, int end, TextView textView){
		// Replaces the view's whole text with full, colored from start (inclusive) to end
		// (exclusive); indices outside 0..full.length() or start > end make setSpan throw, and
		// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at end take the color too.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dominantColor));
		SpannableStringBuilder builder = new SpannableStringBuilder(full);
		builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	public static final void highlightSecondary(Context context, String full, int start, int end, TextView textView){
		// Same steps as highlightDominant, using secondaryColor01.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.secondaryColor01));
		SpannableStringBuilder builder = new SpannableStringBuilder(full);
		builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * 获取联系方式类型
	 * @return 邮箱为"2"，手机号为"1"，其余为"0"
	 */
	public static String getContactType(String contact) {
		// Email is tested first, so a string matching both patterns gives "2"; contact must not be
		// null, because isPhone passes it straight to the matcher.
		String type = "0";

		if (isEmail(contact)) {
			type = "2";
		} else if (isPhone(contact)) {
			type = "1";
		}
		return type;
	}


	public static boolean isEmail(String email) {
		if (email == null || "".equals(email))
			return false;
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 验证邮箱
		return Pattern.compile(regex).matcher(email).matches();
	}

	/**
	 * 判断是否为手机号（1开头的11位数字）
	 */
	public static boolean isPhone(String phone) {
		// Exactly 11 ASCII digits starting with 1, such as 13800000000; spaces, dashes or a +86
		// prefix fail, and phone must not be null.
		Pattern p = Pattern.compile("^1[0-9]{10}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * 判断是否为null 或者 “”
	 *
	 * @return 如果为null或者"",则返回true,其余返回false
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断是否为空 或者是空格
	 *
	 * @return 如果是null或者 "" 或者 " " 返回true
	 */
	public static boolean isBlank(String str) {
		// trim() removes characters up to U+0020, so tabs and newlines also count as blank.
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}

	/**
	 * 判断是否为 一串数字
	 *
	 * @return 如果全由数字组成，则返回true
	 */
	public static boolean isNumeric(String str) {
		if (isBlank(str))
			return false;
		else {
			// The * would accept "", but isBlank has already rejected it; only 0-9 pass, so "-1",
			// "1.5" and " 12" give false.
			Pattern pattern = Pattern.compile("^[0-9]*$");
			return pattern.matcher(str).matches();
		}
	}

	/**
	 * 随机字符串
	 */
	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		// Makes a new Random on each call and draws each character uniformly from the 36 in chars;
		// a length of 0 or less gives "".
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int index = random.nextInt(chars.length());
			sb.append(chars.charAt(index));
		}
		return sb.toString();
	}

	/**
	 * 将数字进行四舍五入保留2位小数
	 */
	public static String formatTwoDecimals(float value) {
		String pattern = "%.2f";
		String result;
		try {
			// Locale.CHINA keeps '.' as the decimal separator, so 3.14159f gives "3.14" and 7f
			// gives "7.00".
			result = String.format(Locale.CHINA, pattern, value);
		} catch (Exception e) {
			result = "0.00";
			e.printStackTrace();
		}
		return result;
	}
}
