package app.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.core.application.FrmApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.contact.ContactStandIn;
import app.core.network.callback.ResponseCallback;

/**
 * J15: global search. The search page's model asks the contact component for people (search type 0)
 * or departments (type 6) matching the keyword; the component calls the business host, and the page
 * gets a section title row followed by the matching rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class GlobalSearchTest {

    private static List<Map<String, String>> search(int type, String keyword) throws Exception {
        SearchModel model = new SearchModel(new Intent().putExtra("TAG", type));
        SearchPresenter.requestCode = 41;
        AtomicReference<String> done = new AtomicReference<>();
        model.searchModules(AppContext.getApplication(), keyword, new ResponseCallback<Integer>() {
            @Override public void onResponse(Integer result) { done.set("ok"); }
            @Override public void onFailure(int code, String message, JsonObject data) { done.set(code + " " + message); }
        }, 41);
        ContactStandIn.await(() -> done.get() != null);
        assertEquals("ok", done.get());
        return model.getModuleGroups();
    }

    private static List<String> column(List<Map<String, String>> rows, String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : rows) values.add(row.containsKey("tabname") ? "#" + row.get("tabname") : row.get(key));
        return values;
    }

    @Test
    public void peopleAndDepartmentsMatchingTheKeyword() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");

        assertEquals(List.of("#联系人", "李四"), column(search(0, "李"), "displayname"));
        assertEquals(List.of("#部门", "信息中心"), column(search(6, "信息"), "ouname"));
    }
}
