package app.ejs.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.epointhandwrite.EpointSignMenuActivity;
import com.quaralia.epointhandwrite.EpointSignPadActivity;
import com.quaralia.epointhandwrite.util.SignPad;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.widget.previewimage.PhotoPagerActivity;
import com.quaralia.valvirio.AppApplication;
import com.quaralia.valvirio.Pages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.common.ConfigStore;
import app.common.util.PermissionUtils;
import app.common2.StorageDirs;
import app.component.manager.ComponentManager;
import app.filechoose.FileCategoryFragment;
import app.storage.KeyValueStore;
import app.ui.popup.ActionSheet;
import filechoose.ui.FileChooserPage;
import filechoose.ui.FileListAdapter;

/**
 * Page tools from their caller, an EJS page (opened through the ejs plugin's openNewPage, as the
 * program opens one): io.selectFile opens the file chooser, whose app-files tab sorts the attachment
 * folder by kind, and the files confirmed there come back to the page's callback (or, from a file
 * input of the page, to the WebView's file callback); util.invokePluginApi opens the signature pad
 * (epointhandwrite.provider.openNewPage, goHandWritePage), and the path of the signature saved there
 * comes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageToolsJobTest {

    /** The start parameters' setting this test replaces, put back after it. */
    private String authorizeDomains;

    @org.junit.After
    public void putBackAuthorizeDomains() {
        ConfigStore.instance.putString("ejs-authorize-domains", authorizeDomains);
    }

    private static final String PAGE = "http://localhost/ejs/form.html";

    private EJSWebLoader loader;
    private EJSWebView webView;

    @Before
    public void openPage() {
        Application app = RuntimeEnvironment.getApplication();
        ((AppApplication) app).loadProviders();
        // FileProvider keeps the folders of the first Application of the JVM (each test has its own)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        authorizeDomains = ConfigStore.instance.getString("ejs-authorize-domains");
        ConfigStore.instance.putString("ejs-authorize-domains", "localhost");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", PAGE);
        ComponentManager.getInstance().callActionByName(app, "ejs.provider.openNewPage", params, null);
        loader = Robolectric.buildActivity(EJSWebLoader.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        webView = loader.webFragment.getWebView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's call as the WebView hands it over; returns the page it opened for a result. */
    private ShadowActivity.IntentForResult call(String module, String port, String method, JSONObject params) {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onJsPrompt(webView, webView.getUrl(),
                "EpointJSBridge://" + module + ":" + port + "/" + method + "?" + params, "",
                new JsPromptResult(result -> { }));
        idle();
        return shadowOf(loader).getNextStartedActivityForResult();
    }

    /** The last answer the container sent back to the page's script. */
    private JSONObject answer() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:JSBridge._handleMessageFromNative(";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }

    private static FileListAdapter tab(FileCategoryFragment fragment, int index) {
        return ((FileChooserPage) fragment.pageList.get(index)).getAdapter();
    }

    /** The page's io.selectFile: the chooser it opens, on an attachment folder of three files. */
    private FileChoose2Activity choose(ShadowActivity.IntentForResult[] open) throws Exception {
        attachments();
        open[0] = call("io", "41", "selectFile", new JSONObject().put("multi", 1));
        return chooser(open[0]);
    }

    /** Three files in the attachment folder. */
    private static void attachments() throws Exception {
        File dir = new File(StorageDirs.getDefaultAttachDir());
        dir.mkdirs();
        for (String name : new String[]{"report.docx", "photo.jpg", "notes.zip"}) {
            Files.write(new File(dir, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static FileChoose2Activity chooser(ShadowActivity.IntentForResult open) {
        assertEquals(FileChoose2Activity.class.getName(), open.intent.getComponent().getClassName());
        FileChoose2Activity chooser = Robolectric.buildActivity(FileChoose2Activity.class, open.intent).setup().get();
        idle();
        return chooser;
    }

    /** Taps a tab of the chooser's app-files page, then the first row of its list. */
    private static void tick(FileCategoryFragment category, TextView tabView, int index) {
        Pages.tapAt(tabView);
        Pages.tapAt(((FileChooserPage) category.pageList.get(index)).recyclerView.getChildAt(0));
    }

    @Test
    public void filesChosenInTheChooserComeBackToThePage() throws Exception {
        ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        FileChoose2Activity chooser = choose(open);
        File report = new File(StorageDirs.getDefaultAttachDir(), "report.docx");
        // all, documents, media, archives, others
        FileCategoryFragment category = (FileCategoryFragment) chooser.fragments.get(1);
        int[] counts = new int[5];
        for (int i = 0; i < 5; i++) counts[i] = tab(category, i).getItemCount();
        assertEquals("[3, 1, 1, 1, 0]", java.util.Arrays.toString(counts));

        tick(category, category.wordTab, 1);
        assertEquals(View.VISIBLE, chooser.confirmLayout.getVisibility());
        Pages.tapAt(chooser.confirmButton);
        assertTrue(chooser.isFinishing());

        shadowOf(loader).receiveResult(open[0].intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        JSONObject answer = answer();
        assertEquals("41", answer.getString("responseId"));
        assertEquals(report.getAbsolutePath(),
                answer.getJSONObject("responseData").getJSONObject("result").getJSONArray("resultData").getString(0));
    }

    /** What a page's file input of this type asks the chrome client for. */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** From a file input of the page: the WebView asks the page's chrome client for a file of any type. */
    @Test
    public void aFileInputOfThePageGetsTheFileChosenInTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        attachments();
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, accepting("*/*"));
        // album, camera or file
        ActionSheet sheet = (ActionSheet) shadowOf(app).getLatestPopupWindow();
        View fileItem = null;
        for (int i = 0; i < sheet.itemContainer.getChildCount(); i++) {
            View item = sheet.itemContainer.getChildAt(i);
            if (item instanceof TextView && app.getString(com.quaralia.app.R.string.file_name).equals(((TextView) item).getText().toString())) fileItem = item;
        }
        Pages.idle();
        Pages.tapAt(fileItem);
        ShadowActivity.IntentForResult open = shadowOf(loader).getNextStartedActivityForResult();
        FileChoose2Activity chooser = chooser(open);
        FileCategoryFragment category = (FileCategoryFragment) chooser.fragments.get(1);
        tick(category, category.wordTab, 1);
        Pages.tapAt(chooser.confirmButton);

        shadowOf(loader).receiveResult(open.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        assertEquals(1, answers.size());
        assertEquals("report.docx", answers.get(0)[0].getLastPathSegment());
    }

    /** From a file input of the page that accepts a document type: the sheet shows it as its one item, and a tap on it answers the input. */
    @Test
    public void aFileInputOfADocumentTypeIsAnsweredWhenItsSheetItemIsTapped() {
        Application app = RuntimeEnvironment.getApplication();
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, accepting("application/pdf"));
        ActionSheet sheet = (ActionSheet) shadowOf(app).getLatestPopupWindow();
        View item = null;
        for (int i = 0; i < sheet.itemContainer.getChildCount(); i++) {
            if (sheet.itemContainer.getChildAt(i) instanceof TextView) item = sheet.itemContainer.getChildAt(i);
        }
        Pages.idle();
        Pages.tapAt(item);
        idle();
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    /** Without storage permission: declining the settings prompt opens the app-files chooser, whose title takes a tap. */
    @Test
    public void theChooserOpenedWithoutStoragePermissionTakesATapOnItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileChoose2Activity chooser = choose(new ShadowActivity.IntentForResult[1]);
        chooser.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, PermissionUtils.STORAGE_PERMISSION,
                new int[]{PackageManager.PERMISSION_DENIED});
        Pages.idle();
        Pages.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.quaralia.app.R.string.cancel));
        Pages.tap(chooser.getWindow().getDecorView(), app.getString(com.quaralia.app.R.string.file_app));
        assertEquals(1, chooser.fragments.size());
        assertFalse(chooser.isFinishing());
    }

    /** The page's io.deleteFile without storage permission is refused and leaves the file. */
    @Test
    public void aFileIsNotDeletedWithoutStoragePermission() throws Exception {
        attachments();
        File report = new File(StorageDirs.getDefaultAttachDir(), "report.docx");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("io", "42", "deleteFile", new JSONObject().put("path", report.getAbsolutePath()));
        assertTrue(report.exists());
    }

    @Test
    // the pad keeps a signature only if its strokes reached the bitmap's pixels
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureDrawnOnThePadComesBackToThePage() throws Exception {
        // the component's entrance page (goEntrancePage), with the caller's request code
        JSONObject entrance = new JSONObject().put("path", "epointhandwrite.provider.openNewPage")
                .put("dataMap", new JSONObject().put("method", SignPad.METHOD_SIGNMENU));
        ShadowActivity.IntentForResult menu = call("util", "4002", "invokePluginApi", entrance);
        assertEquals(EpointSignMenuActivity.class.getName(), menu.intent.getComponent().getClassName());
        assertEquals(4002, menu.requestCode);

        JSONObject plugin = new JSONObject().put("path", "epointhandwrite.provider.openNewPage")
                .put("dataMap", new JSONObject().put("method", SignPad.METHOD_SIGNPAD)
                        .put("remind", new JSONObject().put("remindText", "请在此签名")).put("strokewidth", "3"));
        ShadowActivity.IntentForResult open = call("util", "4001", "invokePluginApi", plugin);
        assertEquals(EpointSignPadActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(4001, open.requestCode);
        assertEquals("4", KeyValueStore.getString(SignPad.SIGN_PAINT_WIDTH));

        EpointSignPadActivity pad = Robolectric.buildActivity(EpointSignPadActivity.class, open.intent).setup().get();
        idle();
        assertEquals("请在此签名", pad.tvRemind.getText().toString());
        View board = pad.list.get(0).getSignPadView();
        long t = SystemClock.uptimeMillis();
        // a finger's stroke through the window, right of the page's swipe-back edge
        int[] at = new int[2];
        board.getLocationInWindow(at);
        View root = board.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 40, at[1] + 40, 0));
        for (int x = 45; x <= 200; x += 5) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 205, MotionEvent.ACTION_UP, at[0] + 205, at[1] + 40, 0));
        Pages.tap(pad.getWindow().getDecorView(), "完成");
        assertTrue(pad.isFinishing());
        String path = shadowOf(pad).getResultIntent().getStringExtra("resultData");
        assertTrue(path, new File(path).length() > 0);

        shadowOf(loader).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        idle();
        JSONObject answer = answer();
        assertEquals("4001", answer.getString("responseId"));
        assertEquals(path, answer.getJSONObject("responseData").getJSONObject("result").getString("resultData"));
    }

    /**
     * From the page: a picture ticked in the chooser is previewed full screen (PhotoPagerActivity,
     * counter "current/count"); a served file is previewed through the attachment preview server
     * (util.invokePluginApi -> valvirio.provider.openNewPage, goPreview -> /activity/previewfile).
     */
    @Test
    public void aChosenPictureAndAServedFileArePreviewed() throws Exception {
        FileChoose2Activity chooser = choose(new ShadowActivity.IntentForResult[1]);
        FileCategoryFragment category = (FileCategoryFragment) chooser.fragments.get(1);
        tick(category, category.mediaTab, 2);
        assertEquals(View.VISIBLE, chooser.actionText.getVisibility());
        Pages.tapAt(chooser.actionText);
        Intent preview = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, preview).setup().get();
        assertEquals(1, pager.pagerFragment.viewPager.getAdapter().getCount());
        assertEquals("1/1", ((TextView) pager.findViewById(com.quaralia.app.R.id.tv_content)).getText().toString());

        JSONObject goPreview = new JSONObject().put("path", "valvirio.provider.openNewPage")
                .put("dataMap", new JSONObject().put("method", "goPreview")
                        .put("previewurl", "http://127.0.0.1:8012/onlinePreview").put("filename", "报告.pdf")
                        .put("downloadurl", "http://127.0.0.1:18080/files/报告.pdf").put("orientation", "2"));
        call("util", "4003", "invokePluginApi", goPreview);
        Intent page = shadowOf(loader).getNextStartedActivity();
        assertEquals(PreviewFileActivity.class.getName(), page.getComponent().getClassName());
        PreviewFileActivity file = Robolectric.buildActivity(PreviewFileActivity.class, page).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, file.getRequestedOrientation());
        assertEquals("http://127.0.0.1:8012/onlinePreview?url=http%3A%2F%2F127.0.0.1%3A18080%2Ffiles%2F%E6%8A%A5%E5%91%8A.pdf",
                shadowOf(file.webView).getLastLoadedUrl());
    }
}
