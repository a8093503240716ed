/*
 * Converts between Date, Calendar and strings of the form "yyyy-MM-dd HH:mm:ss.SSS", and renders
 * durations, ages, day spans and weekday names in Chinese. Formatting always builds the full
 * timestamp string from a Calendar first, then cuts out the parts chosen by the type code. Parsing
 * picks a SimpleDateFormat pattern from the shape of the input. The parse methods return null for
 * empty or unparseable input, while the string formatter returns an error message instead of
 * throwing.
 */
package com.yy.util.date;

import com.yy.util.number.NumberUtil;
import com.yy.util.string.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    public static Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c;
    }

    public static Calendar getCalendar(Date d) {
        // A null date means the current time.
        if (d == null) {
            d = new Date();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    /**
     * Expects "yyyy-MM-dd", optionally followed by " HH:mm:ss" or " HH:mm:ss.SSS". A missing part
     * throws an index exception, and a non-number throws NumberFormatException.
     */
    public static Calendar getCalendar(String d) {
        String[] dateTime = d.split(" "), date = dateTime[0].split("-");
        Calendar c = Calendar.getInstance();
        // clear() resets every field, so a date-only string gives midnight with 0 ms rather than
        // keeping the current time of day.
        c.clear();
        // Calendar months start at 0, so "2008-08-08" sets month 7.
        c.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        if (dateTime.length > 1) {
            // Seconds are required once a time is present, so "20:08" throws at time[2].
            String[] time = dateTime[1].split(":"), seconds = time[2].split("\\.");
            c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
            c.set(Calendar.MINUTE, Integer.valueOf(time[1]));
            c.set(Calendar.SECOND, Integer.valueOf(seconds[0]));
            if (seconds.length > 1) {
                // The fraction digits are read as a whole number of milliseconds, for example
                // ".888" gives 888.
                c.set(Calendar.MILLISECOND, Integer.valueOf(seconds[1]));
            }
        }
        return c;
    }

    /**
     * 获取当前时间
     * @param type 类型
     *
     * 类型以及得到的时间格式：
     * 0：2008-08-08 20:08:08.888
     * 1：2008-08-08 20:08:08
     * 2：2008-08-08
     * 3：08-08
     * 4：20:08:08
     * 5：20:08
     * 6：08-08 20:08
     *
     * @return
     */
    public static String get(int type) {
        return format(getCalendar(), type);
    }

    /**
     *
     * @param d
     * @param type
     * @return
     */
    public static String format(Date d, int type) {
        return format(getCalendar(d), type);
    }

    /**
     *
     * @param c
     * @param type
     * @return
     */
    public static String format(Calendar c, int type) {
        // Assembles the complete timestamp with the separators that format(String, int) splits on:
        // dashes, a space, colons and a dot. The month is shifted by +1 because Calendar months
        // start at 0.
        StringBuffer r = new StringBuffer();
        r.append(NumberUtil.intFixed(c.get(Calendar.YEAR), 4)).append("-");
        r.append(NumberUtil.intFixed(c.get(Calendar.MONTH) + 1, 2)).append("-");
        r.append(NumberUtil.intFixed(c.get(Calendar.DATE), 2)).append(" ");
        r.append(NumberUtil.intFixed(c.get(Calendar.HOUR_OF_DAY), 2)).append(":");
        r.append(NumberUtil.intFixed(c.get(Calendar.MINUTE), 2)).append(":");
        r.append(NumberUtil.intFixed(c.get(Calendar.SECOND), 2)).append(".");
        r.append(NumberUtil.intFixed(c.get(Calendar.MILLISECOND), 3));
        return format(r.toString(), type);
    }

    /**
     *
     * @param dateTime
     * @param type
     * @return
     */
    public static String format(String dateTime, int type) {
        try {
            String r = "";
            String[] dateTime_ = dateTime.split(" ");
            if (dateTime_.length < 2) {
                // The message is returned as the result rather than thrown.
                return "Please input a right dateTime!";
            }
            String[] date = dateTime_[0].split("-"), time = dateTime_[1].split(":");
            // The seconds are cut to two characters, so "08.888" becomes "08"; type 0 uses time[2]
            // whole and keeps the fraction.
            String year = date[0], month = date[1], day = date[2], hour = time[0], minute = time[1], second = time[2].substring(0, 2);
            if (!dateTime.equals("")) {
                switch (type) {
                    case 0:
                        r = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + time[2];
                        break;
                    case 1:
                        r = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                        break;
                    case 2:
                        r = year + "-" + month + "-" + day;
                        break;
                    case 3:
                        r = month + "-" + day;
                        break;
                    case 4:
                        r = hour + ":" + minute + ":" + second;
                        break;
                    case 5:
                        r = hour + ":" + minute;
                        break;
                    case 6:
                        r = month + "-" + day + " " + hour + ":" + minute;
                        break;
                    // An unknown type code yields "".
                    default:
                        break;
                }
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while splitting, such as a missing part or seconds shorter than two
            // characters, becomes the returned text.
            return e.getMessage();
        }
    }

    /**
     * 将秒数转换为天时分秒样式
     * @param seconds
     * @return
     */
    public static String format(int seconds) {
        // Units with a zero count are left out, while seconds always appear. For example, 90061
        // gives 1天1时1分1秒 and 3600 gives 1时0秒. A negative input skips every branch, so -5 gives
        // -5秒.
        String r = "";
        if (seconds != 0) {
            int day = 60 * 60 * 24, hour = 60 * 60, minute = 60;
            if (seconds >= day) {
                r += (seconds / day) + "天";
                seconds -= (seconds / day) * day;
            }
            if (seconds >= hour) {
                r += (seconds / hour) + "时";
                seconds -= (seconds / hour) * hour;
            }
            if (seconds >= minute) {
                r += (seconds / minute) + "分";
                seconds -= (seconds / minute) * minute;
            }
            r += seconds + "秒";
        } else {
            r = "0秒";
        }
        return r;
    }

    /**
     * 计算年龄
     * @param birthday
     * @return
     */
    public static int calculateAge(int birthday) {
        // Accepts either a full year or an offset from 1900: 1990 becomes 90, so both 1990 and 90
        // give the current year minus 1990. Only years are compared, not months or days.
        if (birthday > 1900) {
            birthday = birthday - 1900;
        }
        Calendar c = DateUtil.getCalendar();
        int r = c.get(Calendar.YEAR) - 1900 - birthday;
        return r;
    }

    /**
     * 计算从某一时间到当前时间间隔的天数,返回例如101年零154天
     * @param date
     * @return
     */
    public static String calculateDay(Date date) {
        return calculateDay(date, new Date());
    }

    /**
     * 计算相距多少天
     * @param date
     * @param since
     * @return
     */
    public static String calculateDay(Date date, Date since) {
        // Both instants are turned into fractional days since the epoch, and the difference is
        // rounded by adding 0.5 and truncating, so 1.6 days gives 2. Years count as 365 days, so
        // 400 days gives 1年零35天.
        double dayMilsecond = 24 * 60 * 60 * 1000;
        double dateTime = date.getTime() / dayMilsecond;
        double sinceTime = since.getTime() / dayMilsecond;
        int offset = (int)(sinceTime - dateTime + 0.5);
        final int DAYS_OF_YEAR = 365;
        String day = "";
        if (offset >= DAYS_OF_YEAR) {
            day = (offset / DAYS_OF_YEAR) + "年零" + (offset % DAYS_OF_YEAR) + "天";
        } else {
            day = offset + "天";
        }
        return day;
    }

    /**
     * 根据Calendar.get(Calendar.DAY_OF_WEEK)返回星期几
     * @param weekDay  Calendar.get(Calendar.DAY_OF_WEEK)
     * @return
     */
    public static String week(int weekDay, int monday) {
        // monday is the DAY_OF_WEEK value treated as Monday, for example Calendar.MONDAY, which is
        // 2. Java's % keeps the sign, so SUNDAY (1) gives -1 and falls to the default 日, while
        // SATURDAY (7) gives 5, which is 六.
        int week = (weekDay - monday) % 7;
        String weekString = "星期";
        switch (week) {
            case 0: weekString += "一"; break;
            case 1: weekString += "二"; break;
            case 2: weekString += "三"; break;
            case 3: weekString += "四"; break;
            case 4: weekString += "五"; break;
            case 5: weekString += "六"; break;
            default: weekString += "日";
        }
        return weekString;
    }

    /**
     * 字符转时间
     * @param date
     * @return
     */
    public static Date parse(String date) {
        // A space selects the full datetime pattern, a dash the date pattern and a colon the time
        // pattern. Any other string, an empty one, or a datetime without seconds that fails to
        // parse gives null.
        if (!StringUtil.isEmpty(date)) {
            String[] dateArr = date.split(" ");
            if (dateArr.length > 1) {
                return parseDatetime(date);
            } else if (date.indexOf("-") > -1) {
                return parseDate(date);
            } else if (date.indexOf(":") > -1) {
                return parseTime(date);
            }
        }
        return null;
    }

    /**
     * 字符转时间
     * @param date
     * @param pattern
     * @return
     */
    public static Date parse(String date, String pattern) {
        try {
            //注意format的格式要与日期String的格式相匹配;
            DateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.parse(date);
        } catch (Exception e) {
            // Any parse failure, including one caused by a bad pattern, returns null.
            return null;
        }
    }

    /**
     * 字符转时间
     * @param date
     * @return
     */
    public static Date parseDate(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * 字符转时间
     * @param time
     * @return
     */
    public static Date parseTime(String time) {
        return parse(time, "HH:mm:ss");
    }

    /**
     * 字符转时间
     * @param datetime
     * @return
     */
    public static Date parseDatetime(String datetime) {
        return parse(datetime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 字符转时间
     * @param date
     * @return
     */
    public static Date parseDatetime(Object date) {
    	if(date != null) {
	    	// A Long is taken as epoch milliseconds. Every other type goes through toString and
	    	// parse(String), so an Integer, having no dash or colon, yields null.
	    	if(date instanceof Date) {
	    		return (Date)date;
	    	} else if(date instanceof Long) {
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.setTimeInMillis((long)date);
		    	return calendar.getTime();
	    	} else {
	    		return parse(date.toString());
	    	}
    	} else {
    		return null;
    	}
    }
}
