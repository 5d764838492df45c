package app.group.adapter;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.quaralia.core.application.FrmApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;

/**
 * J23: a person's details as the detail page loads them (PeopleDetailRepository): the contact
 * component asks the business host for the person of a dimension, the page gets name, post and
 * mobile, and the person is recorded as a recent contact (the frequent-contacts list shows them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class PersonDetailJobTest {

    @Test
    public void detailsOfAPersonAndTheRecentContactRecord() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        PeopleDetailRepository repository = new PeopleDetailRepository();
        AtomicReference<String> done = new AtomicReference<>();
        repository.loadPeopleDetail("u-0002", "", "dim-01", new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject data) { done.set("ok"); }
            @Override public void onFailure(int code, String message, JsonObject data) { done.set(code + " " + message); }
        });
        ContactStandIn.await(() -> done.get() != null);

        assertEquals("ok", done.get());
        assertEquals("李四", repository.getPeopleDetail().getDisplayname());
        assertEquals("工程师", repository.getPeopleDetail().getTitle());
        assertEquals("13800000002", repository.getPeopleDetail().getMobile());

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
