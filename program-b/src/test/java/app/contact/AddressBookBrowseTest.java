package app.contact;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start, tapped as a user taps: the contacts tab shows each dimension's top department from the
 * business host; the department page shows a level's sub-departments in their order, then a department's own
 * sub-departments and people.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookBrowseTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        Pages.texts(root, texts);
        return texts;
    }

    @Test
    public void departmentLevelsOfADimension() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "通讯录");
        View tab = ContactStandIn.shown(main, "数字政府专班");
        Pages.tap(ContactStandIn.shown(tab, "市政府"), "市政府");
        View page = ContactStandIn.opened(NextDepartmentActivity.class).getWindow().getDecorView();
        List<String> shown = texts(ContactStandIn.shown(page, "信息中心"));
        assertTrue(shown.toString(), shown.contains("办公室") && shown.indexOf("办公室") < shown.indexOf("信息中心"));
        Pages.tap(page, "信息中心");
        shown = texts(ContactStandIn.shown(page, "李四"));
        assertTrue(shown.toString(), shown.contains("开发科"));
    }
}
