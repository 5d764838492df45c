package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppContext;
import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;

/**
 * After a login from the launcher (the contacts tab without the IM plugin: ChatGroupsWithoutImJobTest): my chat
 * groups come from the IM plugin. With no IM plugin in the app the list asks the
 * plugin's server list, falls back to its local list, and then reports the missing component;
 * the group and room lists stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupNoPluginTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void withoutImPluginTheListsStayEmptyAndTheFailureIsReported() throws Exception {
        ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        GroupListModel model = new GroupListModel(AppContext.getApplication());
        AtomicReference<String> failure = new AtomicReference<>();
        model.setEnabled(true, new ResponseCallback() {
            @Override public void onResponse(Object data) { failure.set("answered"); }
            @Override public void onFailure(int code, String message, JsonObject data) { failure.set(code + " " + message); }
        });
        ContactStandIn.await(() -> failure.get() != null);

        assertTrue(failure.get(), failure.get().startsWith("-1 组件API["));
        assertTrue(failure.get(), failure.get().endsWith(".provider.localOperation]未找到"));
        assertEquals(0, model.getGroupList().size());
        assertEquals(0, model.getRoomList().size());
    }
}
