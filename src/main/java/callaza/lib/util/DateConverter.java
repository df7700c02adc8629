/*
 * Converts between Calendar values and text through a pattern made of letter runs such as YYYY,
 * MM, DD, HH24, MI and SS. The inner DateFormat turns the pattern into a token list once, in its
 * constructor, mixing Integer field codes with one-character String literals. Its toString walks
 * that list and appends padded field values, and its toDate walks the same list again, reading
 * fixed-width digits at a running offset. The static helpers build a throwaway outer instance
 * because DateFormat is a non-static inner class, and addDate changes the passed Calendar in
 * place.
 */
package callaza.lib.util;

import java.util.ArrayList;

public class DateConverter
{
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //일시 포맷 처리 부분
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public class DateFormat {
        /**
         * Each letter family has its own base in steps of a million, and each added letter in a
         * run adds 10 to it. State 0 in parse plays the part of FORMAT_NONE and means no run is
         * pending.
         */
        private static final int FORMAT_NONE = 0;
        private static final int FORMAT_Y = 1000000;
        private static final int FORMAT_YY = 1000010;
        private static final int FORMAT_YYY = 1000020;
        private static final int FORMAT_YYYY = 1000030;
        private static final int FORMAT_M = 2000000;
        private static final int FORMAT_MM = 2000010;
        private static final int FORMAT_MMM = 2000020;
        private static final int FORMAT_MI = 2000030;
        private static final int FORMAT_D = 3000000;
        private static final int FORMAT_DD = 3000010;
        private static final int FORMAT_DDD = 3000020;
        private static final int FORMAT_H = 4000000;
        private static final int FORMAT_HH = 4000010;
        private static final int FORMAT_HH2 = 4000020;
        private static final int FORMAT_HH24 = 4000030;
        private static final int FORMAT_S = 5000000;
        private static final int FORMAT_SS = 5000010;
        private static final int FORMAT_SSS = 5000020;
        private static final int FORMAT_W = 6000000;
        private static final int FORMAT_WW = 6000010;
        private static final int FORMAT_WWW = 6000020;

        /**
         * Holds Integer field codes and single-character String literals in pattern order;
         * toString and toDate both depend on this order.
         */
        private ArrayList formatList = new ArrayList();

        public DateFormat(String format) {
            parse(format);
        }

        /**
         * Letters are case-sensitive, so a lowercase y is copied as a literal. A run is added to
         * formatList only when a different character ends it or the pattern ends. For example,
         * "YYYYMMDDHH24MISS" yields the codes YYYY, MM, DD, HH24, MI and SS.
         */
        private void parse(String format) {
            char ch;
            int state = 0;

            for(int i=0;i<format.length();i++) {
                ch = format.charAt(i);

                switch(ch) {
                    case 'Y':
                        switch(state) {
                            case 0:
                                state = FORMAT_Y;
                                break;
                            case FORMAT_Y:
                                state = FORMAT_YY;
                                break;
                            case FORMAT_YY:
                                state = FORMAT_YYY;
                                break;
                            case FORMAT_YYY:
                                state = FORMAT_YYYY;
                                break;
                            // A fifth Y, or a Y that follows another field's run, flushes the
                            // pending code and starts a new year run. For example, "YYYYY" yields
                            // YYYY then Y.
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_Y;
                                break;
                        }
                        break;
                    case 'M':
                        switch(state) {
                            case 0:
                                state = FORMAT_M;
                                break;
                            case FORMAT_M:
                                state = FORMAT_MM;
                                break;
                            case FORMAT_MM:
                                state = FORMAT_MMM;
                                break;
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_M;
                                break;
                        }
                        break;
                    case 'D':
                        switch(state) {
                            case 0:
                                state = FORMAT_D;
                                break;
                            case FORMAT_D:
                                state = FORMAT_DD;
                                break;
                            case FORMAT_DD:
                                state = FORMAT_DDD;
                                break;
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_D;
                                break;
                        }
                        break;
                    // Only two H letters chain here; the 24-hour form is reached through the
                    // digits 2 and 4 below.
                    case 'H':
                        switch(state) {
                            case 0:
                                state = FORMAT_H;
                                break;
                            case FORMAT_H:
                                state = FORMAT_HH;
                                break;
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_H;
                                break;
                        }
                        break;
                    case 'S':
                        switch(state) {
                            case 0:
                                state = FORMAT_S;
                                break;
                            case FORMAT_S:
                                state = FORMAT_SS;
                                break;
                            case FORMAT_SS:
                                state = FORMAT_SSS;
                                break;
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_S;
                                break;
                        }
                        break;
                    case 'W':
                        switch(state) {
                            case 0:
                                state = FORMAT_W;
                                break;
                            case FORMAT_W:
                                state = FORMAT_WW;
                                break;
                            case FORMAT_WW:
                                state = FORMAT_WWW;
                                break;
                            default:
                                formatList.add(new Integer(state));
                                state = FORMAT_W;
                                break;
                        }
                        break;
                    case 'I':
                        switch(state) {
                            case FORMAT_M:
                                state = FORMAT_MI;
                                break;
                            default:
                                state = 0;
                                break;
                        }
                        break;
                    // The digits 2 and 4 extend HH to HH2 and then HH24. Any other digit goes to
                    // the default branch and becomes a literal.
                    case '2':
                        switch(state) {
                            case FORMAT_HH:
                                state = FORMAT_HH2;
                                break;
                            default:
                                state = 0;
                                break;
                        }
                        break;
                    case '4':
                        switch(state) {
                            case FORMAT_HH2:
                                state = FORMAT_HH24;
                                break;
                            default:
                                state = 0;
                                break;
                        }
                        break;
                    // Any other character ends the pending run and is then stored as a
                    // one-character literal, which keeps the field and separator order.
                    default:
                        switch(state) {
                            case 0:
                                break;
                            default:
                                formatList.add(new Integer(state));
                                break;
                        }
                        formatList.add(String.valueOf(ch));
                        state = 0;

                        break;
                }
            }

            // Flushes a run that reaches the end of the pattern, such as the final SS in
            // "YYYYMMDDHH24MISS".
            if(state != 0) {
                formatList.add(new Integer(state));
            }
        }

        /**
         * Literals are copied as they are. Codes with no case below, such as a lone Y, M, D or the
         * partial HH2, add nothing to the output.
         */
        public String toString(java.util.Calendar dt) {
            StringBuffer sb = new StringBuffer();
            Object obj = null;
            Number num = null;

            int year = 0;
            int month = 0;
            int day = 0;
            int hour = 0;
            int minute = 0;
            int second = 0;
            int week = 0;
            int millisecond = 0;

            for(int i=0;i<formatList.size();i++) {
                obj = formatList.get(i);

                if(obj instanceof Number) {
                    num = (Number) obj;
                } else {
                    num = null;
                }

                if(num == null) {
                    sb.append(obj.toString());
                } else {
                    switch(num.intValue()) {
                        // Keeps only the last two digits and pads to two, so a year 2007 prints as
                        // "07".
                        case FORMAT_YY:
                            year = dt.get(java.util.Calendar.YEAR) % 100;

                            if(year < 10)
                                sb.append("0");

                            sb.append(year);

                            break;
                        // The year is written without padding.
                        case FORMAT_YYYY:
                            year = dt.get(java.util.Calendar.YEAR);

                            sb.append(year);

                            break;
                        // Calendar.MONTH counts from zero, so one is added before padding.
                        case FORMAT_MM:
                            month = dt.get(java.util.Calendar.MONTH) + 1;

                            if(month < 10)
                                sb.append("0");

                            sb.append(month);

                            break;
                        case FORMAT_DD:
                            day = dt.get(java.util.Calendar.DATE);

                            if(day < 10)
                                sb.append("0");

                            sb.append(day);

                            break;
                        // Day of year, for example day 45, prints as "045".
                        case FORMAT_DDD:
                            day = dt.get(java.util.Calendar.DAY_OF_YEAR);

                            // three digits, as toDate reads them
                            if(day < 10)
                                sb.append("00");
                            else if(day < 100)
                                sb.append("0");

                            sb.append(day);

                            break;
                        // Calendar.HOUR is the 12-hour field (0 to 11), and no AM/PM marker is
                        // written.
                        case FORMAT_HH:
                            hour = dt.get(java.util.Calendar.HOUR);

                            if(hour < 10)
                                sb.append("0");

                            sb.append(hour);

                            break;
                        // HOUR_OF_DAY gives 0 to 23.
                        case FORMAT_HH24:
                            hour = dt.get(java.util.Calendar.HOUR_OF_DAY);

                            if(hour < 10)
                                sb.append("0");

                            sb.append(hour);

                            break;
                        case FORMAT_MI:
                            minute = dt.get(java.util.Calendar.MINUTE);

                            if(minute < 10)
                                sb.append("0");

                            sb.append(minute);

                            break;
                        case FORMAT_SS:
                            second = dt.get(java.util.Calendar.SECOND);

                            if(second < 10)
                                sb.append("0");

                            sb.append(second);

                            break;
                        // Milliseconds are padded to three digits, so 7 prints as "007".
                        case FORMAT_SSS:
                            millisecond = dt.get(java.util.Calendar.MILLISECOND);

                            if(millisecond < 10)
                                sb.append("00");
                            else if(millisecond < 100)
                                sb.append("0");

                            sb.append(millisecond);

                            break;
                        // WW writes the Calendar week of the month, and WWW below writes the week
                        // of the year, both padded to two digits.
                        case FORMAT_WW:
                            week = dt.get(java.util.Calendar.WEEK_OF_MONTH);

                            if(week < 10)
                                sb.append("0");

                            sb.append(week);

                            break;
                        case FORMAT_WWW:
                            week = dt.get(java.util.Calendar.WEEK_OF_YEAR);

                            if(week < 10)
                                sb.append("0");

                            sb.append(week);

                            break;
                    }
                }
            }

            return sb.toString();
        }

        /**
         * Starts from Calendar.getInstance(), so any field the pattern does not name keeps the
         * present clock's value.
         */
        public java.util.Calendar toDate(String dt) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            Object obj = null;
            Number num = null;
            int pos = 0;

            for(int i=0;i<formatList.size();i++) {
                obj = formatList.get(i);

                if(obj instanceof Number) {
                    num = (Number) obj;
                } else {
                    num = null;
                }

                // A literal is skipped by its length without being compared with the text, so any
                // separator character is accepted in its place.
                if(num == null) {
                    pos += obj.toString().length();
                } else {
                    switch(num.intValue()) {
                        case FORMAT_YY:
                            // Any exception from taking the substring or converting it is
                            // swallowed and the field keeps its current value. The position still
                            // advances by the fixed width, so later fields stay aligned.
                            try {
                                // keep the current century, replace the last two digits
                                int year = cal.get(java.util.Calendar.YEAR) / 100 * 100;

                                year += NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.YEAR, year);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;

                        case FORMAT_YYYY:
                            try {
                                int year = NumberUtil.toInteger(dt.substring(pos, pos + 4));

                                cal.set(java.util.Calendar.YEAR, year);
                            } catch(Exception ex) {

                            }

                            pos += 4;
                            break;
                        // The text month is one-based, and Calendar.MONTH is zero-based, hence the
                        // minus one.
                        case FORMAT_MM:
                            try {
                                int month = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.MONTH, month - 1);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_DD:
                            try {
                                int day = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.DATE, day);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_DDD:
                            try {
                                int day = NumberUtil.toInteger(dt.substring(pos, pos + 3));

                                cal.set(java.util.Calendar.DAY_OF_YEAR, day);
                            } catch(Exception ex) {

                            }

                            pos += 3;
                            break;
                        // Setting HOUR keeps the AM/PM half of the present clock, because the
                        // calendar was not cleared.
                        case FORMAT_HH:
                            try {
                                int hour = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.HOUR, hour);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_HH24:
                            try {
                                int hour = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_MI:
                            try {
                                int minute = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.MINUTE, minute);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_SS:
                            try {
                                int second = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.SECOND, second);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        // Milliseconds are read as exactly three digits, matching the SSS output
                        // of toString.
                        case FORMAT_SSS:
                            try {
                                int millisecond = NumberUtil.toInteger(dt.substring(pos, pos + 3));

                                cal.set(java.util.Calendar.MILLISECOND, millisecond);
                            } catch(Exception ex) {

                            }

                            pos += 3;
                            break;
                        case FORMAT_WW:
                            try {
                                int week = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.WEEK_OF_MONTH, week);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                        case FORMAT_WWW:
                            try {
                                int week = NumberUtil.toInteger(dt.substring(pos, pos + 2));

                                cal.set(java.util.Calendar.WEEK_OF_YEAR, week);
                            } catch(Exception ex) {

                            }

                            pos += 2;
                            break;
                    }
                }
            }

            // Calendar is lenient by default, so an out-of-range value such as month 13 rolls into
            // the next year when a field is next read.
            return cal;
        }
    }

    //기본 포맷 처리 메서드
    public static String toString(java.util.Calendar cal, String format) {
        // A null calendar gives an empty string instead of an exception.
        if(cal == null)
            return "";

        // The pattern is parsed again on every call, because no DateFormat is cached.
        DateConverter dateConverter = new DateConverter();

        DateConverter.DateFormat dateFormat = dateConverter.new DateFormat(format);

        return dateFormat.toString(cal);
    }

    //기본 포맷 처리 메서드
    public static java.util.Calendar toDate(String cal, String format) {
        // Null text gives a null Calendar. Text shorter than the pattern still returns a calendar,
        // with the unread fields keeping the present clock's values.
        if(cal == null)
            return null;

        DateConverter dateConverter = new DateConverter();

        DateConverter.DateFormat dateFormat = dateConverter.new DateFormat(format);

        return dateFormat.toDate(cal);
    }

    //기본 연산 처리 메서드
    public static java.util.Calendar addDate(java.util.Calendar date, int field, int gap) {
        if(date == null)
            return null;

        // Field codes of 0 or below are ignored, and Calendar.ERA is 0. The same instance is
        // returned after it is changed, and a negative gap moves the date backwards.
        if(field > 0)
            date.add(field, gap);

        return date;
    }
}
