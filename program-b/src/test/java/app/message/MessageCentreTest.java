package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;
import app.fragment.MainMessageFragment;
import app.message.api.InfoListCallback;
import app.message.api.MessageApi;

/**
 * From the start: the 消息 tab lists one row per message type with its unread count, newest first; a type
 * pinned from its row's menu (a long press, 置顶) is pinned on the message host and shows in the top strip. The history of a type
 * (unread, all, marking read): MessageTabTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @After
    public void logOut() throws Exception {
        // the stand-in's data is shared by the tests of the JVM
        ContactStandIn.call("message.provider.serverOperation", Map.of("method", "setMsgTop", "typeid", "system", "istop", "0"));
        ContactStandIn.logOut();
    }

    private static MainMessageAdapter.ViewHolder row(RecyclerView list, int i) {
        return (MainMessageAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void typesWithUnreadCountsAndAPinnedType() throws Exception {
        ProgramConfig.sharedServer();
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "消息");
        View shown = ContactStandIn.shown(main, "系统消息");
        MainMessageFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMessageFragment) tab = (MainMessageFragment) f;
        }
        RecyclerView list = tab.binding.wplMessageList.moduleList;
        assertEquals("待办", row(list, 0).binding.title.getText().toString());
        assertEquals("1", row(list, 0).binding.tipsBadge.getText().toString());

        // a long press on 系统消息's row, then 置顶 in its menu
        View system = Pages.shownText(shown, "系统消息");
        int[] at = new int[2];
        system.getLocationInWindow(at);
        float x = at[0] + system.getWidth() / 2f;
        float y = at[1] + system.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        system.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        system.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Pages.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶");
        // the menu's list takes the tap once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView top = tab.binding.wplMessageList.topList;
        ContactStandIn.await(() -> Pages.shownText(top, "系统消息") != null);
        assertNotNull(Pages.shownText(top, "系统消息"));
        JsonObject onServer = ContactStandIn.call("message.provider.serverOperation", Map.of("method", "getEnableAndTop", "typeid", "system"));
        assertEquals("1", onServer.get("istop").getAsString());
    }

    /** A getLastMsg answer whose background save fails (here one without infolist) is answered with the failure. */
    @Test
    public void aFailedSaveOfTheLastMessagesIsReported() throws Exception {
        ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        String[] failure = new String[1];
        new InfoListCallback(new MessageApi(), new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject data) { failure[0] = "answered"; }
            @Override public void onFailure(int code, String message, JsonObject data) { failure[0] = code + " " + message; }
        }).handleSuccess(new JsonObject());
        ContactStandIn.await(() -> failure[0] != null);
        assertEquals("-1 调用失败", failure[0]);
    }
}
