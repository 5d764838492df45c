/*
 * Browses an organization tree one unit at a time, listing the current unit's users and sub-units
 * and a breadcrumb bar of the path taken. clickList holds that path, root first and current unit
 * last; drilling into a sub-unit, tapping a breadcrumb or pressing back each edits clickList,
 * points the presenter at the target guid and calls getDepartment. The presenter receives this
 * activity as its OrganizationView, and showOrganization refills the shared ouList and userList,
 * rebuilds the breadcrumb and copies clickList into savedClickList, which refreshView copies back.
 */
package com.quaralia.app.v820.main.contact.organizational;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbImageView;

import app.ui.binding2.DepartmentNextActivityBinding;
import app.factory.PoolHolder;
import app.util.ContextHelper;
import app.contacts.holder.department.OrganizationView;
import app.common2.FormatValidator;
import app.theme.ContentStatusHolder;
import app.image.util.ViewBackground;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Route(path = "/activity/nextDepartmentActivity")
public class NextDepartmentActivity extends FrmBaseActivity implements OrganizationView {
    public INextDepartment.IPresenter presenter;

    public String ouGuid;
    public String dimensionGuid;
    /**
     * Replaced in initView by the path passed in the intent, or by an empty list.
     */
    public ArrayList<OuClickBean> clickList = new ArrayList<OuClickBean>();

    /**
     * Snapshot of clickList holding separate bean copies, refreshed at the end of every
     * showOrganization.
     */
    public final LinkedList<OuClickBean> savedClickList = new LinkedList<OuClickBean>();
    public NextDepartmenAdapter adapter;
    /**
     * The adapter is created with this bean, and initView sets userList and ouList into it, so
     * refilling those lists and calling notifyDataSetChanged updates the screen without a new
     * bean.
     */
    public final OrganizationBean organization = new OrganizationBean();
    public final List<OrganizationBean.UserlistBean> userList = new ArrayList<>();
    public final List<OrganizationBean.OulistBean> ouList = new ArrayList<>();
    public DepartmentNextActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DepartmentNextActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        ViewBackground.clearText(pageControl);
        // The search button opens the search page with TAG -1.
        getNavButton(0, R.mipmap.nav_btn_search).setOnClickListener(v -> PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", getContext() instanceof CommonSearchActivity)
                .withInt("TAG", -1)
                .navigation(getContext()));
        //初始化数据
        initView();

        //创建presenter，加载数据
        initPresenter();
    }

    /*
     * 更新点击可生效状态
     */
    public void updateClickEnable() {
        // Enables every crumb except the last, the current unit; for three crumbs this gives true,
        // true, false. An empty list is left as is.
        for (int i = 0; i < clickList.size(); i++) {
            clickList.get(i).setEnableClick(true);
            if (i == clickList.size() - 1) {
                clickList.get(i).setEnableClick(false);
            }
        }
    }

    @Override
    public void refreshView() {
        clickList.clear();
        // clickList now holds the same bean objects as savedClickList, so later setEnableClick
        // calls also change the snapshot until the next copyClickList.
        clickList.addAll(savedClickList);
    }


    /**
     * 导航栏
     */
    public void refreshNavigation() {
        binding.linContainHeader.removeAllViews();
        if (clickList.size() <= 0) {
            binding.hrzScHeader.setVisibility(View.GONE);
        } else {
            binding.hrzScHeader.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < clickList.size(); i++) {
            TextView item = new TextView(getContext());
            // The root crumb is always made non-clickable, which also changes the stored bean.
            if (i == 0) {
                clickList.get(i).setEnableClick(false);
            }

            if (i != clickList.size() - 1) {
                // Every crumb but the last gets a separator unless its name already ends with ">":
                // "Sales" becomes "Sales  >  ", while the last shows its plain name.
                item.setText(clickList.get(i).getOuName().endsWith(">") ? clickList.get(i).getOuName() : (clickList.get(i).getOuName() + "  >  "));
            } else {
                item.setText(clickList.get(i).getOuName());
            }

            if (clickList.get(i).isEnableClick()) {
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_2464E0));
            } else {
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.black_8a8f99));
            }
            binding.linContainHeader.addView(item);
            // Read after addView because a new TextView has no layout params until LinearLayout
            // assigns default ones on adding it.
            LinearLayout.LayoutParams mvp = (LinearLayout.LayoutParams) item.getLayoutParams();
            mvp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mvp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            item.setLayoutParams(mvp);
            item.setGravity(Gravity.CENTER);
            // The tag holds the crumb index so the click handler can find its entry.
            item.setTag(i);
            item.setOnClickListener(v -> {
                Object temp = v.getTag();
                // Checks the tag before the cast below unboxes it to int.
                if (temp == null || !FormatValidator.isNumber(temp.toString())) {
                    return;
                }
                int tempPosition = (int) temp;
                if (tempPosition < clickList.size() && clickList.get(tempPosition).isEnableClick()) {
                    pageControl.showLoading();
                    presenter.setOuGuidAndDimensionGuid(clickList.get(tempPosition).getOuGuid(), dimensionGuid);
                    // Drops every crumb after the tapped one; with four crumbs, tapping index 1
                    // leaves indexes 0 and 1.
                    clickList.removeAll(clickList.subList(tempPosition + 1, clickList.size()));
                    // The tapped crumb is now last, so it becomes non-clickable.
                    updateClickEnable();
                    presenter.getDepartment();
                }
            });
        }
        // Posted so the scroll runs after the new crumbs are laid out, bringing the newest one
        // into view.
        binding.hrzScHeader.post(() -> binding.hrzScHeader.fullScroll(HorizontalScrollView.FOCUS_RIGHT));

    }

    /**
     * Copies field by field so later setEnableClick calls on the live beans leave the snapshot
     * unchanged.
     */
    public void copyClickList() {
        savedClickList.clear();
        for (OuClickBean ouClickBean : clickList) {
            OuClickBean temp = new OuClickBean();
            temp.setEnableClick(ouClickBean.isEnableClick());
            temp.setDimensionguid(ouClickBean.getDimensionguid());
            temp.setOuGuid(ouClickBean.getOuGuid());
            temp.setOuName(ouClickBean.getOuName());
            savedClickList.add(temp);
        }
    }

    @Override
    public void showOrganization(OrganizationBean bean) {
        hideLoading();
        // Content counts as present if either list is non-null and non-empty.
        if (bean != null && ((bean.getOulist() != null && !bean.getOulist().isEmpty()) || (bean.getUserlist() != null && !bean.getUserlist().isEmpty()))) {
            pageControl.getSearchBar().hide();
            ouList.clear();
            userList.clear();
            if (bean.getUserlist() != null) {
                userList.addAll(bean.getUserlist());
            }

            if (bean.getOulist() != null) {
                ouList.addAll(bean.getOulist());
            }
            // ouGuid is set only in initView, so this tests the unit the screen started on, not
            // the one now shown.
            if (!ouList.isEmpty() || !ouGuid.isEmpty()) {
                binding.rvDepartment.scrollToPosition(0);
            }

            if (!ouList.isEmpty()) {
                // With three sub-units this shows the label followed by "（3）"; once GONE here,
                // only the scroll listener makes it visible again.
                binding.tvOuNum.setText(getString(R.string.wpl_contact_subordinate_department) + "（" + ouList.size() + "）");
            } else {
                binding.tvOuNum.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // In this branch ouList and userList are not cleared, and the empty state is shown
            // through the status holder.
            pageControl.getSearchBar().setButtonText(R.mipmap.load_icon_zwlxr, pageControl.getContext().getString(R.string.contact_department_empty));
        }
        // Both branches rebuild the breadcrumb and take a new snapshot.
        refreshNavigation();
        copyClickList();
    }


    public void initPresenter() {
        pageControl.showLoading();
        // The pool builds the presenter by name with pageControl and this activity; the cast
        // requires it to implement IPresenter.
        presenter = (INextDepartment.IPresenter) PoolHolder.presenterPool.create("NextDepartmentPresenter", pageControl, this);
        // The guids must be set before getDepartment, which loads for the guids last set.
        presenter.setOuGuidAndDimensionGuid(ouGuid, dimensionGuid);
        presenter.getDepartment();
    }


    public void initView() {
        // This status holder wraps flStatus and rvDepartment and is what showOrganization later
        // reaches through getSearchBar.
        pageControl.setSearchBar(new ContentStatusHolder(pageControl, binding.flStatus, binding.rvDepartment));
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.org_topou) : title);
        Intent intent = getIntent();
        ouGuid = intent.getStringExtra("ouGuid");
        dimensionGuid = intent.getStringExtra("dimensionguid");
        // Defaults to "" because showOrganization calls ouGuid.isEmpty().
        if (ouGuid == null) {
            ouGuid = "";
        }
        clickList = intent.getParcelableArrayListExtra("mClickList");
        if (clickList == null) {
            clickList = new ArrayList<>();
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(pageControl.getContext());
        adapter = (NextDepartmenAdapter) PoolHolder.adapterPool.create("NextDepartmenAdapter", pageControl.getContext(), this.organization);
        binding.rvDepartment.setLayoutManager(layoutManager);
        // Hidden until a result or a scroll decides whether to show the count.
        binding.tvOuNum.setVisibility(View.INVISIBLE);
        binding.rvDepartment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With five users, a last fully visible position of 3 shows the count (if
                // sub-units exist) and 5 hides it; a NO_POSITION result of -1 counts as below the
                // user count.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition < userList.size() && !ouList.isEmpty()) {
                    binding.tvOuNum.setVisibility(View.VISIBLE);
                } else if (lastVisibleItemPosition >= userList.size()) {
                    binding.tvOuNum.setVisibility(View.GONE);
                }
            }
        });

        // The bean shares these list objects rather than copies.
        organization.setUserlist(userList);
        organization.setOulist(ouList);
        //adapter逻辑处理
        adapter.setOuClickListener((adapter1, view, position) -> {
            try {
                // Only positions inside the sub-unit list start a load; an exception hides the
                // loading indicator again.
                if (position > -1 && position < organization.getOulist().size()) {
                    pageControl.showLoading();
                    OuClickBean bean = new OuClickBean();
                    bean.setOuName(organization.getOulist().get(position).getOuname());
                    bean.setOuGuid(organization.getOulist().get(position).getOuguid());
                    // The new crumb is added as non-clickable, then updateClickEnable re-enables
                    // the ones before it.
                    bean.setEnableClick(false);
                    clickList.add(bean);
                    updateClickEnable();
                    presenter.setOuGuidAndDimensionGuid(organization.getOulist().get(position).getOuguid(), dimensionGuid);
                    presenter.getDepartment();
                }
            } catch (Exception e) {
                pageControl.hideLoading();
            }
        });
        // Opens the person's detail page with that user's guid and the current dimensionGuid.
        adapter.setUserClickListener((adapter12, view, position) -> PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity")
                .withTransition(com.quaralia.app.R.anim.frm_slide_in_from_right, com.quaralia.app.R.anim.frm_slide_out_to_left)
                .withString("userguid", organization.getUserlist().get(position).getUserguid())
                .withString("dimensionguid", dimensionGuid).navigation(getContext()));
        binding.rvDepartment.setAdapter(adapter);
        ContextHelper.getTargetInfo();
    }

    @Override
    public void onDestroy() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (adapter != null) {
            // The adapter is released and dropped along with the presenter before super.onDestroy.
            adapter.release();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // With two or fewer crumbs back closes the screen; otherwise it loads the parent: for
            // crumbs A, B, C it loads B, leaves A, B and makes B non-clickable.
            if (clickList != null && clickList.size() <= 2) {
                finish();
            } else {
                pageControl.showLoading();
                presenter.setOuGuidAndDimensionGuid(clickList.get(clickList.size() - 2).getOuGuid(), dimensionGuid);
                clickList.remove(clickList.size() - 1);
                updateClickEnable();
                presenter.getDepartment();
            }
            // The back key up is consumed in both cases, so the default handling never runs for
            // it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public NbImageView getNavButton(int index, int imageRes) {
        // Shows the navigation button at index with the given image and returns it so the caller
        // can attach a listener.
        NbImageView button = getNbViewHolder().nbImageViews[index];
        button.setVisibility(View.VISIBLE);
        button.setImageResource(imageRes);
        return button;
    }


}
