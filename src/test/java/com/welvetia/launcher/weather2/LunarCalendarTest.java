/*
 * Checks Gregorian-to-lunar conversion through toString, which gives the stem-branch year, the
 * month (闰 marks a leap month) and the day. The cases sit at lunar new years and at the edges
 * named below.
 */
package com.welvetia.launcher.weather2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

public class LunarCalendarTest
{
    private static String lunar(int year, int month, int day)
    {
        // month - 1 because GregorianCalendar counts months from zero, so lunar(2025, 1, 29) is 29
        // January.
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).toString();
    }

    @Test
    public void convertsKnownDates()
    {
        assertEquals("乙巳年正月初一", lunar(2025, 1, 29));
        assertEquals("丁未年正月初一", lunar(2027, 2, 6));
        assertEquals("庚戌年正月初一", lunar(2030, 2, 3));
        // The day before a new year, a leap month, the last day of a 30-day month
        assertEquals("甲辰年腊月廿九", lunar(2025, 1, 28));
        assertEquals("癸卯年闰二月初一", lunar(2023, 3, 22));
        assertEquals("癸卯年三月初一", lunar(2023, 4, 20));
        assertEquals("乙巳年六月三十", lunar(2025, 7, 24));
    }
}
