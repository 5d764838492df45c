/*
 * Shows the user's contact groups and opens the display page for a tapped group. onCreate builds
 * the view, the adapter and the navigation icons. Each onResume reuses or creates the presenter
 * and reloads the list, and the presenter calls back into showGroups. showGroups copies the groups
 * into the list the adapter was given and tells the adapter to redraw. onDestroy tears down the
 * frame and the presenter, then clears that list.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.theme.ContentStatusHolder;
import app.ui.binding2.MyGroupBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PageRouter opens this screen by this path.
 */
@Route(path = "/activity/contactMyGroupActivity")
public class ContactMyGroupActivity extends FrmBaseActivity {
    public ContactGroupAdapter adapter;
    public MyGroupBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which uses its status layout and list.
        binding = MyGroupBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }

        // release() clears the presenter's references, so a group list response that arrives late
        // does not touch this destroyed activity.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        if (groups != null) {
            groups.clear();
            groups = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter = getPresenter();
        // An empty scope is sent as is; only a null scope makes the presenter fall back to
        // "public".
        presenter.setScope("");
        presenter.refresh();
    }

    /**
     * The same list is passed to the adapter pool in initView, so changing it here changes what
     * the adapter shows.
     */
    public ArrayList<Map<String, String>> groups = new ArrayList<>();

    /**
     * A non-empty result hides the status view and replaces the rows. An empty or null result
     * shows the empty-state icon and text, but the list keeps its previous rows.
     */
    public void showGroups(List<Map<String, String>> groupList) {
        if (groupList != null) {
            if (groupList.size() > 0) {
                pageControl.getSearchBar().hide();
                groups.clear();
                groups.addAll(groupList);
                adapter.notifyDataSetChanged();
            } else {
                pageControl.getSearchBar().setButtonText(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
            }
        } else {
            pageControl.getSearchBar().setButtonText(R.mipmap.load_icon_zwlxr, getString(R.string.contact_group_empty));
        }
    }

    public void initView() {
        setTitle(getString(R.string.contact_my_group1));
        // The status holder wraps the status layout and the group list; showGroups later hides it
        // or fills it with the empty state.
        pageControl.setSearchBar(new ContentStatusHolder(pageControl, binding.statusLayout, binding.myGroupList));
        ViewBackground.clearText(pageControl);
        initNavButtons();
        // The adapter is created by name through the shared pool and cast, so its registered type
        // must be ContactGroupAdapter.
        adapter = (ContactGroupAdapter) PoolHolder.adapterPool.create("ContactGroupAdapter", pageControl.getContext(), groups);
        adapter.setOnItemClickListener((position, item) -> {
            // The display page's presenter reads the "groupguid" extra to know which group's
            // members to load.
            PageRouter.getsInstance().build("/activity/contactMyGroupDisplayActivity")
                    .withString("groupguid", item.get("groupguid"))
                    .withString("title", item.get("groupname"))
                    .withString("isdefault", item.get("isdefault"))
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(getContext());
        });
        binding.myGroupList.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        binding.myGroupList.setAdapter(adapter);

    }

    /**
     * index selects a slot in the navigation bar's icon array; slot 1 holds search and slot 0
     * holds settings.
     */
    public NbImageView showNavIcon(int index, int icon) {
        NbImageView icon2 = getNbViewHolder().e[index];
        icon2.setVisibility(View.VISIBLE);
        icon2.setImageResource(icon);
        return icon2;
    }

    public void initNavButtons() {
        showNavIcon(1, R.mipmap.nav_btn_search).setOnClickListener(v -> {//搜索
            PageRouter.getsInstance()
                    .build("/activity/search")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                    .withInt("TAG", -1)
                    .navigation(getContext());
        });
        showNavIcon(0, R.mipmap.all_btn_settings)
                .setOnClickListener(v -> PageRouter.getsInstance().build("/activity/contactGroupManagementActivity").withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getContext()));
        // The navigation bar is refreshed after both icons change so they appear.
        pageControl.getNavBar().refresh();
    }

    public ContactMyGroupPresenter presenter;

    public ContactMyGroupPresenter getPresenter() {
        // This does not store the new presenter; onResume assigns the result to the field itself.
        return presenter == null ? new ContactMyGroupPresenter(pageControl, this) : presenter;
    }

}
