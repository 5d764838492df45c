package app.contact;

import static org.junit.Assert.assertEquals;

import com.quaralia.core.application.FrmApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J26: the offline organisation directory. A full sync ("synOrganization", issynall 1) copies the
 * business host's departments and people into the local database; the directory's local queries
 * then answer from that copy, with no server involved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class OrgSyncTest {

    private static JsonObject call(String action, Map<String, String> params) throws Exception {
        return ContactStandIn.call("contact.provider." + action, params);
    }

    private static List<String> names(JsonArray list, String key) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : list) names.add(e.getAsJsonObject().get(key).getAsString());
        return names;
    }

    @Test
    public void fullSyncFillsTheLocalDirectory() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        Map<String, String> sync = new HashMap<>();
        sync.put("method", "synOrganization");
        sync.put("issynall", "1");
        call("serverOperation", sync);

        Map<String, String> query = new HashMap<>();
        query.put("method", "getOUAndUserList");
        query.put("ouguid", "ou-02");
        JsonObject centre = call("localOperation", query);
        assertEquals(List.of("开发科"), names(centre.getAsJsonArray("oulist"), "ouname"));
        assertEquals(List.of("李四"), names(centre.getAsJsonArray("userlist"), "displayname"));

        query.put("ouguid", "ou-0201");
        JsonObject dev = call("localOperation", query);
        assertEquals(List.of("王五", "赵六"), names(dev.getAsJsonArray("userlist"), "displayname"));
    }
}
