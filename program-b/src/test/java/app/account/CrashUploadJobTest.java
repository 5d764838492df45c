package app.account;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galsania.stubs.rest.PersonalApi;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.crash.CrashReporter;
import app.crash.JavaCrashHandler;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * Crash reporting, under the program's Application, which installs the crash handlers: an
 * uncaught exception is written to the crash folder (thread name and stack); at the next start the
 * launcher's launch manager uploads what the handlers left to the platform's error/uploaderror — a
 * Java crash log SM2-encrypted through the "sm" provider, a native crash file as it is — and deletes
 * each file once the platform has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadJobTest {

    @After
    public void restore() {
        // the reporter and the default handler are one per process: the next test's Application installs its own
        Thread.setDefaultUncaughtExceptionHandler(JavaCrashHandler.previousHandler);
        CrashReporter.instance = null;
        SsoClient.releaseInstance();
    }

    @Test
    public void aCrashIsWrittenAndUploadedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter reporter = CrashReporter.getInstance();
        if (reporter.application != app) {
            // an earlier test's Application made this process's reporter: this one's, as at a fresh start
            Thread.setDefaultUncaughtExceptionHandler(JavaCrashHandler.previousHandler);
            CrashReporter.instance = null;
            reporter = CrashReporter.getInstance();
            reporter.init(app);
        }
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof JavaCrashHandler);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the crash upload"));
        String text = "";
        for (File file : reporter.getJavaCrashFiles()) {
            String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            text = log.contains("boom in the crash upload") ? log : text;
        }
        assertTrue(text, text.startsWith("thread: " + Thread.currentThread().getName()));
        File nativeDir = new File(app.getCacheDir(), "epoint_native_crash");
        nativeDir.mkdirs();
        Files.write(new File(nativeDir, "tombstone_01").toPath(),
                "signal 11 (SIGSEGV) in libdemo.so".getBytes(StandardCharsets.UTF_8));

        // the next start, logged out: the launcher to its first page
        ProgramConfig.sharedServer();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        SsoClient.releaseInstance();
        Pages.fromLauncher();
        for (int i = 0; i < 20 && !(reporter.getJavaCrashFiles().isEmpty() && reporter.getNativeCrashFiles().isEmpty()); i++) {
            Pages.idle();
        }
        List<String> received = PersonalApi.errors();
        assertTrue(received.toString(), received.stream().anyMatch(log -> log.contains("java.lang.IllegalStateException: boom in the crash upload")));
        assertTrue(received.toString(), received.contains("signal 11 (SIGSEGV) in libdemo.so"));
        assertTrue(reporter.getJavaCrashFiles().isEmpty());
        assertTrue(reporter.getNativeCrashFiles().isEmpty());
    }
}
