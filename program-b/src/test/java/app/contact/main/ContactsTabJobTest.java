package app.contact.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.organizational.NextDepartmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contact.ContactStandIn;
import app.contact.main.dimension.NewContactFragment;
import app.contact.main.dimension.OrganizationViewHolder;

/**
 * J22 from the main screen: the contacts tab shows the stand-in's dimensions; a dimension opens to
 * its top departments, and a department row opens the department page, which lists that level.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void theContactsTabListsDimensionsAndOpensADepartment() throws Exception {
        ContactMainFragment tab = (ContactMainFragment) ContactStandIn.mainTab("/fragment/m820contact");
        NewContactFragment book = (NewContactFragment) tab.getFragments().get(0);
        LinearLayout dims = book.binding.llDimension;
        ContactStandIn.await(() -> dims.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dims.getChildCount(); i++) {
            titles.add(((TextView) dims.getChildAt(i).findViewById(R.id.tv_dimension_name)).getText().toString());
        }
        assertEquals(List.of("行政组织", "项目组织"), titles);

        // the first dimension shows its top department; its row opens the department page
        RecyclerView departments = dims.getChildAt(0).findViewById(R.id.rv_dimension);
        ContactStandIn.await(() -> departments.findViewHolderForAdapterPosition(0) != null);
        OrganizationViewHolder row = (OrganizationViewHolder) departments.findViewHolderForAdapterPosition(0);
        assertEquals("市政府", row.getNameView().getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.getContentLayout().performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NextDepartmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ou-root", next.getStringExtra("ouGuid"));

        NextDepartmentActivity page = Robolectric.buildActivity(NextDepartmentActivity.class, next).setup().get();
        ContactStandIn.await(() -> !page.ouList.isEmpty());
        List<String> level = new ArrayList<>();
        for (OrganizationBean.OulistBean ou : page.ouList) level.add(ou.getOuname());
        assertEquals(List.of("办公室", "信息中心"), level);
    }
}
