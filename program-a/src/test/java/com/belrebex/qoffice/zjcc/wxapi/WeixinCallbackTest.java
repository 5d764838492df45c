/*
 * Drives the WeChat entry screens with SDK response objects, mostly by calling onResp directly and
 * once through the SDK's own send call, and collects what they post on the default EventBus. The
 * test instance itself is the subscriber: it registers in each test, records both event kinds in
 * arrival order and is unregistered afterwards. Each check expects the entry screen to finish and
 * the expected event or toast to follow.
 */
package com.belrebex.qoffice.zjcc.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.router.model.EventWeixinAuth;
import com.belrebex.router.model.EventWeixinInvoice;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answers reach the program through its WX*EntryActivity callbacks: a payment result
 * is posted to the page that asked, a cancelled payment says so, an invoice chosen from the card
 * package is handed on; WeChat's pay answer, sent to the application id's wxapi.WXPayEntryActivity, reaches the
 * program's pay entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeixinCallbackTest {
    /**
     * Events of both kinds in arrival order; EventBus calls the public onEvent methods by their
     * parameter type.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(EventWeixinAuth event) {
        events.add(event);
    }

    public void onEvent(EventWeixinInvoice event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregistered after each test, so a later test's instance is the only one receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void paymentResultsArePostedAndACancelSaysSo() {
        EventBus.getDefault().register(this);
        // Built without an intent; onResp is called directly, skipping the SDK's intent handling.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.prepayId = "wx-prepay-1";
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        assertTrue(((EventWeixinAuth) events.get(0)).payInfo.contains("wx-prepay-1"));
        // A successful payment shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        // -2 is the SDK's user-cancel code, which gets the not-paid toast.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertEquals("您未完成支付", ShadowToast.getTextOfLatestToast());

        // an unknown error closes the screen too
        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = -1;
        entry.onResp(failed);
        assertTrue(entry.isFinishing());
        // Three responses gave three events: the cancel and the error are posted as well as the
        // success.
        assertEquals(3, events.size());
    }

    @Test
    @Config(application = YbApplication.class)
    public void weChatsPayAnswerIsStartedAtTheAppsPayEntry() throws Exception {
        // This test runs the real application, so it starts the stub server and logs in as the
        // agenda tests do.
        AaceServer server = Launcher.startServer();
        try {
            MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
            EventBus.getDefault().register(this);
            // WeChat answers a pay at <application id>.wxapi.WXPayEntryActivity, as its SDK sends it
            PayResp paid = new PayResp();
            paid.errCode = 0;
            paid.prepayId = "wx-prepay-2";
            Bundle bundle = new Bundle();
            // The response is packed into a bundle the way the SDK sends it, plus a token key.
            paid.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args answer = new MMessageActV2.Args();
            answer.targetPkgName = main.getPackageName();
            // The target is the wxapi screen under the application id, not this class's own
            // package.
            answer.targetClassName = main.getPackageName() + ".wxapi.WXPayEntryActivity";
            answer.content = "weixin://pay";
            answer.bundle = bundle;
            assertTrue(MMessageActV2.send(main.getApplicationContext(), answer)); // the phone finds the screen
            Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
            // targetActivity is set when the resolved component is an activity alias, so this
            // checks that the alias points at this pay entry.
            assertEquals(WXPayEntryActivity.class.getName(),
                    main.getPackageManager().resolveActivity(started, 0).activityInfo.targetActivity);

            // Started with WeChat's intent, the screen handles the answer at creation without an
            // onResp call from the test, and finishes.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
            assertTrue(entry.isFinishing());
            assertTrue(((EventWeixinAuth) events.get(0)).payInfo.contains("wx-prepay-2"));
        } finally {
            // This test keeps its server in a local variable, so it closes the connection and the
            // server itself.
            ConnectHolder.get().shutdownConnect();
            server.close();
        }
    }

    @Test
    public void invoicesChosenFromTheCardPackageAreHandedOn() {
        EventBus.getDefault().register(this);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ChooseCardFromWXCardPackage.Resp resp = new ChooseCardFromWXCardPackage.Resp();
        // The card list JSON must reach the event unchanged.
        resp.cardItemList = "[{\"card_id\":\"inv-1\"}]";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals("[{\"card_id\":\"inv-1\"}]", ((EventWeixinInvoice) events.get(0)).cardsJson);
    }
}
