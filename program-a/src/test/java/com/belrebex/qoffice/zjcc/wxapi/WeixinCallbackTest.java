package com.belrebex.qoffice.zjcc.wxapi;

import android.app.Application;

import com.belrebex.router.model.EventWeixinAuth;
import com.belrebex.router.model.EventWeixinInvoice;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J52: WeChat's answers reach the program through its WX*EntryActivity callbacks: a payment result
 * is posted to the page that asked, a cancelled payment says so, an invoice chosen from the card
 * package is handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeixinCallbackTest {
    private final List<Object> events = new ArrayList<>();

    public void onEvent(EventWeixinAuth event) {
        events.add(event);
    }

    public void onEvent(EventWeixinInvoice event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void paymentResultsArePostedAndACancelSaysSo() {
        EventBus.getDefault().register(this);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.prepayId = "wx-prepay-1";
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        assertTrue(((EventWeixinAuth) events.get(0)).payInfo.contains("wx-prepay-1"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertEquals("您未完成支付", ShadowToast.getTextOfLatestToast());

        // an unknown error leaves the screen open
        entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = -1;
        entry.onResp(failed);
        assertFalse(entry.isFinishing());
        assertEquals(3, events.size());
    }

    @Test
    public void invoicesChosenFromTheCardPackageAreHandedOn() {
        EventBus.getDefault().register(this);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ChooseCardFromWXCardPackage.Resp resp = new ChooseCardFromWXCardPackage.Resp();
        resp.cardItemList = "[{\"card_id\":\"inv-1\"}]";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals("[{\"card_id\":\"inv-1\"}]", ((EventWeixinInvoice) events.get(0)).cardsJson);
    }
}
