package app.api2;

import static org.junit.Assert.assertEquals;

import com.quaralia.core.application.FrmApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contact.ContactStandIn;

/**
 * J21: announcements. The message host lists the user's announcements; "remind later" puts one
 * off for the chosen minutes, so the next list leaves it out. An unknown announcement is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class NoticeRemindLaterTest {

    private static List<String> listed() {
        JsonArray list = MessageRepository.INSTANCE.listMessages(1, 10).blockingFirst().custom.getAsJsonArray("infolist");
        List<String> guids = new ArrayList<>();
        for (JsonElement e : list) guids.add(e.getAsJsonObject().get("messageguid").getAsString());
        return guids;
    }

    @Test
    public void remindLaterHidesTheNoticeForItsDelay() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        assertEquals(List.of("n-0001"), listed());

        BaseData<JsonObject> putOff = MessageRepository.INSTANCE.delayMessage("n-0001", 30).blockingFirst();
        assertEquals(1, putOff.status.code);
        assertEquals(List.of(), listed());

        BaseData<JsonObject> unknown = MessageRepository.INSTANCE.delayMessage("n-none", 30).blockingFirst();
        assertEquals(0, unknown.status.code);
    }
}
