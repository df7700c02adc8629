/*
 * Fixed-layout date and time text helpers for Calendar. A bit mask selects which parts the central
 * toString writes and toDateTime reads: DATE is 1, TIME is 2 and MILLISECOND is 4. The many
 * overloads only supply delimiters and that mask. The week helpers number weeks within a month
 * under three rules chosen by type; they temporarily move the passed calendar's day and set it
 * back before returning. The first- and last-day-of-week helpers work on clones and leave the
 * argument unchanged.
 */
package callaza.lib.util;

import java.util.Calendar;

public class DateUtil
{
    public static final String NO_DELIM = "";
    public static final String DASH = "-";
    public static final String DOT = ".";
    public static final String SLASH = "/";
    public static final String COLON = ":";
    public static final int DATE = 1;
    public static final int TIME = 2;
    /**
     * The mask values can be ORed, for example DATETIME|MILLISECOND is 7.
     */
    public static final int DATETIME = 3; //DATE | TIME
    public static final int MILLISECOND = 4;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //일시 관련 기능 부분
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static String toString(java.util.Calendar cal) {
        return toString(cal, NO_DELIM);
    }

    public static String toString(java.util.Calendar cal, String delim) {
        return toString(cal, delim, DATE);
    }

    /**
     * The single delimiter goes between the date parts only, and the date-time and time delimiters
     * stay empty.
     */
    public static String toString(java.util.Calendar cal, String delim, int type) {
        return toString(cal, NO_DELIM, delim, NO_DELIM, type);
    }

    /**
     * For example, with dateDelim "-", dateTimeDelim " ", timeDelim ":" and DATETIME, the output
     * has the shape YYYY-MM-DD HH:MI:SS. The year is written unpadded, and the other fields go
     * through StringUtil.pad with "0" at widths 2 or 3.
     */
    public static String toString(java.util.Calendar cal, String dateTimeDelim, String dateDelim, String timeDelim, int type) {
        if(cal == null)
            return "";

        StringBuffer sb = new StringBuffer();

        if((DATE & type) != 0) {
            sb.append(String.valueOf(cal.get(java.util.Calendar.YEAR)));
            sb.append(dateDelim);
            sb.append(StringUtil.pad(cal.get(java.util.Calendar.MONTH) + 1, "0", 2));
            sb.append(dateDelim);
            sb.append(StringUtil.pad(cal.get(java.util.Calendar.DATE), "0", 2));
        }

        if((TIME & type) != 0) {
            if((DATE & type) != 0) {
                sb.append(dateTimeDelim);
            }

            // Always uses the 24-hour HOUR_OF_DAY.
            sb.append(StringUtil.pad(cal.get(java.util.Calendar.HOUR_OF_DAY), "0", 2));
            sb.append(timeDelim);
            sb.append(StringUtil.pad(cal.get(java.util.Calendar.MINUTE), "0", 2));
            sb.append(timeDelim);
            sb.append(StringUtil.pad(cal.get(java.util.Calendar.SECOND), "0", 2));
        }

        // Milliseconds are always preceded by a dot, whatever delimiters are passed, and are
        // written even when TIME is not in the mask.
        if((MILLISECOND & type) != 0) {
            sb.append(DOT).append(StringUtil.pad(cal.get(java.util.Calendar.MILLISECOND), "0", 3));
        }

        return sb.toString();
    }

    public static String timeString(java.util.Calendar cal) {
        return timeString(cal, NO_DELIM);
    }

    public static String timeString(java.util.Calendar cal, String delim) {
        return toString(cal, NO_DELIM, NO_DELIM, delim, TIME);
    }

    public static String dateTimeString(java.util.Calendar cal) {
        return toString(cal, NO_DELIM, NO_DELIM, NO_DELIM, DATETIME);
    }

    public static String toFormatString(java.util.Calendar cal, String format) {
        // Builds the compact form YYYYMMDDHHMISS.mmm so that each field can be sliced out at fixed
        // offsets. This assumes a four-digit year; a shorter year shifts every later offset.
        String strDate = toString(cal, NO_DELIM, NO_DELIM, NO_DELIM, DATETIME|MILLISECOND);
        String strVal = null;

        if(strDate != null && strDate.length() > 0) {
            // Substitutes tokens in this order: YYYY, MM, DD, HH24, MI and SS. Milliseconds are
            // never substituted. A null calendar gives an empty string.
            strVal = format.replaceAll("YYYY", strDate.substring(0, 4));
            strVal = strVal.replaceAll("MM", strDate.substring(4, 6));
            strVal = strVal.replaceAll("DD", strDate.substring(6, 8));
            strVal = strVal.replaceAll("HH24", strDate.substring(8, 10));
            strVal = strVal.replaceAll("MI", strDate.substring(10, 12));
            strVal = strVal.replaceAll("SS", strDate.substring(12, 14));
        }

        return strVal != null ? strVal : "";
    }

    public static java.util.Calendar toDateTime(String dt) {
        return toDateTime(dt, NO_DELIM, NO_DELIM, NO_DELIM, DATETIME);
    }

    /**
     * The date part needs at least 8 characters plus two date delimiters, otherwise null is
     * returned. The time part is not length-checked, so short time text throws
     * StringIndexOutOfBoundsException.
     */
    public static java.util.Calendar toDateTime(String dt, String dateTimeDelim, String dateDelim, String timeDelim, int type) {
        java.util.Calendar cal = null;
        int delimLen = 0;
        int dateLength = 0;
        int sign = 1;

        if((DATE & type) != 0) {
            delimLen = dateDelim.length();

            // A leading minus sign is removed and negates the parsed year. This applies only when
            // DATE is in the mask.
            if(dt != null && dt.length() > 0 && '-' == dt.charAt(0)) {
                sign = -1;
                dt = dt.substring(1);
            }

            if(dt == null || dt.length() < 8 + delimLen * 2) {
                return null;
            }

            String date = dt.substring(0, 8 + delimLen * 2);

            dateLength = date.length();

            // The year is always the first four characters. With dateDelim "-", "YYYY-MM-DD" has
            // its month at offsets 5 to 7 and its day at 8 to 10.
            int year = NumberUtil.toInteger(dt.substring(0, 4));
            year = sign * year;
            int month = NumberUtil.toInteger(dt.substring(4 + delimLen, 6 + delimLen)) - 1;
            int day = NumberUtil.toInteger(dt.substring(6 + delimLen * 2, 8 + delimLen * 2));

            cal = Calendar.getInstance();
            // fields the text does not give are zero, not the present clock's
            cal.clear();
            cal.set(year, month, day);
        }


        String time = null;
        int timeLength = 0;

        if((TIME & type) != 0) {
            if((DATE & type) != 0) {
                // The time starts right after the date part and the date-time delimiter.
                time = dt.substring(dateLength + dateTimeDelim.length());
            } else {
                time = dt;
            }

            timeLength = time.length();

            int timeDelimLen = timeDelim.length();

            int hour = NumberUtil.toInteger(time.substring(0, 2));
            int minute = NumberUtil.toInteger(time.substring(2 + timeDelimLen, 4 + timeDelimLen));
            int second = NumberUtil.toInteger(time.substring(4 + timeDelimLen * 2, 6 + timeDelimLen * 2));

            // With TIME alone, the date fields and milliseconds come from the present clock,
            // because this calendar is not cleared.
            if(cal == null) {
                cal = Calendar.getInstance();
            }

            cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
            cal.set(java.util.Calendar.MINUTE, minute);
            cal.set(java.util.Calendar.SECOND, second);

            if((MILLISECOND & type) != 0) {
                // milliseconds follow the seconds after a single separator character
                String millis = time.substring(6 + timeDelimLen * 2 + 1);
                int millisecond = NumberUtil.toInteger(millis);
                cal.set(java.util.Calendar.MILLISECOND, millisecond);
            }
        }

        return cal;
    }

    public static java.util.Calendar toDate(String dt) {
        return toDate(dt, NO_DELIM);
    }

    public static java.util.Calendar toDate(String dt, String delim) {
        return toDateTime(dt, NO_DELIM, delim, NO_DELIM, DATE);
    }

    public static java.util.Calendar toTime(String dt) {
        return toTime(dt, NO_DELIM);
    }

    public static java.util.Calendar toTime(String dt, String delim) {
        return toDateTime(dt, NO_DELIM, NO_DELIM, delim, TIME);
    }

    public static int getWeekOfMonth(java.util.Calendar dt) {
        return getWeekOfMonth(dt, 0);
    }

    /**
     * Type 1 returns Calendar's own WEEK_OF_MONTH. The other types change the day of dt while they
     * work and restore it, so dt must not be shared during the call. A null dt gives
     * Integer.MIN_VALUE.
     */
    public static int getWeekOfMonth(java.util.Calendar dt, int type) {
        int ret = Integer.MIN_VALUE;
        int currentWeek = 0;
        int currentDay = 0;

        if(dt == null)
            return ret;

        ret = dt.get(java.util.Calendar.WEEK_OF_MONTH);
        currentWeek = dt.get(java.util.Calendar.WEEK_OF_MONTH);
        currentDay = dt.get(java.util.Calendar.DATE);

        if(1 == type) {
            ret = currentWeek;
        } else if(2 == type) {
            // Type 2: if the 1st of the month falls Tuesday through Saturday (DAY_OF_WEEK greater
            // than MONDAY), the partial first week is not counted and the result drops by one.
            dt.set(java.util.Calendar.DATE, 1);

            if(dt.get(java.util.Calendar.DAY_OF_WEEK) > java.util.Calendar.MONDAY)
                ret--;

            dt.set(java.util.Calendar.DATE, currentDay);
        } else {
            // Type 0, the default: the week holding the 1st is dropped when the 1st falls Thursday
            // through Saturday. Moving to day 1 first also lets the month arithmetic below avoid
            // end-of-month clamping.
            dt.set(java.util.Calendar.DATE, 1);

            if(dt.get(java.util.Calendar.DAY_OF_WEEK) > java.util.Calendar.WEDNESDAY)
                ret--;

            // A result of 0 means the day belongs to the previous month's last week. It is
            // returned as the negative of that month's total week count.
            if(ret == 0) { //0주차 이면..
                dt.add(java.util.Calendar.MONTH, -1);
                ret = getTotalWeekOfMonth(dt, type) * -1;
                dt.add(java.util.Calendar.MONTH, 1);
            } else if(5 == ret) {
                // Moves to the last day of the current month by going to the next month's 1st and
                // back one day.
                dt.add(java.util.Calendar.MONTH, 1);
                dt.add(java.util.Calendar.DATE, -1);
                
                int lastDay = dt.get(java.util.Calendar.DATE);
                
                // For example, in a 31-day month, days 29 to 31 give 11 instead of 5.
                if(lastDay > 28 && (lastDay - currentDay) <= 2) {
                    ret = 11;
                }
                
                dt.add(java.util.Calendar.DATE, 1);
                dt.add(java.util.Calendar.MONTH, -1);
            }

            dt.set(java.util.Calendar.DATE, currentDay);
        }

        return ret;
    }

    public static int getTotalWeekOfMonth(java.util.Calendar dt) {
        return getTotalWeekOfMonth(dt, 0);
    }

    /**
     * The count starts at 4 and is raised to 5 only by the type 2 and type 0 checks. Type 1
     * returns the Calendar week of the month's last day instead. A null dt gives
     * Integer.MIN_VALUE.
     */
    public static int getTotalWeekOfMonth(java.util.Calendar dt, int type) {
        int ret = Integer.MIN_VALUE;
        int totalWeek = 4;
        int currentDay = 0;

        if(dt == null)
            return ret;

        currentDay = dt.get(java.util.Calendar.DATE);

        if(1 == type) {
            dt.set(java.util.Calendar.DATE, 1);

            dt.add(java.util.Calendar.MONTH, 1);
            dt.add(java.util.Calendar.DATE, -1);

            totalWeek = dt.get(java.util.Calendar.WEEK_OF_MONTH);

            dt.add(java.util.Calendar.DATE, 1);
            dt.add(java.util.Calendar.MONTH, -1);

            dt.set(java.util.Calendar.DATE, currentDay);
        } else if(2 == type) {
            // Type 2 counts 5 weeks only when the 1st is a Monday and the month has more than 28
            // days.
            dt.set(java.util.Calendar.DATE, 1);

            if(dt.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.MONDAY) {
                dt.add(java.util.Calendar.MONTH, 1);
                dt.add(java.util.Calendar.DATE, -1);

                if(dt.get(java.util.Calendar.DATE) > 28)
                    totalWeek++;

                dt.add(java.util.Calendar.DATE, 1);
                dt.add(java.util.Calendar.MONTH,-1);
            }

            dt.set(java.util.Calendar.DATE, currentDay);
        } else {
            dt.set(java.util.Calendar.DATE, 1);

            // Type 0 counts 5 weeks only when the 1st falls Monday through Wednesday and the last
            // day falls Wednesday through Saturday.
            if(dt.get(java.util.Calendar.DAY_OF_WEEK) <= java.util.Calendar.WEDNESDAY && dt.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.SUNDAY) {
                dt.add(java.util.Calendar.MONTH, 1);
                dt.add(java.util.Calendar.DATE, -1);

                if(dt.get(java.util.Calendar.DAY_OF_WEEK) >= java.util.Calendar.WEDNESDAY)
                    totalWeek++;

                dt.add(java.util.Calendar.DATE, 1);
                dt.add(java.util.Calendar.MONTH, -1);
            }

            dt.set(java.util.Calendar.DATE, currentDay);
        }

        return totalWeek;
    }

    public static java.util.Calendar getFirstDayOfWeek(java.util.Calendar dt) {
        return getFirstDayOfWeek(dt, 1);
    }

    public static java.util.Calendar getFirstDayOfWeek(java.util.Calendar dt, int type) {
        java.util.Calendar firstDay = (java.util.Calendar) dt.clone();
        int weekDay = firstDay.get(java.util.Calendar.DAY_OF_WEEK);

        // The offset lands on Monday, since MONDAY is 2. For example, Wednesday (4) gives -2, and
        // Sunday (1) gives +1, the following Monday. Type 0 then steps back one more day, to the
        // Sunday before.
        weekDay = 2 - weekDay;

        if(type == 0)
            weekDay--;

        firstDay.add(java.util.Calendar.DATE, weekDay);

        return firstDay;
    }

    public static java.util.Calendar getLastDayOfWeek(java.util.Calendar dt) {
        return getLastDayOfWeek(dt, 1);
    }

    public static java.util.Calendar getLastDayOfWeek(java.util.Calendar dt, int type) {
        java.util.Calendar lastDay = (java.util.Calendar) dt.clone();
        int weekDay = lastDay.get(java.util.Calendar.DAY_OF_WEEK);

        // The offset simplifies to 8 minus the day of week, which lands on Sunday. For example,
        // Wednesday (4) gives +4, and Sunday (1) gives +7, the next Sunday. Type 0 stops one day
        // earlier, on Saturday. A null dt throws at the clone call.
        weekDay = 7 - (weekDay - 2) - 1;

        if(type == 0)
            weekDay--;

        lastDay.add(java.util.Calendar.DATE, weekDay);

        return lastDay;
    }
}
