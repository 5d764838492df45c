/*
 * Sets up crash capture for one Application and lists the crash files it leaves behind. init
 * stores the Application once, then installs the native handler and the Java handler, each after
 * making its own directory under the app cache dir; the two getter methods later read those same
 * directories. Every method other than getInstance and init reads the application field, so init
 * must run first.
 */
package app.crash;

import android.app.Application;

import com.quaralia.crashcatch.NativeCrash;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 崩溃上报类
 * <p>
 * 负责初始化崩溃监控系统，收集Java层面和Native层面的崩溃信息，
 * 并提供获取崩溃日志文件的方法。
 * 
 */
public class CrashReporter {

    public static CrashReporter instance;
    public Application application;


    /**
     * 获取CrashReporter单例实例
     * <p>
     * 使用单例模式确保应用中只有一个CrashReporter实例
     * 
     * @return CrashReporter的单例实例
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }


    /**
     * 获取Java崩溃日志文件列表
     * <p>
     * 检查Java崩溃日志目录是否存在，如果存在则返回该目录下
     * 的所有文件，否则返回null。
     * 
     * @return Java崩溃日志文件列表，如果目录不存在则返回null
     */
    public List<File> getJavaCrashFiles() {
        // Uses the same cache subdirectory that installJavaHandler creates; returns null, not an
        // empty list, when that path is missing or is a plain file.
        File javaExceptionFile = new File(application.getCacheDir(), "epoint_java_crash");
        if (javaExceptionFile.exists() && javaExceptionFile.isDirectory()) {
            File[] fs = javaExceptionFile.listFiles();
            return Arrays.asList(fs);
        }
        return null;
    }


    /**
     * 获取Native崩溃日志文件列表
     * <p>
     * 检查Native崩溃日志目录是否存在，如果存在则返回该目录下
     * 的所有文件，否则返回null。
     * 
     * @return Native崩溃日志文件列表，如果目录不存在则返回null
     */
    public List<File> getNativeCrashFiles() {

        File nativeExceptionFile = new File(application.getCacheDir(), "epoint_native_crash");
        if (nativeExceptionFile.exists() && nativeExceptionFile.isDirectory()) {
            File[] fs = nativeExceptionFile.listFiles();
            return Arrays.asList(fs);
        }
        return null;
    }


    /**
     * 初始化崩溃监控系统
     * <p>
     * 保存应用实例并安装Native和Java崩溃处理器，只有在首次调用时才会执行初始化操作。
     * 
     * @param app 应用实例
     */
    public void init(Application app) {
        // The null check turns later calls into no-ops, so a second Application or a repeated init
        // neither replaces the stored one nor installs the handlers twice.
        if (application == null) {
            application = app;
            installNativeHandler();
            installJavaHandler();
        }

    }

    /**
     * 安装Java崩溃处理器
     * <p>
     * 创建Java崩溃日志目录（如果不存在），并安装Java层面的崩溃处理器，用于捕获Java异常。
     */
    public final void installJavaHandler() {
        File file = new File(application.getCacheDir(), "epoint_java_crash");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The Java handler gets the absolute path and writes each crash file into it.
        JavaCrashHandler.install(file.getAbsolutePath());

    }

    /**
     * 安装Native崩溃处理器
     * <p>
     * 创建Native崩溃日志目录（如果不存在），并安装Native层面的崩溃处理器，用于捕获Native异常。
     */
    public final void installNativeHandler() {
        File file = new File(application.getCacheDir(), "epoint_native_crash");
        if (!file.exists()) {
            file.mkdirs();
        }

        NativeCrash.initNativeCrash(file.getAbsolutePath());
    }

}
