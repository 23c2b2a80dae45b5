package com.velbevik.show.utils;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the college pages show them: how long ago something was posted, the age group of a
 * birth year, and whether a template is new. The server writes times as yyyyMMddHHmmss (or
 * yyyy-MM-dd HH:mm:ss) and publish dates as yyyyMMdd.
 */
public class DateUtils {

	private static final String SERVER_FORMAT = "yyyyMMddHHmmss";
	private static final String[] PARSE_FORMATS = {SERVER_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd"};

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * Now, in the server's time format.
	 */
	public static String getCurrentTimeString() {
		return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * A server time as formatTime shows it; a time that cannot be read is shown as it came.
	 */
	public static String formatDate(Context context, String date) {
		if (date == null || date.length() == 0) {
			return "";
		}
		for (String format : PARSE_FORMATS) {
			try {
				SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
				parser.setLenient(false);
				return formatTime(context, parser.parse(date).getTime());
			} catch (ParseException e) {
				// try the next format
			}
		}
		return date;
	}

	/**
	 * How long ago the time (ms) was: just now, minutes, hours, yesterday, the day before
	 * yesterday, days (up to a week), else the date.
	 */
	public static String formatTime(Context context, long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff < MINUTE) {
			return context.getString(R.string.core_just_now);
		}
		if (diff < HOUR) {
			return context.getString(R.string.core_minutes_ago, (int) (diff / MINUTE));
		}
		int days = daysBetween(time, now);
		if (days == 0) {
			return context.getString(R.string.core_hours_ago, (int) (diff / HOUR));
		}
		if (days == 1) {
			return context.getString(R.string.core_yesterday);
		}
		if (days == 2) {
			return context.getString(R.string.day_before_yesterday);
		}
		if (days < 7) {
			return days + context.getString(R.string.days_ago);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	/**
	 * Calendar days from the day of from to the day of to.
	 */
	private static int daysBetween(long from, long to) {
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(from);
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(to);
		int days = 0;
		while (a.get(Calendar.YEAR) < b.get(Calendar.YEAR)
				|| (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR))) {
			a.add(Calendar.DAY_OF_YEAR, 1);
			days++;
			if (days > 7) {
				break;
			}
		}
		return days;
	}

	/**
	 * The age group of a birth year by decade: 1984 gives "80s". No year (0 or less) gives an
	 * empty string.
	 */
	public static String formatYear(Context context, int year) {
		if (year <= 0) {
			return "";
		}
		return context.getString(R.string.core_age_group, (year % 100) / 10 * 10);
	}

	/**
	 * Whether a template published on the given day (yyyyMMdd) is less than a week old.
	 */
	public static boolean isRecent(int publishDate) {
		if (publishDate <= 0) {
			return false;
		}
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd", Locale.US);
			parser.setLenient(false);
			long published = parser.parse(String.valueOf(publishDate)).getTime();
			return System.currentTimeMillis() - published < Common.WEEK_MILLIS;
		} catch (ParseException e) {
			return false;
		}
	}
}
