/*
 * Formats a date with a caller-given pattern and returns null for a null date. A new formatter is
 * made for each call, so the non-thread-safe SimpleDateFormat is never shared.
 */
package app.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用SimpleDateFormat格式化日志时间
 */
public class DateFormatter {

    public static String format3(Date date, String format)
    {
        if (date != null)
        {

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);

        }
        return null;

    }

}
