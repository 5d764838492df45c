package app.contact.choose;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.component.manager.ComponentManager;
import app.contact.ContactStandIn;

/**
 * From the start, tapped as a user taps: the person picker a page opens (goSelectPerson) shows a department of
 * a dimension from the business host, its rows with the picker's state: a person the caller excluded can't be
 * chosen, one already chosen shows as chosen (a tap takes him off), the others are free.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerDepartmentTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void departmentRowsWithChosenAndExcludedPeople() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        ComponentManager.getInstance().callActionByName(main, "valvirio.provider.openNewPage", Map.of("method", "goSelectPerson",
                "selectedusers", "[\"u-0003\"]", "unableselectusers", "[\"u-0004\"]", "requestcode", "7"), null);
        ChoosePersonActivity picker = (ChoosePersonActivity) ContactStandIn.opened(ChoosePersonActivity.class);
        View root = picker.getWindow().getDecorView();
        for (String row : new String[]{"组织架构", "行政组织", "市政府", "信息中心"}) {
            Pages.tap(ContactStandIn.shown(root, row), row);
        }
        ContactStandIn.shown(root, "李四");
        Pages.tap(ContactStandIn.shown(root, "开发科"), "开发科");
        ContactStandIn.shown(root, "王五");
        assertEquals(1, picker.getChoosedCount()[3]);
        // 赵六 is excluded: a tap chooses nothing; 王五, chosen before, is taken off
        Pages.tap(ContactStandIn.shown(root, "赵六"), "赵六");
        assertEquals(1, picker.getChoosedCount()[3]);
        Pages.tap(root, "王五");
        assertEquals(0, picker.getChoosedCount()[3]);
    }
}
