package com.belrebex.miniapp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.protocol.lzappauth.AppAuthInfo;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiPictureMiniSelectorActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.homepage.PortalJobsTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.login.PrivacyFullActivity;
import com.belrebex.qoffice.biz.setting.activity.MiniAuthorityActivity;
import com.belrebex.qoffice.widget.CascadeActivity;
import com.belrebex.uban.Constants;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.stubs.aace.CodeHttpServer;
import com.galsania.yiyang.testing.Launcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher: 李四 opens the 报修 mini-app (from search and from the portal's app card);
 * MiniAppActivity gets its detail by secret from the stand-in, downloads and unpacks its package and shows its
 * entry page in MiniWebviewFragment, whose native:// calls MiniController answers (user info, a grant asked on
 * MiniAuthorityActivity, a certificate application through the MskApiTool stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppJobsTest {
    private AaceServer server;
    private CodeHttpServer http;
    private String urlFile;

    @Before
    public void startServers() throws Exception {
        server = Launcher.startServer();
        http = CodeHttpServer.start(server, 0);
        urlFile = Constants.URL_FILE;
        Constants.URL_FILE = http.baseUrl(); // MiniSdk takes it at the start, after the consent
    }

    @After
    public void stopServers() {
        Constants.URL_FILE = urlFile;
        http.close();
        server.close();
    }

    /** Types the name into the home page's search and taps the app found. */
    private static MiniAppActivity openFromSearch(MainActivity main, String name) throws Exception {
        Launcher.tap(main, "搜索"); // the portal top bar's search
        SearchActivity search = Launcher.next(main, SearchActivity.class);
        ((EditText) Launcher.view(search, "et_search")).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search waits for more typing
        ListView list = (ListView) Launcher.view(search, "global_search_listview");
        Launcher.waitUntil(() -> list.getAdapter().getCount() > 1);
        assertTrue(Launcher.texts(list.getAdapter().getView(1, null, list)).contains(name));
        Launcher.tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        return Launcher.next(search, MiniAppActivity.class);
    }

    /** The mini-app's page once the package is unpacked and its entry page loaded. */
    private static WebView page(MiniAppActivity mini) throws Exception {
        Launcher.waitUntil(() -> {
            WebView web = mini.findViewById(com.belrebex.uban.R.id.mini_webview);
            return web != null && shadowOf(web).getLastLoadedUrl() != null;
        });
        return mini.findViewById(com.belrebex.uban.R.id.mini_webview);
    }

    /** Calls the host as the page's call() does and returns the script that answers the callback. */
    private static String call(WebView page, String action, String callback, String data) throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "native://" + action + "?callback=" + callback + "&data=" + Uri.encode(data));
        return answer(page, callback);
    }

    private static String answer(WebView page, String callback) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // looked for after each task and each wait: the answer may have come while the tap that asked for it settled
        for (int waits = 0; waits < 200; ) {
            if (looper.isIdle()) {
                Thread.sleep(50);
                waits++;
            } else {
                looper.runOneTask();
            }
            String url = shadowOf(page).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:" + callback + "(")) {
                return url;
            }
        }
        throw new AssertionError("no answer to " + callback);
    }

    @Test
    public void theMiniAppOpensFromSearchAndThePortalAndItsPageGetsTheUserAndPictures() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        assertTrue(AppCenterApiWrapper.getInstance().grantAuth(900002).blockingFirst()); // granted before (asking for the grant is tested on its own)

        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/miniapp/900002/1.0.0/index.html"));
        String html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("native://") && html.contains("getLoginUserInfo"));
        assertEquals("报修", ((TextView) Launcher.view(mini, "tv_title")).getText().toString());

        String user = call(web, "getLoginUserInfo", "onUser", "{}");
        assertTrue(user, user.contains("李四") && user.contains("13800000002") && user.contains("100002"));

        // 添加照片: the SDK's picker hands on to the system's picker, and the page gets the picture as a file
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "native://savefile?callback=onPictures&data=" + Uri.encode("{\"type\":1,\"count\":3}"));
        Launcher.settle(); // the dialog's rows are laid out
        Launcher.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's tap runs once it has shown pressed
        Launcher.installApp("com.android.documentsui", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
        MultiPictureMiniSelectorActivity picker = Launcher.next(mini, MultiPictureMiniSelectorActivity.class);
        Intent system = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(mini).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String pictures = answer(web, "onPictures");
        assertTrue(pictures, pictures.contains("mini_pic_") && pictures.contains("\"fileSize\":3"));
        Launcher.tap(Launcher.view(mini, "fi_close"));
        assertTrue(mini.isFinishing());

        // tapped on the portal's app card; the package is kept from the first opening
        Launcher.waitUntil(() -> PortalJobsTest.portalTexts(main).contains("报修"));
        Launcher.tap(main, "报修");
        MiniAppActivity again = Launcher.next(main, MiniAppActivity.class);
        assertEquals(url, shadowOf(page(again)).getLastLoadedUrl());
    }

    @Test
    public void aCodeScannedForThePageComesBackToIt() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        assertTrue(AppCenterApiWrapper.getInstance().grantAuth(900002).blockingFirst());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://camerascan?callback=onScan&data=%7B%7D");
        QrcodeActivity scanner = Launcher.next(mini, QrcodeActivity.class);
        CompoundBarcodeView view = (CompoundBarcodeView) Launcher.view(scanner, "barcode_scanner");
        Field field = BarcodeView.class.getDeclaredField("callback"); // no camera frames on the host
        field.setAccessible(true);
        ((BarcodeCallback) field.get(view.getBarcodeView())).barcodeResult(new BarcodeResult(new Result("BX-2026-0031", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        shadowOf(mini).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(answer(web, "onScan").contains("BX-2026-0031"));
    }

    @Test
    public void aPhotoTakenForThePageComesBackToIt() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        assertTrue(AppCenterApiWrapper.getInstance().grantAuth(900002).blockingFirst());
        Launcher.installApp("com.android.camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        StrictMode.enableDeathOnFileUriExposure(); // as Android 7 and later do for an app targeting them
        try {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "native://selectpic?callback=onPhoto&data=" + Uri.encode("{\"selectType\":1}"));
            Launcher.settle();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent camera = shadowOf(mini).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream photo = mini.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{1, 2, 3}); // the camera writes the photo where it was asked to
        }
        shadowOf(mini).receiveResult(camera, Activity.RESULT_OK, null);
        String answer = answer(web, "onPhoto");
        assertTrue(answer, answer.contains(".jpg") && answer.contains("size\\\":\\\"3\\\"")); // the file of the photo, 3 bytes
    }

    @Test
    public void aPageOpenedInTheMiniAppGoesBackWhenThePageNamesNoDelta() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "native://openurl?callback=onOpen&data=" + Uri.encode("{\"url\":\"index.html?page=2\"}"));
        Launcher.waitUntil(() -> mini.getCurrentStack().size() == 2);
        WebView second = mini.getCurrentStack().peek().getProxyWebview();
        // the page's back call without a delta goes back one page
        shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "native://navigateBack?callback=onBack&data=%7B%7D");
        Launcher.settle();
        assertEquals(1, mini.getCurrentStack().size());
        assertEquals(web, mini.getCurrentStack().peek().getProxyWebview());
    }

    @Test
    public void aMiniAppPutOnTheDeskOpensFromThere() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        MiniAppActivity mini = openFromSearch(main, "报修");
        String url = shadowOf(page(mini)).getLastLoadedUrl();
        Launcher.tap(Launcher.view(mini, "fi_menu"));
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加到桌面");
        Launcher.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        List<ShortcutInfo> desk = mini.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("报修", desk.get(0).getShortLabel().toString());

        Activity host = Launcher.open(desk.get(0).getIntent()); // tapped on the desk
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(url, shadowOf(page(Launcher.next(host, MiniAppActivity.class))).getLastLoadedUrl());
    }

    @Test
    public void aCascadePickerTurnedMidwayKeepsItsLevelsAndAnswersThePage() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://cascadedataselect?callback=onPick&data=" + Uri.encode(
                "{\"data\":[{\"title\":\"浙江\",\"subdata\":[{\"title\":\"杭州\"},{\"title\":\"宁波\"}]},{\"title\":\"江苏\",\"subdata\":[{\"title\":\"南京\"}]}]}"));
        Intent[] started = new Intent[1];
        Launcher.waitUntil(() -> (started[0] = shadowOf(mini).getNextStartedActivity()) != null);
        ActivityController<CascadeActivity> picker = Robolectric.buildActivity(CascadeActivity.class, started[0]).setup();
        Launcher.settle();
        Launcher.tap(picker.get(), "浙江");
        picker.recreate(); // the phone is turned: the picker and its pages are made anew
        Launcher.settle();
        CascadeActivity turned = picker.get();
        assertFalse(turned.isFinishing());
        Launcher.tap(turned, "杭州");
        Launcher.tap(turned, "确定");
        shadowOf(mini).receiveResult(started[0], shadowOf(turned).getResultCode(), shadowOf(turned).getResultIntent());
        String pick = answer(web, "onPick");
        assertTrue(pick, pick.contains("浙江") && pick.contains("杭州"));
    }

    private static void tapText(View root, String text) throws Exception {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            Launcher.tap(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The grant screen that the page's guarded call (user info) opens, once it shows the app. */
    private static MiniAuthorityActivity askGrant(MiniAppActivity mini, WebView web) throws Exception {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://getLoginUserInfo?callback=onUser&data=%7B%7D");
        MiniAuthorityActivity ask = Launcher.next(mini, MiniAuthorityActivity.class);
        TextView name = (TextView) Launcher.view(ask, "tv_name");
        Launcher.waitUntil(() -> "报修".contentEquals(name.getText()));
        return ask;
    }

    @Test
    public void aGuardedCallAsksTheUserForTheGrantAndAnswersThePageEitherWay() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // 报修 comes with authFlag 1 from the server: its guarded calls ask for the user's grant

        // refused: the page hears 404 and the mini-app closes
        MiniAppActivity mini = openFromSearch(main, "报修");
        WebView web = page(mini);
        Launcher.tap(askGrant(mini, web), "拒绝");
        String refused = answer(web, "onUser");
        assertTrue(refused, refused.contains("404") && refused.contains("用户拒绝授权"));
        assertTrue(mini.isFinishing());

        // granted: the page gets the user, the grant is kept, and the next guarded call asks no more
        mini = openFromSearch(main, "报修");
        web = page(mini);
        MiniAuthorityActivity ask = askGrant(mini, web);
        Launcher.tap(ask, "查看完整《隐私政策》"); // the agreement row opens the terms
        Launcher.next(ask, PrivacyFullActivity.class);
        Launcher.tap(ask, "允许");
        String user = answer(web, "onUser");
        assertTrue(user, user.contains("李四"));
        assertTrue(ask.isFinishing());
        assertTrue(call(web, "getLoginUserInfo", "onAgain", "{}").contains("李四"));
        assertEquals(null, shadowOf(mini).getNextStartedActivity());

        AppCenterApiWrapper api = AppCenterApiWrapper.getInstance();
        List<AppAuthInfo> grants = api.listGrantAuths().blockingFirst();
        assertEquals(1, grants.size());
        assertEquals("报修", grants.get(0).getAppName());
        api.cancelAuth(new ArrayList<>(Arrays.asList(grants.get(0).getId()))).blockingFirst();
        assertFalse(api.checkGrantAuth(900002).blockingFirst());
    }

    @Test
    public void aCertificateApplicationAnswersThePageWithTheKeyStoresResult() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        WebView web = page(openFromSearch(main, "报修"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://SJD_Init?data=" + Uri.encode("{\"companyId\":\"bx\",\"companySecret\":\"bx-s\",\"appId\":\"bx-app\","
                + "\"appSecret\":\"bx-as\",\"certApplyUrl\":\"\"}"));
        String cert = call(web, "SJD_ApplyCertSM2", "onCert", "{\"userFlag\":\"100002\",\"pin\":\"123456\","
                + "\"dnInfoJson\":\"{}\",\"applyCertModleJson\":\"{\\\"commonName\\\":\\\"李四\\\"}\"}");
        // the stand-in key store makes no keys, so the SDK's key-generation error comes back
        assertTrue(cert, cert.contains("10010"));
    }

    /** A mini-app tab (the main screen's tab of menu type 6) for this app id; 0: none given. */
    private static HomeMiniFragment miniTab(MainActivity main, int appId) {
        HomeMiniFragment tab = new HomeMiniFragment();
        if (appId != 0) {
            Bundle args = new Bundle();
            args.putInt("app_id", appId);
            tab.setArguments(args);
        }
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void aMiniAppTabWithNoAppKeepsItsEmptyView() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        HomeMiniFragment tab = miniTab(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the delayed retries
        assertEquals(View.VISIBLE, tab.getView().findViewById(com.belrebex.base.R.id.empty_view).getVisibility());
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aMiniAppTabLeftBeforeItsPackageIsInLetsItGo() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.waitUntil(() -> PortalJobsTest.portalTexts(main).contains("报修")); // its record is kept
        HomeMiniFragment tab = miniTab(main, 900002);
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow(); // left at once
        File index = new File(main.getFilesDir(), "miniapp/900002/1.0.0/index.html");
        Launcher.waitUntil(index::exists);
        Launcher.settle(); // the package's answer reaches the tab that is gone
        assertTrue(PortalJobsTest.portalTexts(main).contains("报修")); // the main screen goes on
    }
}
