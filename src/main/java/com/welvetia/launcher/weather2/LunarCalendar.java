/*
 * Converts a Gregorian day to a lunar date once, in the constructor. It counts days from the first
 * covered day and peels off whole lunar years and then months, using lengths read from LUNAR_INFO
 * bits. The result is stored in four final fields. toString only formats those fields with the
 * stem, branch, month and day-name tables.
 */
package com.welvetia.launcher.weather2;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a Gregorian day, for 1900-01-31 (lunar 1900, first month, day 1) to
 * 2100-12-31. toString() gives the sexagenary year, the month and the day, e.g. "甲辰年正月初一";
 * its last two characters are always the day.
 */
public class LunarCalendar {

	/**
	 * One entry per lunar year from 1900: bits 15..4 are months 1..12 (set: 30 days, clear: 29),
	 * bits 3..0 the leap month (0: none), bit 16 the leap month's length (set: 30 days).
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
		0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
		0x0d520
	};

	private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
	private static final String[] TENS = {"初", "十", "廿", "三"};

	private final int year;
	private final int month;
	private final int day;
	private final boolean leap;

	public LunarCalendar(Calendar calendar) {
		// The day difference is taken between two UTC midnights, so daylight-saving shifts cannot
		// make a day 23 or 25 hours and throw the division off.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(1900, Calendar.JANUARY, 31);
		long base = utc.getTimeInMillis();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		int offset = (int) ((utc.getTimeInMillis() - base) / 86400000L);
		// Days before 1900-01-31 give a negative offset; the upper bound is checked on the
		// Gregorian year.
		if (offset < 0 || calendar.get(Calendar.YEAR) > 2100) {
			throw new IllegalArgumentException("LunarCalendar covers 1900-01-31 to 2100-12-31");
		}
		int y = 1900;
		// E.g. 1900-02-01 gives offset 1, which is less than a year, so it ends as lunar 1900,
		// month 1, day 2.
		while (offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		int leapMonth = LUNAR_INFO[y - 1900] & 0xf;
		int m = 1;
		boolean isLeap = false;
		while (true) {
			int length = isLeap ? leapDays(y) : monthDays(y, m);
			if (offset < length) {
				break;
			}
			offset -= length;
			// The leap month comes right after the regular month of the same number, so after
			// month m == leapMonth the loop stays on m once with isLeap set.
			if (!isLeap && m == leapMonth) {
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		year = y;
		month = m;
		day = offset + 1;
		leap = isLeap;
	}

	private static int monthDays(int y, int m) {
		// 0x10000 >> m picks bit 16 - m: month 1 reads bit 15 (0x8000), and month 12 reads bit 4
		// (0x10).
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static int leapDays(int y) {
		// Bits 3..0 are zero in a year without a leap month, which then adds no days.
		if ((LUNAR_INFO[y - 1900] & 0xf) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int y) {
		int sum = leapDays(y);
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(y, m);
		}
		return sum;
	}

	/** 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
	private static String dayName(int d) {
		if (d == 20) {
			return "二十";
		}
		if (d == 30) {
			return "三十";
		}
		// Day 1 gives 初一, 10 gives 初十, 11 gives 十一 and 21 gives 廿一; 20 and 30 are handled above
		// because this formula would give 十十 and 廿十.
		return TENS[(d - 1) / 10] + DIGITS[(d - 1) % 10];
	}

	@Override
	public String toString() {
		// The cycle is counted from year 4 (甲子): 1984 gives 甲子 and 1900 gives 庚子. year is the
		// lunar year, so a January day before the new year still names the previous year.
		return STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12] + "年"
				+ (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayName(day);
	}
}
