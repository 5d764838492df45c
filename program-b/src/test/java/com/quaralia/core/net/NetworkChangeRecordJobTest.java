package com.quaralia.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.AppApplication;
import com.quaralia.valvirio.Pages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.records.DailyRecordWorker;
import app.records.RecordsManager;
import app.contact.ContactStandIn;
import app.service2.ServiceLocator;

/**
 * Network, under the program's Application with the plugins loaded as the splash loads them:
 * every connectivity broadcast reaches the manifest's NetWorkStateReceiver and is written to the
 * daily records through the dailyrecords component: on a 4G China Mobile network as action "1",
 * offline on that carrier as action "2", with the user's name; flushing puts them in records.log
 * under "net". Losing the network shows the Application's "no network" toast.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeRecordJobTest {

    @After
    public void stopRecords() {
        if (RecordsManager.instance != null) {
            RecordsManager.instance.worker.running = false;
            RecordsManager.instance.worker.wakeUp();
            RecordsManager.instance = null;
        }
    }

    private static List<String> texts(android.view.View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void connectivityChangesAreRecordedWithTheirKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo("{\"loginid\":\"zhangsan\",\"displayname\":\"张三\"}");
        ((AppApplication) app).loadProviders();
        // the records manager is one per process (made by the first Application): a fresh one with this test's settings
        RecordsManager.instance = null;
        Records.init(new RecordsConfig.Builder().setUploadUrl("http://127.0.0.1:9/platform/rest/").setOpenDailyRecords(true).setMaxFile(15).build());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        Pages.idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        Pages.idle();
        // the Application's answer to the receiver's event: the centred "no network" toast
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(com.quaralia.app.R.string.init_non_net)));

        File log = new File(DailyRecordWorker.getRecordsDir(), "records.log");
        JsonArray[] net = new JsonArray[1];
        ContactStandIn.await(() -> {
            try {
                Records.f();
                Thread.sleep(50);
                if (!log.exists()) {
                    return false;
                }
                JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                net[0] = records.getAsJsonArray("net");
                return net[0] != null && net[0].size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, net[0].size());
        assertEquals("1", net[0].get(0).getAsJsonObject().get("action").getAsString());
        assertEquals("2", net[0].get(1).getAsJsonObject().get("action").getAsString());
        assertEquals("张三", net[0].get(1).getAsJsonObject().get("name").getAsString());
    }
}
