/*
 * Converts between millisecond timestamps, calendar days and display strings. It does
 * fixed-pattern formatting and parsing through shared SimpleDateFormat fields, builds relative
 * labels such as minutes or days ago, and computes an age in whole years from a birth date. All of
 * these use the device's default time zone and locale, and each relative label is measured against
 * the current clock at the time of the call.
 */
package cn.ixvonex.moment.component.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared by the format methods; one instance per pattern is reused across all calls.
     */
    private static SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getCurrentFullFormat() {
        return fullFormat.format(System.currentTimeMillis());
    }

    /**
     * Parses a yyyy-MM-dd string to midnight of that day; on a parse error the current time is
     * returned instead.
     */
    public static long getStringToDate(String time) {
        long date = new Date().getTime();
        try {
            date = ymdFormat.parse(time).getTime();
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getFullFormat(long timeStamp) {
        return fullFormat.format(timeStamp);
    }

    private static SimpleDateFormat ymdhmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String getCurrentYMDHMFormat() {
        return getYMDHMFormat(System.currentTimeMillis());
    }

    public static String getYMDHMFormat(long timeStamp) {
        return ymdhmFormat.format(timeStamp);
    }

    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String getCurrentYMDFormat() {
        return getYMDFormat(System.currentTimeMillis());
    }

    public static String getYMDFormat(long timeStamp) {
        return ymdFormat.format(timeStamp);
    }

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    public static String getSimpleDate(long timeStamp) {
        return format.format(timeStamp);
    }

    private static SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd");

    public static String getYMDFormat(String date) {
        return ymdFormat.format(new Date(date).getTime());
    }

    public static String getYMDFormatwithDot(long timeStamp) {
        return format1.format(timeStamp);
    }

    /**
     * Works in whole seconds; a month counts as 30 days and a year as 360, and a future timestamp
     * gets the same label as under a minute. Example: 90000 seconds ago gives 90000/3600/24 = 1,
     * so 1天前.
     */
    public static String getMomentAgo(long timeStamp){
        long date = System.currentTimeMillis()/1000;
        long time = date - timeStamp/1000;
        if(time<60&&time>=0){
            return "刚刚";
        }else if(time>=60&&time<60*60){
            return time/60+"分钟前";
        }else if(time>=60*60&&time<60*60*24){
            return time/3600+"小时前";
        }else if(time>=60*60*24&&time<60*60*24*30){
            return time/3600/24+"天前";
        }else if(time>=60*60*24*30&&time<60*60*24*30*12){
            return time/3600/24/30 + "个月前";
        }else if(time>=60*60*24*30*12){
            return time/3600/24/30/12+"年前";
        }else{
            return "刚刚";
        }
    }

    /**
     * Returns midnight today moved by count days, so 0 is the start of today and -1 the start of
     * yesterday.
     */
    public static Calendar getCalendar(int count) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.add(Calendar.DATE, count);
        return mCalendar;
    }

    /**
     * A zero date skips all relative labels and formats the epoch day. The first three checks use
     * elapsed time, so 昨天 and 前天 apply only to dates more than 24 hours old; the day checks use
     * strict bounds, so a date exactly at midnight falls through to yyyy-MM-dd.
     */
    public static String getDynamicDate(long date) {
        if (0 != date) {
            Calendar today = getCalendar(0);
            Calendar yesterday = getCalendar(-1);
            Calendar beforeyesterday = getCalendar(-2);
            long timeDifference = System.currentTimeMillis() - date;
            if (timeDifference < 1000 * 60) {
                return "刚刚";
            } else if (timeDifference < 1000 * 60 * 60) {
                timeDifference = timeDifference / 1000 / 60;
                return timeDifference + "分钟前";
            } else if (timeDifference < 1000 * 60 * 60 * 24) {
                timeDifference = timeDifference / 60 / 60 / 1000;
                return timeDifference + "小时前";
            } else if (date > yesterday.getTimeInMillis() && date < today.getTimeInMillis()) {
                return "昨天";
            } else if (date > beforeyesterday.getTimeInMillis() && date < yesterday.getTimeInMillis()) {
                return "前天";
            }

        }
        return getYMDFormat(date);

    }


    /**
     * Returns 0 for an empty or unparseable string, or for a birth date after now. Otherwise the
     * year difference drops by one while this year's birthday is still ahead: born on June 15 and
     * checked on June 14 twenty-four years later, 24 becomes 23.
     */
    public static int getAge(String birthDay) {
        int age = 0;
        if (!TextUtils.isEmpty(birthDay)) {
            Calendar cal = Calendar.getInstance();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(birthDay);
                if (!cal.getTime().before(date)) {
                    int yearNow = cal.get(Calendar.YEAR);
                    int monthNow = cal.get(Calendar.MONTH);
                    int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

                    cal.setTime(date);
                    int yearBirth = cal.get(Calendar.YEAR);
                    int monthBirth = cal.get(Calendar.MONTH);
                    int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

                    age = yearNow - yearBirth;

                    if (monthNow <= monthBirth) {
                        if (monthNow == monthBirth) {
                            // monthNow==monthBirth
                            if (dayOfMonthNow < dayOfMonthBirth) {
                                age--;
                            }
                        } else {
                            // monthNow<monthBirth
                            age--;
                        }
                    }
                }
            } catch (ParseException e) {
            }

        }
        return age;
    }

}
