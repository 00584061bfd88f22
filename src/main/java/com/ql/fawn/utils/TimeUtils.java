/*
 * Formats millisecond timestamps passed as strings into date, time or date-time text in the GMT+8
 * zone, and turns millisecond durations into HH:mm:ss or mm:ss:hundredths strings. Timestamp
 * formatting first forces the digits to length 13 with padTimestamp, then parses and formats them;
 * if parsing fails, the padded string itself is returned. formatDurationFromString parses its
 * input and hands the number to formatDuration.
 */
package com.ql.fawn.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 功能描述:
 * 有关时间的工具类
 */
public class TimeUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "HH:mm:ss";
	private static final String DATE_TIME_PATTERN = DATE_PATTERN + " " + TIME_PATTERN;

	private static final String TAG = TimeUtils.class.getSimpleName();

	/**
	 * 如果时间戳不满13位，补齐
	 **/
	public static String padTimestamp(String timestamp) {
		String result = "";
		if (timestamp != null && !"".equals(timestamp)) {
			// Appending 14 zeros and keeping the first 13 characters both pads and truncates:
			// "1500000000" in seconds becomes "1500000000000" in ms, and a longer string keeps
			// only its first 13 characters.
			result = timestamp + "00000000000000";
			result = result.substring(0, 13);
		}
		return result;
	}

	public static String formatDate(String timestamp) {
		return formatTimestamp(timestamp, DATE_PATTERN);
	}

	public static String formatTime(String timestamp) {
		return formatTimestamp(timestamp, TIME_PATTERN);
	}

	public static String formatDateTime(String timestamp) {
		return formatTimestamp(timestamp, DATE_TIME_PATTERN);
	}

	/**
	 * 时间戳格式化
	 *
	 * @return 返回按 pattern 格式化的时间，pattern 为空时为 yyyy-MM-dd 格式
	 */
	public static String formatTimestamp(String timestamp, String pattern) {
		// A null or empty pattern falls back to yyyy-MM-dd.
		if (StringUtils.isEmpty(pattern))
			pattern = DATE_PATTERN;
		Calendar calendar = Calendar.getInstance();
		long time = 0;
		// result also serves as the fallback: when parsing fails, "" is returned as "" and "12ab"
		// comes back as "12ab000000000", unformatted.
		String result = padTimestamp(timestamp);
		try {
			time = Long.parseLong(result);
			// Logs the device's current hour, not the parsed time.
			Logger.debug(TAG, calendar.get(Calendar.HOUR_OF_DAY) + "");
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			// A fixed zone makes the output ignore the device zone, so formatTime("0") gives
			// "08:00:00".
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			result = dateFormat.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 以时分秒的格式显示时间
	 *
	 * @param totalTime 毫秒
	 * @return 12:02:10
	 */
	public static String formatDuration(long totalTime) {
		// Hours do not wrap at 24, so 3723000 ms gives "01:02:03" and 90000000 ms gives
		// "25:00:00"; each part under 10 gets a leading zero.
		StringBuffer stringBuffer = new StringBuffer();
		String formattedTime;
		//以时的形式显示
		formattedTime = totalTime / 1000 / 3600 + "";
		formattedTime = formattedTime.length() < 2 ? "0" + formattedTime : formattedTime;
		stringBuffer.append(formattedTime + ":");
		//以分的形式显示
		formattedTime = totalTime / 1000 % 3600 / 60 + "";
		formattedTime = formattedTime.length() < 2 ? "0" + formattedTime : formattedTime;
		stringBuffer.append(formattedTime + ":");
		//以秒的形式显示
		formattedTime = totalTime / 1000 % 3600 % 60 + "";
		formattedTime = formattedTime.length() < 2 ? "0" + formattedTime : formattedTime;
		stringBuffer.append(formattedTime);
		return stringBuffer.toString();
	}

	/**
	 * 格式化时间长度
	 *
	 * @param totalTime 毫秒
	 * @return 02:59:12
	 */
	public static String formatDurationWithMillis(long totalTime) {
		// Hours are dropped because seconds are taken mod 3600, and the last field holds truncated
		// hundredths, so 125456 ms gives "02:05:45".
		StringBuilder duration = new StringBuilder();
		String temp;
		//以分的形式显示
		temp = totalTime / 1000 % 3600 / 60 + "";
		temp = temp.length() < 2 ? "0" + temp : temp;
		duration.append(temp).append(":");
		//以秒的形式显示
		temp = totalTime / 1000 % 3600 % 60 + "";
		temp = temp.length() < 2 ? "0" + temp : temp;
		duration.append(temp).append(":");
		//以毫秒显示
		temp = totalTime % 1000 + "";
		// Chooses the hundredths digits by the length of the ms remainder: 456 gives "45", 45
		// gives "04", and 7 or 0 give "00".
		switch (temp.length()) {
			case 3:
				temp = temp.substring(0, 2);
				break;
			case 2:
				temp = "0" + temp.substring(0, 1);
				break;
			default:
				temp = "00";
				break;
		}
		duration.append(temp);
		return duration.toString();
	}

	/**
	 * @param totalTime 毫秒
	 * @return 02:01:05
	 */
	public static String formatDurationFromString(String totalTime) {
		// Blank input gives "00:00:00", and unparseable input is treated as 0, which gives the
		// same.
		if (StringUtils.isBlank(totalTime)) {
			return formatDuration(0);
		}
		long time = 0;
		try {
			time = Long.parseLong(totalTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return formatDuration(time);
	}

	/**
	 * 将毫秒转换成分钟
	 */
	public static String toMinutes(long millis){
		// Integer division truncates, so 119999 gives "1".
		return millis / 60 / 1000 + "";
	}
}
