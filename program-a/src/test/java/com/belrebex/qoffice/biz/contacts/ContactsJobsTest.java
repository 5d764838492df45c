/*
 * Exercises the contacts jobs against a local AaceServer. Most go through managers, such as
 * ContactManager for the tree and admins, FrequentContactsManager, ContactRelativeManager and
 * AnnouncementManager. The card, the admin console and the contacts tab are driven as activities.
 * Every test calls login first, and calls it again to switch account mid-test. login clears cached
 * services, records the account with token "tok-" + uid in ORG, and logs in over the long
 * connection. Asynchronous results are read with await, which idles the main looper while it
 * polls, or with blocking calls. aceCode pulls the server's error code out of a failure.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.orgstruct.OrgDepartment;
import com.belrebex.protocol.orgstruct.OrgStructClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminOrgStructActivity;
import com.belrebex.qoffice.biz.announcement.data.AnnouncementManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.impl.FrequentContactsManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.ChatJobsTest;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts jobs of program A (organisation tree, contacting a person, cloud address
 * book, my QR card, admins, admin console, announcements) through their managers, against the AACE stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * The organisation every login sets and every query uses.
     */
    private static final long ORG = 1001;

    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        // ButterKnife takes one click per frame through a static flag: a test that ended within a frame leaves it down
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is opened by reflection and set with null as the
        // instance.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** Logs in on the long connection as the account (its token is "tok-" + uid in the stand-in's data). */
    private static void login(String uid) {
        ServiceManager.getInstance().recycle(); // as a login does: no contacts cached for an earlier test's user
        AccountManager.getInstance().firstHandleLogin(uid, uid, "", "tok-" + uid, "");
        AccountManager.getInstance().setCurrentOrgId(ORG);
        assertEquals(0, IMLoginClient.get().uidTokenLogin(uid, "tok-" + uid, "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    private static int aceCode(Throwable e) {
        // Unwraps one level, because blocking calls and await may each wrap the AceException.
        // Anything else fails the test with e as the message.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        assertTrue(String.valueOf(e), cause instanceof AceException);
        return ((AceException) cause).getCode();
    }

    private static List<String> names(EventQueryOrgItems items) {
        List<String> names = new ArrayList<>();
        // Departments come first, then users. A user whose isLogin is false gets a * suffix, so a
        // name X becomes X*.
        for (BranchVo vo : items.branchVoList) {
            names.add(vo.name);
        }
        for (UserVo vo : items.userVoList) {
            names.add(vo.name + (vo.isLogin ? "" : "*"));
        }
        return names;
    }

    private static <T> T await(io.reactivex.Observable<T> observable) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error land in the same reference and are told apart by type afterwards.
        observable.subscribe(result::set, result::set);
        // Polls at most 200 rounds of 20 ms, about 4 seconds, idling the main looper so that
        // results delivered on it can arrive.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            throw new RuntimeException((Throwable) result.get());
        }
        // An Observable that completes without emitting a value also ends here as a timeout.
        assertTrue("timed out", result.get() != null);
        // An unchecked cast, so the caller's T must match the emitted type.
        return (T) result.get();
    }

    @Test
    public void organisationTreeComesFromTheServerDepartmentByDepartment() {
        login("100002");
        ContactManager contacts = new ContactManager();
        try {
            // A full sync comes first so the queries below read synced data; any failure becomes
            // an AssertionError.
            contacts.doSync(true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // top level: departments only, in the server's order; a department holds its sub-departments, then its members
        assertEquals(Arrays.asList("总经办", "研发部"), names(contacts.queryOrgItems(ORG, 0).blockingFirst()));
        assertEquals(Arrays.asList("移动组", "李四"), names(contacts.queryOrgItems(ORG, 2002).blockingFirst()));
        // The * marks the member whose isLogin is false.
        assertEquals(Arrays.asList("赵六", "陈七*"), names(contacts.queryOrgItems(ORG, 2003).blockingFirst()));
        // the member count of the organisation counts only activated members unless asked otherwise
        assertEquals(3L, (long) contacts.queryUserCount(ORG, true).blockingFirst());
        // Lifting the activated-only filter adds the one member who is not activated, so 3 becomes
        // 4.
        assertEquals(4L, (long) contacts.queryUserCount(ORG, false).blockingFirst());
        // the admins to contact, of the organisation and of a department
        assertEquals("张三", contacts.getOrgAdminsByOrgId(ORG, 0).blockingFirst().get(0).name);
        assertEquals("赵六", contacts.getDeptAdminsByDeptId(ORG, 2003, 0).blockingFirst().get(0).name);
    }

    @Test
    public void outsidersGetNoTreeAndAnAdminApplicationIsTakenOnce() {
        login("100003");
        ArrayList<OrgDepartment> departments = new ArrayList<>();
        // The client returns a status code rather than throwing, here 403 for an account outside
        // ORG, and adds no departments.
        assertEquals(403, OrgStructClient.get().getDepartments(ORG, departments));
        assertTrue(departments.isEmpty());

        login("100002");
        ContactManager contacts = new ContactManager();
        contacts.applyDeptAdmin(ORG, 2002, "我来管").blockingAwait();
        try {
            // A second application by the same member for the same department fails with 409,
            // whatever reason text it gives.
            contacts.applyDeptAdmin(ORG, 2002, "再申请").blockingAwait();
            fail("applied twice");
        } catch (RuntimeException e) {
            assertEquals(409, aceCode(e));
        }
    }

    @Test
    public void callingAndTextingOpenTheDialerAndMessages() {
        // Only the started intents are checked, so a bare Activity is enough as the host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PersonDetailUtils.doPhoneCall(activity, "", "13800000002", "李四", "100002");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        PersonDetailUtils.doSendSms(activity, "13800000002");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
    }

    @Test
    public void frequentContactsLiveOnTheServerUpToFifty() throws Exception {
        login("100001");
        FrequentContactsManager frequent = new FrequentContactsManager();
        // Following with true makes isFrequent report the user straight away.
        PersonDetailUtils.followUser(null, true, "100002", "李四").blockingAwait();
        assertTrue(frequent.isFrequent("100002"));
        // another device starts without the copy and gets the list from the server
        SharePrefsManager.getInstance().remove("person_frequent_contacts");
        assertFalse(frequent.isFrequent("100002"));
        frequent.syncFromServer();
        assertTrue(frequent.isFrequent("100002"));

        // Starts at 1 because one contact is already frequent, so the loop adds MAX_SIZE - 1 and
        // fills the list, as in 1 + 49 = 50.
        for (int i = 1; i < FrequentContactsManager.MAX_SIZE; i++) {
            frequent.setFrequent("2000" + i, "同事" + i, true).blockingAwait();
        }
        assertEquals(FrequentContactsManager.MAX_SIZE, frequent.getSize());
        try {
            // One more than the limit is refused by the server with 409.
            frequent.setFrequent("300001", "多一个", true).blockingAwait();
            fail("more than fifty frequent contacts");
        } catch (RuntimeException e) {
            assertEquals(409, aceCode(e));
        }
        // Following with false removes the user again.
        PersonDetailUtils.followUser(null, false, "100002", "李四").blockingAwait();
        assertFalse(frequent.isFrequent("100002"));
    }

    @Test
    public void theCloudAddressBookKeepsEachBackupOnceOnTheServer() throws Exception {
        login("100002");
        ContactRelativeManager cloud = new ContactRelativeManager();
        List<CloudContactVo> phone = Arrays.asList(contact("王小二", "13900000011"), contact("刘三", "13900000012"));
        // The result is the number of contacts newly stored, and both are new here.
        assertEquals(2, (int) (Integer) await(cloud.uploadCloundContacts(phone)));
        // backing up the same phone again adds nothing
        assertEquals(0, (int) (Integer) await(cloud.uploadCloundContacts(phone)));
        List<CloudContactVo> stored = await(cloud.getCloundContacts());
        // Contacts come back in the order they were uploaded.
        assertEquals(Arrays.asList("王小二", "刘三"), Arrays.asList(stored.get(0).username, stored.get(1).username));
        // Deleting by contactId leaves only the second contact.
        await(cloud.delCloundContacts(Arrays.asList(stored.get(0).contactId)));
        assertEquals("刘三", await(cloud.getCloundContacts()).get(0).username);

        // the book is the user's own
        login("100001");
        // The same manager object now reads the list of whichever account is logged in.
        assertTrue(await(cloud.getCloundContacts()).isEmpty());
    }

    private static CloudContactVo contact(String name, String phone) {
        CloudContactVo vo = new CloudContactVo();
        vo.username = name;
        // A fresh ArrayList rather than the fixed-size view that Arrays.asList returns.
        vo.phonesary = new ArrayList<>(Arrays.asList(phone));
        return vo;
    }

    @Test
    public void anAnnouncementReachesItsReceiversOnly() throws Exception {
        login("100001");
        AnnouncementManager announcements = new AnnouncementManager();
        // Account 100001 addresses the announcement to account 100002 alone.
        await(announcements.saveAnnounce("周会", "周一九点开会", new ArrayList<>(Arrays.asList(100002L)), true, false, "", null));

        login("100002");
        List<OrgAnnouEntity> seen = await(announcements.getAnnouceFromNet(ORG));
        assertEquals("周会", seen.get(0).getTitle());
        // The new announcement comes before the one the server already had.
        assertEquals("年会通知", seen.get(1).getTitle());
        // only admins publish
        try {
            await(announcements.saveAnnounce("我也发", "内容", null, false, false, "", null));
            fail("a member published");
        } catch (RuntimeException e) {
            assertEquals(403, aceCode(e));
        }

        login("100004");
        List<OrgAnnouEntity> others = await(announcements.getAnnouceFromNet(ORG));
        // An account that is not a receiver sees only the announcement that was already there.
        assertEquals(1, others.size());
        assertEquals("年会通知", others.get(0).getTitle());
    }

    @Test
    public void myCardShowsACodeOfMyIdAndIsSavedToTheAlbum() throws Exception {
        login("100002");
        // Syncs first so that the card has the organisation's name to show.
        new ContactManager().doSync(true);
        ShowCodeDoalogActivity card = Robolectric.buildActivity(ShowCodeDoalogActivity.class).setup().get();
        assertEquals("示例科技有限公司", ((TextView) card.findViewById(R.id.orgname)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        // the code has no quiet zone of its own: read it inside a white frame
        int w = code.getWidth(), h = code.getHeight(), m = 40;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < h; y++) {
            // Copies one row at a time: the offset (y + m) * (w + 2m) + m places row y inside the
            // margin, and the stride is the framed width.
            code.getPixels(pixels, (y + m) * (w + 2 * m) + m, w + 2 * m, 0, y, w, 1);
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels)))).getText();
        // The card encodes CODE_PRE followed by the user id.
        assertEquals(Constants.CODE_PRE + "100002", text);

        File album = new File(com.belrebex.base.core.utils.FileUtil.getAlbumPath());
        // File.list returns null for a folder that does not exist yet, and that counts as 0 files.
        int before = album.list() == null ? 0 : album.list().length;
        Launcher.tap(card, "保存到相册");
        assertTrue(card.isFinishing());
        assertEquals(before + 1, album.list().length);
    }

    @Test
    public void theAdminConsoleSwitchesTheWatermarkAndOpensTheDepartments() throws Exception {
        login("100001");
        new ContactManager().doSync(true);
        // an organisation the account doesn't belong to closes the console at once
        Intent other = new Intent(RuntimeEnvironment.getApplication(), AdminMainActivity.class).putExtra("orgId", 9999L);
        assertTrue(Robolectric.buildActivity(AdminMainActivity.class, other).setup().get().isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminMainActivity.class)
                .putExtra("orgId", ORG).putExtra("orgName", "示例科技有限公司");
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class, intent).setup().get();
        assertEquals("示例科技有限公司", ((TextView) admin.findViewById(R.id.org_name_tv)).getText().toString());
        // Tapping 水印 sends the switch asynchronously, so getSetupDetail is polled until it reads
        // 1.
        Launcher.tap(admin, "水印");
        for (int i = 0; i < 200 && new AdminManager().getSetupDetail(ORG).blockingFirst() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, (int) new AdminManager().getSetupDetail(ORG).blockingFirst());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        Launcher.tap(admin, "部门与成员");
        // The department list is started by intent, and the test builds it from that same intent.
        Intent next = shadowOf(admin).getNextStartedActivity();
        assertEquals(AdminOrgStructActivity.class.getName(), next.getComponent().getClassName());
        AdminOrgStructActivity depts = Robolectric.buildActivity(AdminOrgStructActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView list = depts.findViewById(com.belrebex.base.R.id.recycler_view);
        // Waits for the adapter to fill from the server.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a header, then the two top departments of the stand-in's organisation
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void theContactsTabOpensAgainAndTheOwnDepartmentsBackArrowAndSearchEachDoTheirOwn() throws Exception {
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        Launcher.tab(main, "通讯录");
        Launcher.tab(main, "首页");
        Launcher.tab(main, "通讯录"); // the tab's view is made again
        // tapRow from the chat tests taps a list row by its text.
        ChatJobsTest.tapRow(main, "研发部"); // 李四's own department: no ☆
        OrgStructActivity dept = Launcher.next(main, OrgStructActivity.class);
        // frequently_department becomes GONE for the viewer's own department.
        Launcher.waitUntil(() -> Launcher.view(dept, "frequently_department").getVisibility() == View.GONE);

        Launcher.tap(dept, "搜索");
        SearchActivity search = Launcher.next(dept, SearchActivity.class);
        ((EditText) Launcher.view(search, "et_search")).setText("李四");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the search runs 50 ms after typing
        // Waits for the result list to contain the typed name.
        Launcher.waitUntil(() -> Launcher.texts(Launcher.view(search, "global_search_listview")).contains("李四"));

        // Back finishes the department screen and starts no other activity.
        Launcher.tap(Launcher.view(dept, "back"));
        assertTrue(dept.isFinishing());
        assertEquals(null, shadowOf(dept).getNextStartedActivity());
    }
}
