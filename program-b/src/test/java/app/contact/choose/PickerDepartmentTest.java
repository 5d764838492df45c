package app.contact.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quaralia.core.application.FrmApplication;

import com.google.gson.JsonObject;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.choose.util.SelectionUtils;
import app.common.AppContext;
import app.contact.ContactStandIn;
import app.contact.choose.impl.OuDataSourceImpl;
import app.core.network.callback.ResponseCallback;

/**
 * J27: the person picker opens a department of a dimension from the business host; its rows come
 * with the picker's state: a person the caller excluded can't be chosen, one already chosen shows
 * as chosen, the others are free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class PickerDepartmentTest {

    @Test
    public void departmentRowsWithChosenAndExcludedPeople() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        AtomicReference<OUBean> shown = new AtomicReference<>();
        new OuDataSourceImpl(AppContext.getApplication()).loadOuAndUsers("ou-02", "dim-01", 1,
                new ResponseCallback<OUBean>() {
                    @Override public void onResponse(OUBean data) { shown.set(data); }
                    @Override public void onFailure(int code, String message, JsonObject data) { }
                });
        ContactStandIn.await(() -> shown.get() != null);
        OUBean ou = shown.get();
        assertNotNull(ou);
        assertEquals("开发科", ou.oulist.get(0).ouname);
        assertEquals(1, ou.userlist.size());

        AtomicReference<OUBean> dev = new AtomicReference<>();
        new OuDataSourceImpl(AppContext.getApplication()).loadOuAndUsers("ou-0201", "dim-01", 1,
                new ResponseCallback<OUBean>() {
                    @Override public void onResponse(OUBean data) { dev.set(data); }
                    @Override public void onFailure(int code, String message, JsonObject data) { }
                });
        ContactStandIn.await(() -> dev.get() != null);
        List<String> names = new ArrayList<>();
        for (UserBean u : dev.get().userlist) names.add(u.displayname);
        assertEquals(List.of("王五", "赵六"), names);

        UserBean chosen = new UserBean();
        chosen.userguid = "u-0003";
        chosen.sequenceid = "1003";
        SelectionUtils.updateOuUserState(new LinkedHashSet<>(), new LinkedHashSet<>(Arrays.asList(chosen)),
                Arrays.asList("u-0004"), dev.get(), true);
        UserBean wang = dev.get().userlist.get(0);
        UserBean zhao = dev.get().userlist.get(1);
        assertTrue(wang.canSelect);
        assertTrue(wang.selected);
        assertFalse(zhao.canSelect);
    }
}
