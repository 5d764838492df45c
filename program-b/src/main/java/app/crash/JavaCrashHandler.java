/*
 * Records uncaught Java exceptions to text files and then passes them on. install remembers the
 * crash directory and whatever default handler was set before, then makes a new instance the
 * process-wide default. On a crash, uncaughtException writes one file and forwards the same thread
 * and throwable to that earlier handler.
 */
package app.crash;

import java.io.File;
import java.lang.Thread.UncaughtExceptionHandler;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Java异常处理器
 * <p>
 * 实现未捕获异常处理接口，负责捕获Java层面的异常，
 * 并将异常信息保存到本地文件中。
 * 
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 保存之前的默认异常处理器
     */
    public static UncaughtExceptionHandler previousHandler;

    public static String crashDir;

    /**
     * 安装Java异常处理器
     * <p>
     * 保存之前的默认异常处理器，并设置当前处理器为新的
     * 默认异常处理器，同时记录异常日志保存目录。
     * 
     * @param path 异常日志保存目录路径
     */
    public static void install(String path) {
        crashDir = path;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        UncaughtExceptionHandler exceptionHandler = new JavaCrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        File crashFolder = new File(crashDir);
        if (!crashFolder.exists()) {
            crashFolder.mkdirs();
        }
        //当前时间戳作为文件名
        Long timestamp = System.currentTimeMillis();

        // Each crash gets its own file named by epoch milliseconds plus .txt. Its first line is
        // the thread name and the rest is the stack trace.
        File crashFile = new File(crashFolder, timestamp + ".txt");
        try {
            PrintWriter fos = new PrintWriter(new FileWriter(crashFile));
            fos.println("thread: " + thread.getName());
            throwable.printStackTrace(fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the earlier handler still receives the crash when writing
            // the file throws an IOException.
            if (previousHandler != null)
                previousHandler.uncaughtException(thread, throwable);
        }


    }
}
