/*
 * Builds the contact tab screen: it gives the MainTabFragment base two tab descriptors, sets up a
 * search icon and a "more" icon in the header, and prepares a pop-up menu whose entries open the
 * scan, group-creation and group-management pages. onViewCreated calls initView before
 * showContactPopup, so the "more" listener exists before popupMenu does. This works only because
 * the listener reads the field when tapped.
 */
package app.contact.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.util.ImPluginManager;
import app.main.MainTabFragment;
import app.common.AppContext;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import d.v.a.i.f.b;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fragment/m820contact")
public class ContactMainFragment extends MainTabFragment {

    /**
     * A new instance is assigned on every showContactPopup call. Each menu entry's click handler
     * calls c() on whatever instance the field holds when the tap happens.
     */
    public b popupMenu;

    @Override
    public List<TabsBean> loadTabs() {
        // Returns a fresh list of two tabs in display order. Each android value is a route path,
        // and the first matches the @Route on NewContactFragment.
        List<TabsBean> list = new ArrayList<>();
        TabsBean tab1 = new TabsBean();
        tab1.type = "0";
        tab1.name = getString(R.string.contact_name);
        tab1.android = "/fragment/newContactFragment";
        list.add(tab1);
        TabsBean tab2 = new TabsBean();
        tab2.type = "0";
        tab2.name = getString(R.string.contact_usual);
        tab2.android = "/fragment/commonContactFragment";
        list.add(tab2);
        return list;
    }

    public void showContactPopup() {
        View popView = View.inflate(rootView.getContext(), R.layout.layout_contact_pop, null);
        LinearLayout lin1 = popView.findViewById(R.id.lin_item1);
        LinearLayout lin2 = popView.findViewById(R.id.lin_item2);
        LinearLayout lin3 = popView.findViewById(R.id.lin_item3);
        LinearLayout lin4 = popView.findViewById(R.id.lin_item4);
        View line3 = popView.findViewById(R.id.line3);
        lin1.setVisibility(View.VISIBLE);
        lin2.setVisibility(View.VISIBLE);
        lin4.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);


        // The second entry opens group creation, so it is hidden when the IM plugin is absent. The
        // other entries were made visible just above, whatever the layout set.
        if (!ImPluginManager.getInstance().hasPlugin()) {
            lin2.setVisibility(View.GONE);
        }

        // The third entry only calls c() and opens no page.
        lin3.setOnClickListener(view -> {
            popupMenu.c();
        });

        // The scan page is built with this fragment as the router target. The fourth entry instead
        // navigates from the host activity with a slide transition.
        lin1.setOnClickListener(view -> {
            popupMenu.c();
            //扫一扫
            PageRouter.getsInstance().build("/func/scan")
                    .withTarget(this)
                    .navigation();
        });

        lin2.setOnClickListener(view -> {
            popupMenu.c();
            PageRouter.getsInstance().build("/func/createGroup")
                    .withTarget(this)
                    .navigation();
        });

        lin4.setOnClickListener(view -> {
            popupMenu.c();
            //自定义分组
            PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                    .withTransition(R.anim.frm_slide_in_from_right,R.anim.frm_slide_out_to_left)
                    .navigation(getActivity());
        });

        // The menu object is built last, after every listener is attached to popView, and gets
        // popView through o(). x() receives -10 dp converted to pixels for the current display.
        popupMenu = new b(rootView.getContext(), 1);
        popupMenu.x(QMUIDisplayHelper.dp2px(AppContext.getApplication(), -10));
        popupMenu.o(popView);
    }

    /**
     * 打开查找
     */
    public void openSearch() {
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", this.getContext() instanceof CommonSearchActivity)
                .withInt("TAG", -1)
                .navigation();
    }

    public void initView() {
        binding.viewPager.setCanSlide(true);
        binding.headerImage1.setImageResource(R.drawable.msg_btn_search);
        binding.headerImage2.setImageResource(R.mipmap.nav_btn_more);
        binding.headerImage1.setOnClickListener(view -> {
            openSearch();
        });
        binding.headerImage2.setOnClickListener(view -> {
            // Needs showContactPopup to have run first so that popupMenu is set. q() receives the
            // header icon, then b() receives 0.3f.
            popupMenu.q(binding.headerImage2);
            popupMenu.b(0.3f);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        showContactPopup();
    }
}
