package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaralia.core.application.FrmApplication;

import com.google.gson.JsonObject;
import com.quaralia.app.v820.main.contact.bean.ContactData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contact.group.ContactGroupService;
import app.core.network.callback.ResponseCallback;

/**
 * J24: my contact groups. A group created is in the next list, a rename shows there, a member
 * added is in the group's member list, and a deleted group is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class ContactGroupManageTest {

    /** Counts answers; a failure fails the test with the server's message. */
    static final class Done implements ResponseCallback<JsonObject> {
        final AtomicInteger count = new AtomicInteger();
        String failure;

        @Override public void onResponse(JsonObject data) { count.incrementAndGet(); }
        @Override public void onFailure(int code, String message, JsonObject data) {
            failure = code + " " + message;
            count.incrementAndGet();
        }

        void await(int n) throws InterruptedException {
            ContactStandIn.await(() -> count.get() >= n);
            assertEquals(null, failure);
            assertEquals(n, count.get());
        }
    }

    private static List<String> names(ContactGroupService service) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> g : service.getGroupList()) names.add(g.get("groupname"));
        return names;
    }

    private static String guidOf(ContactGroupService service, String name) {
        for (Map<String, String> g : service.getGroupList()) {
            if (name.equals(g.get("groupname"))) return g.get("groupguid");
        }
        throw new AssertionError("no group " + name);
    }

    @Test
    public void createRenameAddMemberDelete() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        ContactGroupService service = new ContactGroupService();
        Done done = new Done();
        int n = 0;

        service.addGroup("值班组", done);
        done.await(++n);
        service.loadGroupList("", done);
        done.await(++n);
        assertEquals(List.of("项目组", "值班组"), names(service));
        String guid = guidOf(service, "值班组");

        service.renameGroup(guid, "应急组", done);
        done.await(++n);
        service.addMemberToGroup(guid, "u-0004", done);
        done.await(++n);
        service.loadGroupMembers(guid, done);
        service.loadGroupList("", done);
        done.await(n += 2);
        assertEquals(List.of("项目组", "应急组"), names(service));
        List<ContactData.ListBean> members = service.getContactData().getList();
        assertEquals(1, members.size());
        assertEquals("赵六", members.get(0).objectname);

        service.deleteGroup(guid, done);
        done.await(++n);
        service.loadGroupList("", done);
        done.await(++n);
        assertTrue(names(service).contains("项目组"));
        assertFalse(names(service).contains("应急组"));
    }
}
