/*
 * Formats a millisecond timestamp as year-month-day hours:minutes in the default time zone.
 */
package com.welmenia.news.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具！
 */
public class UtilDate {

	public static String getDateFormatter(long time) {
		// A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
