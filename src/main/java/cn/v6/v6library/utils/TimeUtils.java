/*
 * Converts between epoch timestamps, Date objects and display strings, mostly by building a new
 * SimpleDateFormat inside each call (with Locale.CHINA or the default locale), so no formatter
 * object is shared between calls. The relative-time helpers subtract a parsed or given instant
 * from the current clock and walk an ascending ladder of second thresholds, returning at the first
 * bucket that matches. Day checks such as isToday add the raw time-zone offset before dividing by
 * DAY, so whole day numbers line up with local midnight. Other methods reuse isToday by shifting
 * their input forward one DAY to test for yesterday. Countdown and duration formatters split a
 * count of seconds into zero-padded fields, and a pair of methods writes and compares a day mark
 * in LocalKVDataStore under a caller-chosen key.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    /**
     * 一秒的毫秒数
     */
    public static final long SECOND = 1000;
    /**
     * 一分钟的毫秒数
     */
    public static final long MINUTE = 60 * 1000;
    /**
     * 一小时的毫秒数
     */
    public static final long HOUR = 60 * MINUTE;
    /**
     * 一天的毫秒数
     */
    public static final long DAY = 24 * HOUR;
    /**
     * Unlike the millisecond constants above, these two count seconds, so MINUTES evaluates to 60
     * * 60 = 3600.
     */
    private static final int SECONDS = 60;
    private static final int MINUTES = 60 * SECONDS;

    /**
     * 把时间date，按照pattern格式进行转换
     */
    public static String getTime(java.util.Date date, String pattern) {

        // Pattern letters are read with Locale.CHINA; the SimpleDateFormat constructor throws
        // IllegalArgumentException for a malformed pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Returns null when parsing fails, so callers must check for null. Parsing starts at the
     * beginning of the string and can succeed while ignoring trailing characters.
     */
    public static Date deserializationTime(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date createtime = null;
        try {
            createtime = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createtime;
    }

    /**
     * Result is epoch seconds, parsed in the default time zone. A parse failure returns 0, which
     * is the same value the epoch instant itself gives.
     */
    public static long getDataTime(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dateD = simpleDateFormat.parse(date);
            return dateD.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The input is in milliseconds. "M" prints a one-digit month without padding, while "dd"
     * always prints two digits.
     */
    public static String getDate2MDD(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月dd日", Locale.CHINA);
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * 时间戳转换日期，当年的日期不显示年份
     */
    public static String timestamp2Date(long timestamp) {
        Date now = new Date();
        Date date = new Date(timestamp);
        // Date.getYear counts years since 1900, but both dates use the same offset and the default
        // zone, so testing equality is enough to pick the short pattern.
        String format = (now.getYear() == date.getYear()) ? "M月dd日" : "yyyy年M月dd日";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * 功能描述：根据时间戳转换为 2015/05/30格式
     */
    public static String timeStampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 功能描述：根据时间戳转换为 2015-05-30 09:40格式
     */
    public static String getDateDetailForFigure(long time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 功能描述：根据时间戳转换为2015/05/30 09:40格式
     */
    public static String getNoticeTime(String noticeTime) {
        String format = "yyyy/MM/dd HH:mm";
        // noticeTime must be decimal epoch seconds; Long.parseLong throws NumberFormatException
        // for null or non-numeric text before any formatting happens.
        long start = Long.parseLong(noticeTime) * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(start));
    }

    /**
     * 功能描述：把时间date转换为2015-05-30 09:41:06 格式
     */
    public static String getDateFormatting(Date date) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * 功能描述：把时间date，按照patter格式进行转换为String形式
     */
    public static String getDateFormatting(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * 功能描述：根据时间戳转换为2015.05.30格式
     */
    public static String getDateDetailForFigure2(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));

    }

    /**
     * 功能描述：根据生日计算年龄
     */
    public static int calculateAge(String str) {
        // Null or empty input, and any parse failure, all return 0.
        if (!TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date nowtime = new Date();
            try {
                // 计算生日
                Date birthday = simpleDateFormat.parse(str);
                // 计算年龄
                long days = (nowtime.getTime() - birthday.getTime()) / DAY + 1;
                float temp = days / 365f;
                return (int) temp;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 根据yyyyMMdd格式的出生日期计算年龄
     */
    public static int getAge(String dateOfBirth) {
        if (dateOfBirth != null) {
            Date birthDay = null;
            // The cast expects the default date instance to be a SimpleDateFormat; applyPattern
            // then replaces its pattern, so only its locale and zone settings remain.
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
            String strF = "yyyyMMdd";
            sdf.applyPattern(strF);
            try {
                birthDay = sdf.parse(dateOfBirth);
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable string returns 0, while a null argument throws (see the else
                // branch), so the two kinds of bad input behave differently.
                return 0;
            }
            Date now = new Date();
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMdd");

            String birthYear = sdfYear.format(birthDay);
            String currentYear = sdfYear.format(now);
            String birthMonth = sdfMonth.format(birthDay);
            String currentMonth = sdfMonth.format(now);

            // Compares the year, then the month and day strings, so a birthday later this year
            // does not count yet.
            int age = Integer.parseInt(currentYear) - Integer.parseInt(birthYear);

            // Both strings are fixed four-digit month-day values, so lexical order equals calendar
            // order within a year.
            int result = currentMonth.compareTo(birthMonth);
            if (result < 0) {
                age--;
            }
            // A birth date in the future makes the difference negative, so it is clamped to 0.
            age = age < 0 ? 0 : age;
            return age;
        } else {
            throw new RuntimeException("出生日期不能为null");
        }
    }

    /**
     * 把时间毫秒数date,按照pattern格式进行转换<br>
     */
    public static String calculateTimeWithLong(long date, String pattern) {
        // Takes epoch milliseconds, unlike several sibling methods that take seconds.
        Date now = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(now);
    }

    /**
     * 根据距离当前时间，显示相应的信息
     */
    public static String calculateTimeWithLong(long time) {
        // Formats to minute precision and reparses it, so seconds are dropped before the
        // comparison. An event 20 s ago at mm:50, checked at (mm+1):10, is measured from mm:00,
        // which gives 70 s and "1分钟前".
        String dateTime = getDateDetailForFigure(time);
        return calculateTimeWithStr(dateTime, "yyyy-MM-dd HH:mm");
    }

    /**
     * 将日期与当前时间起始对比，得到天数，月数，得到年数
     */
    public static String calculateTimeWithStr(String date, String pattern) {

        String result = null;

        // Null or empty text skips parsing and returns "很久前".
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date nowtime = new Date();

            try {
                Date futureDate = simpleDateFormat.parse(date);
                // The difference is negative for a future date, which falls into the first bucket
                // and yields "刚刚".
                long temp = nowtime.getTime() - futureDate.getTime();
                int nowYear = nowtime.getYear();
                int futureYear = futureDate.getYear();

                // This is the difference in calendar years, not in elapsed time. A date a few days
                // old but from the previous calendar year can therefore reach "去年" after the
                // two-day buckets.
                int year = nowYear - futureYear;
                // 秒
                long second = temp / 1000;

                if (second < 30) {
                    result = "刚刚";
                    return result;
                }
                if (second >= 30 && second < 60) {
                    result = second + "秒前";
                    return result;
                }
                // Integer division truncates. For example, 90 s gives 1 minute and 7199 s gives 1
                // hour.
                if (second >= 60 && second < 60 * 60) {// 小于一小时
                    result = second / 60 + "分钟前";
                    return result;
                }
                if (second >= 60 * 60 && second < 24 * 60 * 60) { // 大于一小时/小于一天
                    result = (second / (60 * 60)) + "小时前";
                    return result;
                }
                if (second >= 24 * 60 * 60 && second < 2 * 24 * 60 * 60) {// 小于两天
                    result = "昨天";
                    return result;
                }
                // Two or more days ago within the same calendar year shows the month and day of
                // the original date.
                if (second >= 2 * 24 * 60 * 60 && year == 0) {
                    result = new SimpleDateFormat("MM月dd日").format(futureDate);
                    return result;
                }
                if (year == 1) {
                    result = "去年";
                    return result;
                }
                if (year == 2) {
                    result = "前年";
                    return result;
                }
                result = "多年前";
            } catch (Exception e) {
                e.printStackTrace();
                result = "很久前";
            }
        } else {
            result = "很久前";
        }
        return result;
    }

    /**
     * Expects text with seconds, such as the getLogTime output. Text without seconds fails to
     * parse and yields "很久前".
     */
    public static String calculateTimeWithStr(String time) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return calculateTimeWithStr(time, pattern);
    }

    public static String calculateTimetoMM(String time) {
        // The hour and minute are separated by "/" here, so input must use that exact form or the
        // method returns "很久前".
        String pattern = "yyyy/MM/dd HH/mm";
        return calculateTimeWithStr(time, pattern);
    }

    /**
     * 把时间毫秒数转换为 xxxx年xx月xx日 格式
     */
    public static String switch2ChineseDateWithLong(long time) {
        // Uses the default time zone. %1$ refers each field to the same Calendar argument, and
        // tm/td always give two digits.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.CHINA);
        formatter.format("%1$tY年%1$tm月%1$td日", c);
        String result = sb.toString();
        // Closing the Formatter does not affect the StringBuilder, whose contents were already
        // copied into result.
        formatter.close();
        return result;
    }

    /***
     * 不足两位时左补0
     */
    public static String LeftPad_Tow_Zero(int str) {
        // "00" pads to at least two digits: 7 gives "07", 123 stays "123" and -5 gives "-05".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(str);
    }

    public static String getCurentTime() {
        // Uses the default locale and zone, with minute precision. getDataTime parses this same
        // pattern.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    public static String getLogTime() {
        // Second precision; calculateTimeWithStr(String) parses this same pattern.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    public static String getCurentTimeDT() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd"); //使用 yyyy 而不是 YYYY
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    public static boolean isExpired(int expireDatetime) {
        boolean bReturn = false;
        try {
            Date dtNow = new Date();
            if (dtNow.getTime() < System.currentTimeMillis()) {
                bReturn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    public static String getCurentTime2YMDD() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. No field is padded, so single-digit months
        // and days print as one digit.
        String date = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        return date;
    }

    /**
     * 将时间戳（单位秒）转换成时间差
     *
     * @param time 单位为秒
     */
    public static String timeFormat(long time) {
        // The input is epoch seconds; zero or negative input skips the ladder and returns "很久前".
        String result = "很久前";
        if (time > 0) {
            Date futureDate = new Date(time * 1000L);
            Date nowtime = new Date();
            try {
                long temp = nowtime.getTime() - futureDate.getTime();
                int nowYear = nowtime.getYear();
                int dataYear = futureDate.getYear();

                int year = nowYear - dataYear;
                // 秒
                long second = temp / 1000;

                if (second < 30) {
                    result = "刚刚";
                    return result;
                }
                if (second >= 30 && second < 60) {
                    result = second + "秒前";
                    return result;
                }
                if (second >= 60 && second < 60 * 60) {// 小于一小时
                    result = second / 60 + "分钟前";
                    return result;
                }
                if (second >= 60 * 60 && second < 24 * 60 * 60) { // 大于一小时/小于一天
                    result = (second / (60 * 60)) + "小时前";
                    return result;
                }
                // Between one and two days ago, the method shows the month and day instead of
                // "昨天". Anything two days or older matches no bucket and falls through to the
                // initial "很久前".
                if (second >= 24 * 60 * 60 && second < 2 * 24 * 60 * 60) {// 小于两天
                    result = new SimpleDateFormat("MM月dd日").format(futureDate);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "很久前";
            }
        }
        return result;
    }


    /**
     * 将时间戳（单位秒）转换成时间差
     *
     * @param time 单位为秒
     */
    public static String timeFormat2(long time) {
        // Same input rules as timeFormat, but the ladder extends to days and 30-day months.
        String result = "很久前";
        if (time > 0) {
            Date futureDate = new Date(time * 1000L);
            Date nowTime = new Date();
            try {
                long temp = nowTime.getTime() - futureDate.getTime();
                int nowYear = nowTime.getYear();
                int dataYear = futureDate.getYear();
                int year = nowYear - dataYear;
                // 秒
                long second = temp / 1000;
                if (second < 30) {
                    result = "刚刚";
                    return result;
                }
                // 30–59 s is rounded up to "1分钟前" rather than shown in seconds.
                if (second >= 30 && second < 60) {
                    result = "1分钟前";
                    return result;
                }
                if (second >= 60 && second < 60 * 60) {// 小于一小时
                    result = second / 60 + "分钟前";
                    return result;
                }
                if (second >= 60 * 60 && second < 24 * 60 * 60) { // 大于一小时/小于一天
                    result = (second / (60 * 60)) + "小时前";
                    return result;
                }
                if (second >= 24 * 60 * 60 && second < 30 * 24 * 60 * 60) {// 小于30天
                    result = (second / (24 * 60 * 60)) + "天前";
                    return result;
                }
                // Months are fixed 30-day blocks. For example, 45 days = 3,888,000 s, and dividing
                // by 2,592,000 gives "1个月前". At 360 days or more no bucket matches, and the result
                // stays "很久前".
                if (second >= 30 * 24 * 60 * 60 && second < 360 * 24 * 60 * 60) {// 小于12个月
                    result = (second / (30 * 24 * 60 * 60)) + "个月前";
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "很久前";
            }
        }
        return result;
    }

    public static String getTodayOrYesterday(Date time) {
        // getRawOffset excludes daylight saving. Adding it before dividing by DAY turns instants
        // into local day numbers, so equal numbers mean the same local calendar day.
        int zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        long long_time = System.currentTimeMillis();
        long currentTime = (long_time + zoneOffset) / DAY;
        long inTime = (time.getTime() + (long) zoneOffset) / DAY;
        String dateStr;
        String pattern = "今天 MM月dd日  HH:mm";
        // The day difference picks the prefix: 0 today, -1 yesterday, 1 tomorrow, 2 the day after.
        if (inTime - currentTime == 0) { //表示是今天
            dateStr = new SimpleDateFormat(pattern, Locale.CHINA).format(time);
        } else if ((inTime - currentTime) == -1) {
            pattern = pattern.replace("今天", "昨天");
            dateStr = new SimpleDateFormat(pattern, Locale.CHINA).format(time);
        } else if ((inTime - currentTime) == 1) {
            pattern = pattern.replace("今天", "明天");
            dateStr = new SimpleDateFormat(pattern, Locale.CHINA).format(time);
        } else if ((inTime - currentTime) == 2) {
            pattern = pattern.replace("今天", "后天");
            dateStr = new SimpleDateFormat(pattern, Locale.CHINA).format(time);
        } else {
            // For any other day the prefix and its space are removed, leaving the month, day and
            // time with two spaces before the hour.
            pattern = pattern.replace("今天 ", "");
            dateStr = new SimpleDateFormat(pattern, Locale.CHINA).format(time);
        }


        return dateStr;
    }


    /**
     * 判断时间是否为今天
     *
     * @param long_time 毫秒
     */
    public static boolean isToday(long long_time) {
        int zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        // With a UTC+8 zone, the offset is 28,800,000 ms. A local 23:30 and a local 00:10 on the
        // same date then divide to the same day number, even though their UTC dates differ.
        long currentTime = (System.currentTimeMillis() + (long) zoneOffset) / DAY;
        long inTime = (long_time + (long) zoneOffset) / DAY;
        boolean flag = false;

        if (inTime - currentTime == 0) { // 表示是今天
            flag = true;
        }
        return flag;
    }

    /**
     * 将时间戳（单位秒）转换成显示时间
     *
     * @param time 单位为秒
     */
    public static String calculateTimeWithStrTwo(long time, int isString) {
        String result = "";
        if (time > 0) {
            // The input is epoch seconds. Both isToday calls get milliseconds, and the second adds
            // DAY, so it is true exactly when the instant fell on the previous local day.
            Date futureDate = new Date(time * 1000L);
            try {
                String pattern = "";
                if (isToday(time * 1000L)) {
                    pattern = "今天 HH:mm";
                } else if (isToday(time * 1000L + DAY)) {
                    pattern = "昨天  HH:mm";
                } else {
                    pattern = "MM月dd日 HH:mm";
                }

                result = new SimpleDateFormat(pattern, Locale.CHINA).format(futureDate);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result = "很久前";
            }
        } else {
            result = "很久前";
        }
        return result;
    }

    public static Calendar getCalendar() {
        // Each call returns a new Calendar in the default zone and locale, so callers can change
        // it freely.
        return Calendar.getInstance();
    }


    public static String distanceTodayOrYesterDay(Date d1, Date d2) {
        Calendar now = getCalendar();
        Calendar cd2 = getCalendar();
        int yearE = 0, monthE = 0, dayE = 0;
        now.setTime(d1);
        cd2.setTime(d2);
        yearE = now.get(Calendar.YEAR);
        monthE = now.get(Calendar.MONTH);
        monthE = monthE + 1;
        dayE = now.get(Calendar.DAY_OF_MONTH);

        int yearN = 0, monthN = 0, dayN = 0;
        yearN = cd2.get(Calendar.YEAR);
        monthN = cd2.get(Calendar.MONTH);
        monthN = monthN + 1;
        dayN = cd2.get(Calendar.DAY_OF_MONTH);

        now.add(Calendar.DAY_OF_MONTH, 1);
        int day = now.get(Calendar.DAY_OF_MONTH);
        String strTime = "MM月dd日 ";
        // The fields are compared one at a time. An earlier year, else an earlier month number,
        // else an earlier day of month gives "昨天"; otherwise equal years give "今天". The formatted
        // date is reached only when d1's year is later than d2's.
        if (yearE < yearN) {
            return "昨天";
        } else if (monthE < monthN) {
            return "昨天";
        } else if (dayE < dayN) {
            return "昨天";
        } else if (yearE == yearN) {
            return "今天";
        }

        return new SimpleDateFormat(strTime, Locale.CHINA).format(d1);
    }

    /**
     * 倒计时时间转换，输出时分秒
     *
     * @param datetime   毫秒
     * @param cn_h_m_s   小时后的分隔符
     * @param en_d_h_m_s 分钟后的分隔符
     * @param en_h_m_s   秒后的分隔符
     */
    public static String countDownTime(long datetime, String cn_h_m_s, String en_d_h_m_s, String en_h_m_s) {
        String time = "";
        // Milliseconds are truncated to whole seconds. For example, 3,725,999 ms is treated as
        // 3725 s.
        long targetDatetime = datetime / 1000;
        long hour = 0;
        long minute = 0;
        long second = 0;


        // Under one minute, the hour and minute fields are fixed "00" and only the seconds are
        // padded. For example, 7 s gives "00", then "00", then "07", each followed by its
        // separator.
        if (targetDatetime < 60) { // 0时0分0$s  60不会显示00时00分
            time = "00" + cn_h_m_s + "00" + en_d_h_m_s + (targetDatetime < 10 ? "0" + targetDatetime : targetDatetime) + en_h_m_s;
        } else if (targetDatetime < 60 * 60) { //0时M分S$s  0时M分00$s
            second = targetDatetime % 60; //单位 秒
            minute = targetDatetime / 60; //单位 分
            if (second == 0) {
                time = "00" + cn_h_m_s + (minute < 10 ? "0" + minute : minute) + en_d_h_m_s + "00" + en_h_m_s;
            } else {
                time = "00" + cn_h_m_s + (minute < 10 ? "0" + minute : minute) + en_d_h_m_s + (second < 10 ? "0" + second : second) + en_h_m_s;
            }
        } else {
            // At least one hour: hours are not capped at 24, and the remainder is split into
            // minutes and seconds. For example, 3725 s gives hour 1 and remainder 125, which
            // become minute 2 and second 5, printed "01", "02", "05".
            second = targetDatetime % 3600; //不足一小时的剩余秒数
            hour = targetDatetime / 3600;//单位  小时
            if (second == 0) { //时00分00$s
                time = "0" + hour + cn_h_m_s + "00" + en_d_h_m_s + "00" + en_h_m_s;
            } else {
                if (second < 60) { //时00分x$s
                    time = (hour < 10 ? "0" + hour : hour) + cn_h_m_s + "00" + en_d_h_m_s + (second < 10 ? "0" + second : second) + en_h_m_s;
                } else {
                    minute = second / 60;
                    second = second % 60;
                    if (second == 0) { // x时m分00$s
                        time = (hour < 10 ? "0" + hour : hour) + cn_h_m_s + (minute < 10 ? "0" + minute : minute) + en_d_h_m_s + "00" + en_h_m_s;
                    } else { //处理x时m分s$s;
                        time = (hour < 10 ? "0" + hour : hour) + cn_h_m_s + (minute < 10 ? "0" + minute : minute) + en_d_h_m_s + (second < 10 ? "0" + second : second) + en_h_m_s;

                    }
                }
            }
        }
        return time;
    }

    /**
     * 倒计时时间转换，输出分秒
     *
     * @param datetime 毫秒
     * @param d        分钟后的分隔符
     * @param h        秒后的分隔符
     */
    public static String countDownTime2(long datetime, String d, String h) {
        String time = "";
        // Minutes are not capped at 60, so 3725 s prints as "62" then "05", each followed by its
        // separator.
        long targetDatetime = datetime / 1000;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (targetDatetime < 60) { // x s
            time = "00" + d + (targetDatetime < 10 ? "0" + targetDatetime : targetDatetime) + h;
        } else { //M分S$s  M分00$s
            second = targetDatetime % 60; //单位 秒
            minute = targetDatetime / 60; //单位 分
            if (second == 0) {
                time = (minute < 10 ? "0" + minute : minute) + d + "00" + h;
            } else {
                time = (minute < 10 ? "0" + minute : minute) + d + (second < 10 ? "0" + second : second) + h;
            }
        }
        return time;
    }

    public static String countDownBySecond(int second) {
        // Zero or negative input returns "00:00". Otherwise 125 gives "02:05", and 6000 gives
        // "100:00" because minutes are not capped.
        if (second <= 0) {
            return "00:00";
        }
        String minute = second / 60 + "";
        String secondStr = second % 60 + "";
        minute = minute.length() == 1 ? "0" + minute : minute;
        secondStr = secondStr.length() == 1 ? "0" + secondStr : secondStr;
        return minute + ":" + secondStr;
    }

    /**
     * 毫秒数换算成天数
     *
     * @param dateLong 毫秒
     */
    public static long computeDay(long dateLong) {
        // Truncating division, so 36 hours of milliseconds gives 1.
        return dateLong / DAY;//一天
    }


    /**
     * 根据时间戳获取描述性时间，如3分钟前，1天前
     *
     * @param ms 时间戳(秒)
     * @return 时间字符串
     */
    public static String getInterval(long ms) {
        Date time = new Date(ms * 1000);
        // The argument is epoch seconds. A timestamp in the future makes the difference negative,
        // which is clamped to 0 so the method shows "刚刚".
        long timestamp = System.currentTimeMillis() / 1000L;
        long timer = timestamp - ms;
        if (timer <= 0) {
            timer = 0;
        }
        String language;
        if (timer == 0) {
            language = "刚刚";
        }else if (timer < 30) {
            language = timer + "秒以前";
        } else if (timer >= 30 && timer < 60) {
            language = "半分钟前";
        } else if (timer >= 60 && timer < 60 * 60) {
            language = (timer / 60) + "分钟前";
        } else if (timer >= 60 * 60 && timer < 24 * 60 * 60) {
            long hour = timer / 60 / 60;
            // Up to 3 hours shows a count. From 4 to 23 hours, isToday chooses the "今天" or "昨天"
            // prefix before the clock time.
            if (hour <= 3) {
                language = hour + "小时前";
            } else {
                language = (isToday(ms * 1000L) ? "今天" : "昨天") + getFormatTime(time, "HH:mm");
            }
        } else if (timer >= 24 * 60 * 60 && timer <= 2 * 24 * 60 * 60) {
            language = (isToday(ms * 1000L + DAY) ? "昨天" : "前天") + getFormatTime(time, "HH:mm");
        } else if (timer >= 2 * 24 * 60 * 60 && timer <= 7 * 24 * 60 * 60) {
            // Two to seven days shows the truncated day count; anything older shows month, day and
            // time.
            language = (timer / 60 / 60 / 24) + "天前";
        } else if (timer >= 7 * 24 * 60 * 60) {
            language = getFormatTime(time, "MM月dd日 HH:mm");
        } else if (timer >= 365 * 24 * 60 * 60) {
            language = getFormatTime(time, "MM月dd日 HH:mm");
        } else {
            language = "0";
        }
        return language;
    }

    /**
     * 按指定格式格式化时间
     */
    public static String getFormatTime(Date date, String format) {
        // Unlike most formatters here, this one uses the default locale.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 将毫秒转化成分秒
     */
    public static String formatMillisecond(long milliSecond) {
        // Minutes are not capped, so 6,000,000 ms gives "100:00", and 125,000 ms gives "02:05".
        long second = milliSecond / 1000;
        long minute = second / 60;
        second = second % 60;
        if (minute > 0) {
            return autoGenericCode(minute) + ":" + autoGenericCode(second);
        } else {
            return "00:" + autoGenericCode(second);
        }
    }

    public static String autoGenericCode(long num) {
        String result = "";
        // Pads 0–9 to two digits; any larger value is returned unchanged.
        if (num < 10) {
            result = "0" + num;
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    public static String getStringTime(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The value is normalised to milliseconds first, so both second and millisecond timestamps
        // format correctly.
        seconds = getMilliSeconds(seconds);
        return format.format(new Date(seconds));
    }

    public static long getMilliSeconds(long milliSeconds) {
        // Values above 9,999,999,999,999 are divided by 1000, and values below 1,000,000,000,000
        // are multiplied by 1000. Values in between are kept as milliseconds, so 1,500,000,000 s
        // becomes 1,500,000,000,000 ms. Zero stays 0.
        long nMaxSecMillions = 9999999999999L;
        if (milliSeconds > nMaxSecMillions) {
            milliSeconds /= 1000;
        } else {
            if (milliSeconds < 1000000000000L) {
                milliSeconds *= 1000;
            }
        }
        return milliSeconds;
    }

    /**
     * 功能描述：根据时间戳转换为 2015-05-30格式
     */
    public static String getDateDetailForFigure3(long time) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 功能描述：获得当前时间 格式yyyyMMddhhmmss
     */
    public static String getDateDetailForFigure4() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * 将小时数转化为 HH:00 格式（小时数为个位时补一个0）
     */
    public static String getFormatTime(String hour) {
        if (TextUtils.isEmpty(hour)) {
            return "";
        }
        // Only values 0 to 9 get a leading zero: "7" gives "07:00", while 15 gives "15:00".
        int _hourTime = CharacterUtils.convertToInt(hour);
        String hours = _hourTime + ":" + "00";
        if (_hourTime >= 0 && _hourTime < 10) {
            hours = "0" + hours;
        }
        return hours;
    }

    /**
     * 将小时数转化为 HH:00 格式（小时数为个位时补一个0）
     */
    public static String getFormatTime(int hour) {
        // Same padding rule as the String overload, without any parsing.
        String hours = hour + ":" + "00";
        if (hour >= 0 && hour < 10) {
            hours = "0" + hours;
        }
        return hours;
    }

    /**
     * 获取当前时间是否在指定时间段内
     */
    public static boolean isCurrentInTimeScope(int starthour, int startminute, int endhour, int endminute) {
        long nowTime = System.currentTimeMillis();

        // All three Time objects start from the same instant, and start and end then overwrite
        // only hour and minute. Seconds and the date are therefore taken from the current moment.
        Time now = new Time();
        now.set(nowTime);

        Time startTime = new Time();
        startTime.set(nowTime);
        startTime.hour = starthour;
        startTime.minute = startminute;

        Time endTime = new Time();
        endTime.set(nowTime);
        endTime.hour = endhour;
        endTime.minute = endminute;
        boolean result = false;
        // Equal start and end also count as crossing midnight. In that case, every moment of the
        // day falls in one of the two checks below.
        if (!startTime.before(endTime)) {
            // 开始时间在结束时间以后，表示时间段跨越两天
            // 开始时间移到前一天，判断现在时间是否在前一天开始时间与结束时间之间
            startTime.set(startTime.toMillis(true) - DAY);
            if (!now.before(startTime) && !now.after(endTime)) {
                result = true;
            }
            // 现在时间不早于当天的开始时间
            Time startTimeToo = new Time();
            // Adding DAY back restores today's start. For a 22:00–06:00 range, 23:00 matches here,
            // 05:00 matched the check above and 12:00 matches neither.
            startTimeToo.set(startTime.toMillis(true) + DAY);
            if (!now.before(startTimeToo)) {
                result = true;
            }
        } else {
            // 在同一天内
            if (!now.before(startTime) && !now.after(endTime)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据秒数获取时分秒
     */
    public static String getHmsBySecond(long milliSecond) {
        // The argument is treated as seconds: 3725 gives "01:02:05", 125 gives "02:05" and 7 gives
        // "00:07". Hours are not capped.
        long hours = milliSecond / 3600;
        long minutes = milliSecond / 60;
        if (hours > 0) {
            long minute = milliSecond % 3600 / 60;
            long second = milliSecond % 60;
            return (hours < 10 ? "0" + hours : hours) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        } else if (minutes > 0) {
            long second = milliSecond % 60;
            return (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
        } else {
            return "00:" + (milliSecond < 10 ? "0" + milliSecond : milliSecond);
        }
    }
    public static String getMsBySecond(long milliSecond) {
        // The argument is treated as seconds, with minutes not capped, so 3725 gives "62:05".
        long minutes = milliSecond / 60;
        if (minutes > 0) {
            long second = milliSecond % 60;
            return (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
        } else {
            return "00:" + (milliSecond < 10 ? "0" + milliSecond : milliSecond);
        }
    }
    /**
     * 根据秒数获取时分秒
     */
    public static String getHmsBySecond2(long milliSecond) {
        // Always prints three fields: 125 gives "00:02:05" and 7 gives "00:00:07".
        long hours = milliSecond / 3600;
        long minutes = milliSecond / 60;
        if (hours > 0) {
            long minute = milliSecond % 3600 / 60;
            long second = milliSecond % 60;
            return (hours < 10 ? "0" + hours : hours) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        } else if (minutes > 0) {
            long second = milliSecond % 60;
            return "00:" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
        } else {
            return "00:00:" + (milliSecond < 10 ? "0" + milliSecond : milliSecond);
        }
    }

    /**
     * 判断当前服务器开始时间和结束时间跟当前用户设备时间 比较
     *
     * @param startTime 开始时间(秒)
     * @param endTime   结束时间(秒)
     */
    public static boolean isExp(String startTime, String endTime) {
        long currentTime = System.currentTimeMillis();
        // The range is half-open, [start, end), in epoch seconds converted to milliseconds.
        // Because && short-circuits, endTime is parsed only when the first test passes. Either
        // string can throw NumberFormatException.
        if (currentTime >= Long.parseLong(startTime) * 1000 && currentTime < Long.parseLong(endTime) * 1000) {
            return true;
        }
        return false;
    }

    public static String getImInterval(long timestamp) {
        // The timestamp is epoch seconds. The same Calendar is read for today's fields before
        // setTime replaces its instant, so the two reads must stay in this order.
        Date tmpd = new Date(timestamp * 1000);
        Calendar cd = Calendar.getInstance();
        int today = cd.get(Calendar.DAY_OF_YEAR);
        int year = cd.get(Calendar.YEAR);

        cd.setTime(tmpd);
        int tmpDay = cd.get(Calendar.DAY_OF_YEAR);
        int tmpYear = cd.get(Calendar.YEAR);

        String suffix = "";
        int dayz = today - tmpDay;
        int yearz = year - tmpYear;
        // Any different calendar year shows the full date, even when the timestamp is only one day
        // across a year boundary.
        if (yearz != 0) {
            suffix = getFormatTime(tmpd, "yyyy-MM-dd");
        } else { //同一年
            if (dayz == 0) {
                suffix = getFormatTime(tmpd, "HH:mm");
            } else {
                if (dayz == 1) {
                    suffix = "昨天";
                } else if (dayz == 2) {
                    suffix = "前天";
                } else {
                    // Same-year dates three or more days back, and any future date (negative day
                    // difference), show month and day.
                    suffix = getFormatTime(tmpd, "MM月dd日");
                }

            }
        }
        return suffix;
    }

    /**
     * 获取显示的生日
     *
     * @param birthday 显示的视图 StringBuilder接口
     * @param y        年份
     * @param m        月份
     * @param d        天数
     * @return StringBuilder
     */
    public static StringBuilder getShowBirthday(StringBuilder birthday,
                                                int y, int m, int d) {
        // The caller's builder is cleared and reused, and the same instance is returned. Month and
        // day are appended as given and padded below 10, so m=3, d=12 gives year, "-03-12".
        birthday.delete(0, birthday.length());
        birthday.append(y);
        birthday.append("-");
        if (m < 10) {
            birthday.append(0);
            birthday.append(m);
        } else {
            birthday.append(m);
        }

        birthday.append("-");

        if (d < 10) {
            birthday.append(0);
            birthday.append(d);
        } else {
            birthday.append(d);
        }

        return birthday;
    }

    /**
     * 两个日期相差的天数
     */
    public static int differentDays(Date date1, Date date2) {
        // The result counts calendar days, ignoring time of day, and is positive when date2 is
        // later. Both dates use the default zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)   //不同年
        {
            // A later date1 gives the negative of the distance counted from date2.
            if (year1 > year2) {
                return -differentDays(date2, date1);
            }
            int timeDistance = 0;
            // Adds each whole year from year1 up to year2 - 1 using the Gregorian leap rule, then
            // corrects with the day-of-year difference. For example, day 360 of a 365-day year and
            // day 5 of the next year give 365 + (5 - 360) = 10.
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else   //不是闰年
                {
                    timeDistance += 365;
                }
            }

            timeDistance += (day2 - day1);
            return timeDistance;
        } else    //同一年
        {
            // Every same-year call writes the difference to standard output.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    public static Date getCurrentDate(long millis){
        return new Date(millis);
    }

    /**
     * 记录当天日期标记 yyyy-MM-dd 到本地存储
     */
    public static void setDataMark(String save_key){
        // Stores today's local date as text. checkIsSameDay compares this value with the same
        // pattern to decide whether the mark is from today.
        LocalKVDataStore.put(save_key, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /**
     * 判断上次请求表标识的天数和当前天数是否相同
     * @return true: 已请求  false: 未请求
     */
    public static boolean checkIsSameDay(String save_key){
        // When the key has nothing stored, the fallback string is compared instead. The cast
        // throws ClassCastException if the store holds a non-String value under this key.
        String old_date = (String) LocalKVDataStore.get(save_key, "1979-01-01");
        String new_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return new_date.equals(old_date);
    }

    /**
     * 上个月当前时间毫秒数
     */
    public static long lastMonthMillisecond(){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        // A lenient Calendar normalises the month, so January minus one becomes December of the
        // previous year. A day of month missing from the earlier month carries forward into the
        // following month.
        mCalendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH) - 1);
        return mCalendar.getTimeInMillis();
    }
}
