/*
 * Date formatting and parsing helpers, plus friendlyDate. friendlyDate shortens a "yyyy-MM-dd
 * HH:mm:ss" string by comparing its date part with today and with the two prior days, which
 * previousDay computes.
 */
package app.common2;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null date gives "" instead of an exception, and each call builds a new formatter.
     */
    public static String format2(Date date, String pattern) {
        String result = "";
        if (date != null) {
            SimpleDateFormat sFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            result = sFormat.format(date);
        }
        return result;
    }

    public static String format(Date date, String pattern) {
        return format2(date, pattern);
    }

    public static Date parse(String str_date, String pattern) {
        // Text that does not match the pattern is logged and null is returned, so callers must
        // check for null.
        DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = null;
        try {
            date = format.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String now() {
        return format2(new Date(), DATE_PATTERN);
    }

    /**
     * 格式举例：
     * 2018-08-01 18:01
     * 今天：时:分
     * 昨天：昨天
     * 前天：前天
     * 其他：日期（年-月-日）
     */
    public static String friendlyDate(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }

        // The date part must be in yyyy-MM-dd form to match today. A time longer than five
        // characters loses its last ":" field, so "18:01:30" becomes "18:01". A date with no time
        // part returns "" when it is today.
        String[] dateTimes = datetime.split(" ");

        String strDate = dateTimes[0];
        String strTime = dateTimes.length > 1 ? dateTimes[1] : "";
        if (strTime.length() > 5) {
            strTime = strTime.substring(0, strTime.lastIndexOf(":"));
        }
        String today = now().split(" ")[0];
        String yesterday = previousDay(today);
        String theDayBeforeYesterday = previousDay(yesterday);
        if (strDate.equals(today)) {
            return strTime;
        } else if (yesterday.equals(strDate)) {
            return "昨天";
        } else if (theDayBeforeYesterday.equals(strDate)) {
            return "前天";
        } else {
            return strDate;
        }
    }

    /**
     * 计算传入日期的前一天
     * param date:yyyy-MM-dd
     */
    public static String previousDay(String date) {
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            dt = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        rightNow.setTime(dt);
        // Calendar is lenient by default, so subtracting one from day 1 rolls back to the last day
        // of the previous month.
        rightNow.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH) - 1);
        Date dt1 = rightNow.getTime();
        String previousDate = fmt.format(dt1);

        return previousDate;
    }
}
