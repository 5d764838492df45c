/*
 * Appends timestamped lines to one log file per day. logDaily names the file after today's date
 * inside the given directory, creating the directory if it is absent. writeLine appends a single
 * CRLF-terminated line.
 */
package app.util.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 将日志写入文件
 */

public class FileLogger {

    /***
     * 将日志记录在按天分隔的日志文件中
     */
    public static void logDaily(String logDir, String msg) throws FileNotFoundException {

        // One Date feeds both the file name and the line's time, so a line's time and its file's
        // day never disagree.
        Date nowDate = new Date();
        String todayString = DateFormatter.format3(nowDate, "yyyy-MM-dd");

        String fileName = todayString + ".log";

        File dir = new File(logDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        logDir += "/";

        String line = DateFormatter.format3(nowDate, "HH:mm:ss") + " - " + msg;

        writeLine(logDir + fileName, line);

    }


    /***
     * 往文件里写入一行日志内容
     */
    public static void writeLine(String fileName, String text) throws FileNotFoundException {

        PrintWriter logWriter = new PrintWriter(
                new BufferedOutputStream(
                        new FileOutputStream(fileName, true)
                ));
        logWriter.write(text);
        logWriter.write("\r\n");

        // Closing flushes the buffered text to the file. PrintWriter does not throw on write
        // errors, so only a failure to open the file reaches the caller.
        logWriter.close();

    }

}
