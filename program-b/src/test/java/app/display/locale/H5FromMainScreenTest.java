package app.display.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChoosedActivity;
import com.quaralia.ui.widget.previewimage.PhotoPagerActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import filechoose.ui.FileChooserPage;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.common.util.PermissionUtils;
import app.filechoose.FileCategoryFragment;
import app.common2.StorageDirs;
import app.launcher.AppletLauncher;
import app.network.ApiClient;
import app.service2.ServiceLocator;
import app.toolbar.ECWebFragment;
import sso.auth.SsoClient;

/**
 * From the start: 协同办公 on the workbench's app grid (tapped), an application whose entrance is a
 * mini-program (h5://oa); the EC container fetches the
 * package from the stand-in, loads its local index page, and a call the page makes through the bridge
 * (the WebView's prompt) is answered to the page's callback. The page's io.selectFile opens the file
 * chooser; a file tapped there shows the 已选 bar (it opens the chosen files' page), and 确定 hands it to the page. The page's
 * util.prevImage opens the program's image pager at the given picture.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FromMainScreenTest {

    @After
    public void logOut() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void anAppletEntranceOnTheMainScreenOpensInTheEcContainerAndAnswersItsBridgeCalls() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        AppletLauncher.Companion.setCachedPlatformUrl(server.platformRestUrl());
        // the applet client is built once per process, with the server of the test that first used it
        java.lang.reflect.Field api = ApiClient.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(null, null);
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the workbench's app grid: 协同办公 is a mini-program application (h5://oa)
        await(() -> Pages.shownText(main.getWindow().getDecorView(), "协同办公"));
        Pages.tap(main.getWindow().getDecorView(), "协同办公");
        Intent next = Pages.next();
        assertNotNull("the entrance opened no page", next);
        assertEquals("com.quaralia.ec.view.ECWebActivity", next.getComponent().getClassName());

        FragmentActivity page = (FragmentActivity) Pages.open(next).get();
        ECWebFragment web = await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof ECWebFragment) return (ECWebFragment) f;
            }
            return null;
        });
        ShadowWebView webView = shadowOf(web.wvContainer);
        await(() -> webView.getLastLoadedUrl() != null && webView.getLastLoadedUrl().contains("oa/1.0.0/index.html")
                ? Boolean.TRUE : null);

        webView.getWebChromeClient().onJsPrompt(web.wvContainer, webView.getLastLoadedUrl(),
                "EpointJSBridge://runtime:3001/clipboard?{\"text\":\"来自小程序\"}", "", new JsPromptResult(r -> { }));
        String answer = await(() -> {
            String js = webView.getLastEvaluatedJavascript();
            return js != null && js.contains("\"responseId\":\"3001\"") ? js : null;
        });
        assertTrue(answer, answer.contains("\"code\":1"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("来自小程序", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // io.selectFile opens the file chooser (storage allowed: the app's files); a file tapped shows the
        // 已选 bar, which opens the chosen files' page; 确定 hands the file to the page's callback
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.STORAGE_PERMISSION);
        File dir = new File(StorageDirs.getDefaultAttachDir());
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File doc = new File(dir, "notes.docx");
        Files.write(doc.toPath(), "notes".getBytes());
        webView.getWebChromeClient().onJsPrompt(web.wvContainer, webView.getLastLoadedUrl(),
                "EpointJSBridge://io:3002/selectFile?{\"multi\":1}", "", new JsPromptResult(r -> { }));
        Intent chooser = await(() -> shadowOf(page).peekNextStartedActivityForResult() == null ? null
                : shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals(FileChoose2Activity.class.getName(), chooser.getComponent().getClassName());
        FileChoose2Activity choose = (FileChoose2Activity) Pages.open(chooser).get();
        // the app's files, 全部: the file's row
        FileChooserPage all = (FileChooserPage) ((FileCategoryFragment) choose.fragments.get(
                choose.viewPager.getCurrentItem())).pageList.get(0);
        Pages.tapAt(all.recyclerView.findViewHolderForAdapterPosition(all.getAdapter().files.indexOf(doc)).itemView);
        assertEquals("已选择1个，共5B", choose.selectedText.getText().toString());
        Pages.tapAt(choose.selectedText);
        assertEquals(FileChoosedActivity.class.getName(), Pages.next().getComponent().getClassName());
        Pages.tap(choose.getWindow().getDecorView(), "确定");
        assertTrue(choose.isFinishing());
        shadowOf(page).receiveResult(chooser, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        String files = await(() -> {
            String js = webView.getLastEvaluatedJavascript();
            return js != null && js.contains("\"responseId\":\"3002\"") ? js : null;
        });
        assertTrue(files, files.contains(doc.getAbsolutePath()));

        // util.prevImage shows the page's pictures in the program's own image pager (no file:// URI
        // handed to another app)
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // the pages started before, already followed
        }
        // FileProvider keeps the folders of the first Application of the JVM (each test has its own)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File photo = new File(dir, "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        webView.getWebChromeClient().onJsPrompt(web.wvContainer, webView.getLastLoadedUrl(),
                "EpointJSBridge://util:3003/prevImage?{\"selectedPhotos\":[\"" + photo.getAbsolutePath()
                        + "\",\"" + doc.getAbsolutePath() + "\"],\"index\":1}", "", new JsPromptResult(r -> { }));
        Intent preview = await(() -> shadowOf(page).peekNextStartedActivityForResult() == null ? null
                : shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPagerActivity pager = (PhotoPagerActivity) Pages.open(preview).get();
        assertEquals(2, pager.pagerFragment.getViewPager().getAdapter().getCount());
        assertEquals(1, pager.pagerFragment.getViewPager().getCurrentItem());
    }
}
