package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.quaralia.core.application.FrmApplication;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.holder.department.OrganizationView;

/**
 * J22: browsing the address book by dimension. The department page's presenter asks the contact
 * component for one level of a dimension; the component calls the business host, and the page
 * gets that level's sub-departments (in their order) and the department's own people.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class AddressBookBrowseTest {

    private static OrganizationBean open(String ouGuid, String dimensionGuid) throws Exception {
        AtomicReference<OrganizationBean> shown = new AtomicReference<>();
        NextDepartmentPresenter presenter = new NextDepartmentPresenter(null, new OrganizationView() {
            @Override public void showOrganization(OrganizationBean data) { shown.set(data); }
            @Override public void refreshView() { }
        });
        presenter.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
        presenter.getDepartment();
        ContactStandIn.await(() -> shown.get() != null);
        assertNotNull("no answer for " + ouGuid, shown.get());
        return shown.get();
    }

    private static List<String> ouNames(OrganizationBean bean) {
        List<String> names = new ArrayList<>();
        for (OrganizationBean.OulistBean ou : bean.getOulist()) names.add(ou.getOuname());
        return names;
    }

    @Test
    public void departmentLevelsOfADimension() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        OrganizationBean top = open("", "dim-01");
        assertEquals(List.of("市政府"), ouNames(top));

        OrganizationBean root = open("ou-root", "dim-01");
        assertEquals(List.of("办公室", "信息中心"), ouNames(root));

        OrganizationBean centre = open("ou-02", "dim-01");
        assertEquals(List.of("开发科"), ouNames(centre));
        assertEquals(1, centre.getUserlist().size());
        assertEquals("李四", centre.getUserlist().get(0).getDisplayname());

        OrganizationBean project = open("", "dim-02");
        assertEquals(List.of("数字政府专班"), ouNames(project));
    }
}
