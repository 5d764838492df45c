package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.presenter.MessageSetPresenter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.account.ConversationSettings;
import app.common2.StringUtils;
import app.contact.ContactStandIn;

/**
 * From the start: the other-settings page (opened by its route, as SystemSettingActivity's
 * row does; the YBS settings page of this build has no such row): its 消息设置 row opens the message types' settings,
 * whose per-type switches the message host keeps (setisenable_v7): a type turned off there shows
 * off when the page is opened again. The message-set page of one type (/activity/messageset, no
 * caller but a type's history page: opened by its route with the type) keeps "pin" (setistop_v7) and
 * "do not disturb" (setisenable_v7), their switches tapped, there too.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingJobTest {

    private NotificationSettingActivity page;

    @After
    public void out() {
        ContactStandIn.logOut();
    }

    /** Runs the main looper and its clock (the pages post their loads 200 ms later) until done or 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static <T extends Activity> T started(Class<T> page) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The notification settings from the other-settings row, with the "system" type's switch. */
    private SwitchButton systemSwitch(OtherSettingActivity other) throws Exception {
        // the user taps the 消息设置 row
        com.quaralia.valvirio.Pages.tap(other.getWindow().getDecorView(), "消息设置");
        page = started(NotificationSettingActivity.class);
        await(() -> page.adapter.getItemCount() == 3);
        RecyclerView list = page.binding.rvMsgType;
        for (int i = 0; i < list.getChildCount(); i++) {
            MessageTypeAdapter.ViewHolder row = (MessageTypeAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if ("system".equals(page.adapter.data.get(row.getAdapterPosition()).get("typeid"))) {
                return row.tbEnable;
            }
        }
        throw new AssertionError("no system type");
    }

    /** Taps the switch and waits for the message host's answer (the model then holds the value sent). */
    private void tap(SwitchButton toggle, int sent) throws Exception {
        com.quaralia.valvirio.Pages.tapAt(toggle);
        await(() -> {
            for (Map<String, Object> type : page.adapter.data) {
                if ("system".equals(type.get("typeid")) && type.get("isenable") instanceof Integer) {
                    return StringUtils.toInt(type.get("isenable")) == sent;
                }
            }
            return false;
        });
    }

    @Test
    public void aTypeSwitchIsKeptByTheMessageHost() throws Exception {
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        Activity main = com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PageRouter.getsInstance().build("/activity/othersetting").navigation(main);
        OtherSettingActivity other = started(OtherSettingActivity.class);

        SwitchButton system = systemSwitch(other);
        assertTrue(system.isChecked());
        tap(system, 0);

        SwitchButton again = systemSwitch(other);
        assertFalse(again.isChecked());
        tap(again, 1);
        assertTrue(systemSwitch(other).isChecked());
    }

    private static MessageSetActivity messageSet(Activity from) {
        PageRouter.getsInstance().build("/activity/messageset").withString("typeid", "todo").navigation(from);
        return started(MessageSetActivity.class);
    }

    private static ConversationSettings model(MessageSetActivity set) {
        return (ConversationSettings) ((MessageSetPresenter) set.presenter).getModel();
    }

    private static String onServer() throws Exception {
        JsonObject info = ContactStandIn.call("message.provider.serverOperation", Map.of("method", "getEnableAndTop", "typeid", "todo"));
        return info.get("istop").getAsString() + info.get("isenable").getAsString();
    }

    @Test
    public void pinAndDoNotDisturbOfATypeAreKeptByTheMessageHost() throws Exception {
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        Activity main = com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MessageSetActivity set = messageSet(main);
        await(() -> model(set).enable == 1);
        assertFalse(set.binding.tbMessageTop.isChecked());
        assertFalse(set.binding.tbMessageNodisturb.isChecked());
        com.quaralia.valvirio.Pages.tapAt(set.binding.tbMessageTop);
        await(() -> model(set).top == 1);
        com.quaralia.valvirio.Pages.tapAt(set.binding.tbMessageNodisturb);
        await(() -> model(set).enable == 0);
        assertEquals("10", onServer());

        MessageSetActivity again = messageSet(main);
        await(() -> again.binding.tbMessageTop.isChecked() && again.binding.tbMessageNodisturb.isChecked());
        assertTrue(again.binding.tbMessageTop.isChecked());
        assertTrue(again.binding.tbMessageNodisturb.isChecked());
        com.quaralia.valvirio.Pages.tapAt(again.binding.tbMessageTop);
        await(() -> model(again).top == 0);
        com.quaralia.valvirio.Pages.tapAt(again.binding.tbMessageNodisturb);
        await(() -> model(again).enable == 1);
        assertEquals("01", onServer());
    }
}
