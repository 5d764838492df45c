package app.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.common.AppContext;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.crash.CrashReporter;
import app.crypto.bridge.SmActionRegistry;
import app.service2.ServiceLocator;

/**
 * J48 (crash reporting): at the next start the launch manager uploads what the crash handlers left
 * to the platform's error/uploaderror — a Java crash log SM2-encrypted through the "sm" provider, a
 * native crash file as it is — and deletes each file once the platform has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class CrashUploadJobTest {

    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashLogsAreUploadedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.application = app;
        try (RestServer server = RestServer.start(0)) {
            ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
            ConfigStore.instance.putString("sm2-public-key", server.sm2PublicKey());
            ComponentManager.getInstance().registerComponent("sm", "provider", new SmActionRegistry());

            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
            reporter.installJavaHandler();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom in J48 upload"));
            File nativeDir = new File(app.getCacheDir(), "epoint_native_crash");
            nativeDir.mkdirs();
            Files.write(new File(nativeDir, "tombstone_01").toPath(),
                    "signal 11 (SIGSEGV) in libdemo.so".getBytes(StandardCharsets.UTF_8));

            new LaunchManager().hideLaunch();
            for (int i = 0; i < 500 && !(reporter.getJavaCrashFiles().isEmpty() && reporter.getNativeCrashFiles().isEmpty()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<String> received = PersonalApi.errors();
        assertTrue(received.toString(), received.stream().anyMatch(log -> log.contains("java.lang.IllegalStateException: boom in J48 upload")));
        assertTrue(received.toString(), received.contains("signal 11 (SIGSEGV) in libdemo.so"));
        assertTrue(reporter.getJavaCrashFiles().isEmpty());
        assertTrue(reporter.getNativeCrashFiles().isEmpty());
    }
}
