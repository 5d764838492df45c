/*
 * Runs one long launcher journey under Robolectric against a local AaceServer, and each step
 * starts from the screen the step before it left open. Constants.URL_FILE is swapped for the
 * server's disk address at the start, and tearDown puts it back. The row and waitRow helpers
 * locate list entries by the prefix of their visible text. webView finds the page's WebView, and
 * md5 rebuilds the name under which the downloaded file is stored.
 */
package com.belrebex.qoffice.biz.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.index.DiskIndexActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.uban.Constants;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * From the launcher: the cloud-disk app browses the organisation's folders, opens a file (downloaded
 * with the app's cookie) and uploads a local file picked in the system picker; an H5 page picks a file of a
 * shared space through the bridge (chooseCloudDriverFile), and the mail module's MailService reads that pick.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskJobTest {
    private AaceServer server;
    /**
     * Holds the value Constants.URL_FILE had before the test, so that tearDown can write it back
     * into the shared static.
     */
    private String urlFile;

    @After
    public void tearDown() {
        Constants.URL_FILE = urlFile;
        server.close();
    }

    /** The first visible text view under root whose text starts with prefix, or null. */
    private static TextView row(View root, String prefix) {
        // A hidden subtree is skipped as a whole, so a row inside a view group that is not VISIBLE
        // never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on a prefix, and the root is checked before its children, so the search is
        // depth-first in preorder.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, so when two rows match, the first one in
            // layout order is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = row(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView waitRow(Activity activity, String prefix) throws InterruptedException {
        // Polls until the row exists, because lists fill after asynchronous loads, and then
        // searches once more to return the row.
        Launcher.waitUntil(() -> row(activity.getWindow().getDecorView(), prefix) != null);
        return row(activity.getWindow().getDecorView(), prefix);
    }

    @Test
    public void aUserBrowsesOpensUploadsAndPicksAFile() throws Exception {
        server = Launcher.startServer();
        urlFile = Constants.URL_FILE;
        // Set before logging in, so every disk request made during the test goes to the local
        // server.
        Constants.URL_FILE = server.diskUrl();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tab(main, "工作台");
        Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("云盘"));
        Launcher.tap(main, "云盘");
        // Tapping 云盘 first starts CommonRedirectActivity, which then starts DiskIndexActivity, so
        // both hops are followed.
        DiskIndexActivity index = Launcher.next(Launcher.next(main, com.belrebex.core.common.CommonRedirectActivity.class), DiskIndexActivity.class);

        Launcher.tap(Launcher.view(index, "disk_org"));
        FileListActivity org = Launcher.next(index, FileListActivity.class);
        Launcher.tap(waitRow(org, "[文件夹] 制度文件"));
        FileListActivity rules = Launcher.next(org, FileListActivity.class);
        Launcher.tap(waitRow(rules, "考勤制度.txt"));

        // the file is downloaded on request and then shown by the reader
        DownloadFileActivity file = Launcher.next(rules, DownloadFileActivity.class);
        Launcher.tap(waitRow(file, "下载"));
        // The expected path is built from the file name and the MD5 of the text the server holds
        // for that file.
        File local = new File(DiskUtils.getFilePathByMd5("考勤制度.txt", md5("每日九点前打卡。")));
        // Waits for both the file on disk and ReaderFragment in fl_container before the content is
        // compared.
        Launcher.waitUntil(() -> local.exists() && file.getSupportFragmentManager().findFragmentById(com.belrebex.uban.R.id.fl_container)
                instanceof com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment);
        assertEquals("每日九点前打卡。", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        // a local file picked in the system's picker is uploaded into the folder
        Launcher.tap(Launcher.view(org, "right_tv"));
        // peek leaves the request queued, so Launcher.next below can still start the select
        // screen, and its intent is kept to match the result later.
        Intent selectIntent = shadowOf(org).peekNextStartedActivityForResult().intent;
        // Installs a handler for ACTION_GET_CONTENT of any openable type, so the picker intent has
        // somewhere to go.
        Launcher.installApp("com.android.documentsui", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
        DiskUploadSelectActivity select = Launcher.next(org, DiskUploadSelectActivity.class);
        Intent picker = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "会议纪要.txt");
        Files.write(picked.toPath(), "下周一例会".getBytes(StandardCharsets.UTF_8));
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(select.isFinishing());
        // The select screen's result is passed back by hand against the original request, and this
        // triggers the upload into the folder.
        shadowOf(org).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitRow(org, "会议纪要.txt");

        // an H5 page picks a file of a shared space
        SharePrefsManager.getCommonInstance().putBoolean("set_browser", false);
        CommonWebViewActivity web = (CommonWebViewActivity) Launcher.open(new Intent(main, CommonWebViewActivity.class)
                .putExtra("url", "https://www.example.org/page.html"));
        WebView webView = webView(web.getWindow().getDecorView());
        ShadowWebView shadowWeb = shadowOf(webView);
        // Calls the WebViewClient directly with the bridge URL. The callback parameter names the
        // JavaScript function that will receive the pick.
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, "native://chooseCloudDriverFile?callback=onPick&data={}");
        Launcher.settle();
        Intent chooseIntent = shadowOf(web).peekNextStartedActivityForResult().intent;
        DiskSelectDirOrFileActivity choose = Launcher.next(web, DiskSelectDirOrFileActivity.class);
        Launcher.tap(waitRow(choose, "[文件夹] 项目资料"));
        // 财务共享 must not be offered to this user, even though 项目资料 is.
        assertTrue(row(choose.getWindow().getDecorView(), "[文件夹] 财务共享") == null);
        Launcher.tap(waitRow(choose, "需求说明.txt"));
        assertTrue(choose.isFinishing());
        // the mail module reads the same pick through the MailService the router hands out
        android.util.Pair<String, String> mailPick = com.sankuai.waimai.router.Router.getService(
                com.belrebex.router.service.MailService.class, "app").selectDiskFileData(shadowOf(choose).getResultIntent());
        assertEquals("需求说明.txt", mailPick.second);
        // Returning the same result to the web screen makes it load a javascript: URL that calls
        // onPick.
        shadowOf(web).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Launcher.settle();
        assertTrue(shadowWeb.getLastLoadedUrl(), shadowWeb.getLastLoadedUrl().startsWith("javascript:onPick(")
                && shadowWeb.getLastLoadedUrl().contains("需求说明.txt"));
    }

    private static WebView webView(View root) {
        // Unlike row, this search ignores visibility.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff widens the signed byte to the range 0..255, so byte -1 prints as ff rather
            // than ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
