package app.message;

import static org.junit.Assert.assertEquals;

import com.quaralia.core.application.FrmApplication;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.ConversationSettings;
import app.common.AppContext;
import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;

/**
 * J18: the settings of one message type (the message-set page's model). It reads the type's pin
 * and receive flags from the message host; pinning and "do not disturb" are saved there, so a new
 * settings page for the type shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class MessageTypeSettingsTest {

    interface Step {
        void run(ResponseCallback<JsonObject> cb);
    }

    private static void done(Step step) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        step.run(new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject data) { result.set("ok"); }
            @Override public void onFailure(int code, String message, JsonObject data) { result.set(code + " " + message); }
        });
        ContactStandIn.await(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    private static ConversationSettings settings(String typeid) {
        return new ConversationSettings(AppContext.getApplication(), new Intent().putExtra("typeid", typeid));
    }

    @Test
    public void pinAndDoNotDisturbAreKeptOnTheServer() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        new com.quaralia.message.plugin.ApplicationLogic().onCreate();

        ConversationSettings page = settings("todo");
        done(page::clearSelection);
        assertEquals(0, page.getMaxSelection());
        assertEquals(1, page.getSelectedCount());

        done(cb -> page.setSelectAll(true, cb));
        done(cb -> page.toggleSelection(true, cb));

        ConversationSettings again = settings("todo");
        done(again::clearSelection);
        assertEquals(1, again.getMaxSelection());
        assertEquals(0, again.getSelectedCount());

        done(cb -> again.setSelectAll(false, cb));
        done(cb -> again.toggleSelection(false, cb));
    }
}
