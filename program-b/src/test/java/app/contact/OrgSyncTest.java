package app.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the start: the offline organisation directory. 同步组织架构 on the caller-ID settings (other settings,
 * 来电提醒) copies the business host's departments and people into the local database ("synOrganization",
 * issynall 1); the directory's local queries then answer from that copy, with no server involved.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgSyncTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    private static List<String> names(String ouGuid, String list, String key) throws Exception {
        JsonObject answer = ContactStandIn.call("contact.provider.localOperation", Map.of("method", "getOUAndUserList", "ouguid", ouGuid));
        List<String> names = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray(list)) names.add(e.getAsJsonObject().get(key).getAsString());
        return names;
    }

    @Test
    public void fullSyncFillsTheLocalDirectory() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        // the other settings by their route, as OtherSettingJobTest (the YBS settings page has no such row)
        PageRouter.getsInstance().build("/activity/othersetting").navigation(main);
        Pages.tap(ContactStandIn.opened(OtherSettingActivity.class).getWindow().getDecorView(), "来电提醒");
        Activity calls = ContactStandIn.opened(ComingCallSettingActivity.class);
        Pages.tap(calls.getWindow().getDecorView(), "同步组织架构");
        ContactStandIn.await(() -> "组织架构同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("组织架构同步成功", ShadowToast.getTextOfLatestToast());

        assertEquals(List.of("开发科"), names("ou-02", "oulist", "ouname"));
        assertEquals(List.of("李四"), names("ou-02", "userlist", "displayname"));
        assertEquals(List.of("王五", "赵六"), names("ou-0201", "userlist", "displayname"));
    }
}
