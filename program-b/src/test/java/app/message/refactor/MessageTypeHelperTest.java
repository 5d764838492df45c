package app.message.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.quaralia.app.R;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the message centre tells its two kinds of rows apart. An IM chat (emsgType 1) shows its
 * own title and the icon of its chat kind and is stored per chat; a system message shows its type's
 * name and the application icon and is stored one row per type. A row is the same message by id
 * even when its content changed.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTypeHelperTest {

    private static BaseMessageBean chat() {
        BaseMessageBean b = new BaseMessageBean();
        b.setEmsgType(1);
        b.setMsgType("2");
        b.setMsgId("room-01");
        b.setMsgTitle("项目群");
        b.setTypeName("");
        return b;
    }

    private static BaseMessageBean todo() {
        BaseMessageBean b = new BaseMessageBean();
        b.setEmsgType(0);
        b.setMsgId("m-0001");
        b.setTypeId("todo");
        b.setTypeName("待办");
        b.setMsgTitle("请审批：采购申请");
        return b;
    }

    @Test
    public void chatsAndSystemMessagesAreShownAndStoredByTheirKind() {
        BaseMessageBean chat = chat();
        BaseMessageBean todo = todo();

        assertTrue(MessageTypeHelper.INSTANCE.isImMessage(chat));
        assertEquals("项目群", MessageTypeHelper.INSTANCE.getTitle(chat));
        assertEquals(R.mipmap.img_flock_head_bg, MessageTypeHelper.INSTANCE.getIconRes(chat));
        chat.setMsgType("3");
        assertEquals(R.mipmap.img_group_head_bg, MessageTypeHelper.INSTANCE.getIconRes(chat));
        chat.setMsgType("99");
        assertEquals(0, MessageTypeHelper.INSTANCE.getIconRes(chat));

        assertTrue(MessageTypeHelper.INSTANCE.isSystemMessage(todo));
        assertEquals("待办", MessageTypeHelper.INSTANCE.getTitle(todo));
        assertEquals(R.mipmap.img_apply_normal, MessageTypeHelper.INSTANCE.getIconRes(todo));

        ContentValues chatRow = chat.toContentValues();
        ContentValues todoRow = todo.toContentValues();
        assertEquals("room-01", chatRow.getAsString("RowId"));
        assertEquals("todo", todoRow.getAsString("RowId"));
    }

    @Test
    public void sameMessageIsFoundByIdAndCopiesAreIndependent() {
        BaseMessageBean before = todo();
        BaseMessageBean after = todo();
        after.setMsgTitle("请审批：请假申请");
        after.setStatus("1");

        assertTrue(MessageBeanUtilsKt.isSameMessage(before, after));
        assertFalse(MessageBeanUtilsKt.isContentSame(before, after));
        assertFalse(MessageBeanUtilsKt.isSameMessage(before, null));

        List<BaseMessageBean> copies = MessageBeanUtilsKt.deepCopy(Arrays.asList(before));
        assertNotSame(before, copies.get(0));
        assertTrue(MessageBeanUtilsKt.isContentSame(before, copies.get(0)));
        copies.get(0).setTop(true);
        assertFalse(before.isTop());
    }
}
