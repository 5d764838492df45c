package app.group.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import android.app.Activity;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.app.v820.main.contact.personnel_details.ContactPeopleDetailActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;

/**
 * From the start, tapped as a user taps (通讯录, 市政府, 信息中心, 李四): the detail page loads the person's details
 * (PeopleDetailRepository): the contact component asks the business host for the person of a dimension, the page
 * shows name, post and mobile, and the person is recorded as a recent contact (the frequent-contacts list shows them).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void detailsOfAPersonAndTheRecentContactRecord() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        Pages.tap(ContactStandIn.shown(main, "市政府"), "市政府");
        View page = ContactStandIn.opened(NextDepartmentActivity.class).getWindow().getDecorView();
        Pages.tap(ContactStandIn.shown(page, "信息中心"), "信息中心");
        Pages.tap(ContactStandIn.shown(page, "李四"), "李四");
        List<String> shown = new ArrayList<>();
        Pages.texts(ContactStandIn.shown(ContactStandIn.opened(ContactPeopleDetailActivity.class), "工程师"), shown);
        assertTrue(shown.toString(), shown.contains("李四") && shown.toString().contains("13800000002"));

        Map<String, String> recent = new HashMap<>();
        recent.put("method", "getRecentContacts");
        JsonObject list = ContactStandIn.call("contact.provider.localOperation", recent);
        assertEquals("u-0002", list.getAsJsonArray("infolist").get(0).getAsJsonObject().get("userguid").getAsString());

        AtomicReference<String> failed = new AtomicReference<>();
        new PeopleDetailRepository().loadPeopleDetail("u-none", "", "dim-01", new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject data) { failed.set("answered"); }
            @Override public void onFailure(int code, String message, JsonObject data) { failed.set("failed"); }
        });
        ContactStandIn.await(() -> failed.get() != null);
        assertEquals("failed", failed.get());
    }
}
