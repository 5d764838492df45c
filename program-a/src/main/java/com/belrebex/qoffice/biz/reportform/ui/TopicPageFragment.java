/*
 * Shows the report topics of one department at a time as a ViewPager of report types with tabs,
 * plus a department switcher and a search entry. initView loads the department list once. If the
 * list is empty it shows an empty page; otherwise it shows the first department. Choosing another
 * department from the dialog calls showDept, which swaps in a fresh TopicTypeAdapter for that
 * department's types. The load callback and the switcher share mReportDeptVoList, and the switcher
 * does nothing until the load has delivered a non-empty list.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.reportform.TopicSearchActivity;
import com.belrebex.qoffice.biz.reportform.adapter.TopicTypeAdapter;
import com.belrebex.qoffice.biz.reportform.data.ReportManagerImp;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class TopicPageFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.search)
    TextView mSearchView;

    @BindView(R.id.tv_dept_name)
    TextView mTvDeptName;

    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;


    @BindView(R.id.ll_dept_switch)
    LinearLayout mDeptSwitch;

    @BindView(R.id.rl_top_container)
    View mRlTopContainer;

    @BindView(R.id.sev_empty)
    View mEmptyView;

    /**
     * Departments from the last load, in the order shown in the switcher dialog; null until the
     * load delivers.
     */
    List<ReportDeptVo> mReportDeptVoList;
    private TopicTypeAdapter mAdapter;

    public static TopicPageFragment newInstance() {
        return new TopicPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_page, container, false);

        // The views must be bound before initView touches them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        // Keeps up to three pages on each side of the current one alive.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(3);

        // The load is tracked in mCompositeSubscription, and onNext decides whether the empty page
        // or the content is shown.
        mCompositeSubscription.add(ReportManagerImp.getInstance().getReportDept(2)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<List<ReportDeptVo>>() {
                    @Override
                    public void onNext(List<ReportDeptVo> reportDeptVoList) {
                        mReportDeptVoList = reportDeptVoList;
                        if (CollectionsUtil.isEmpty(mReportDeptVoList)) {
                            showView(1);
                            return;
                        }
                        // showView(0) makes the tabs visible first, and showDept afterwards hides
                        // them again for a department with fewer than two types, so this order
                        // matters. With a single department the switcher is disabled and its arrow
                        // hidden, since there is nothing to choose.
                        showView(0);
                        if (mReportDeptVoList.size() == 1) {
                            mDeptSwitch.setEnabled(false);
                            mFiArrow.setVisibility(View.GONE);
                        }
                        showDept(mReportDeptVoList.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // a failed load leaves the page as it is
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }


    @OnClick({R.id.search, R.id.ll_dept_switch})
    void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                TopicSearchActivity.startActivity(getActivity());
                break;
            case R.id.ll_dept_switch:
                // Ignored until the load has delivered departments.
                if (CollectionsUtil.isEmpty(mReportDeptVoList)) {
                    return;
                }
                // Names are collected in list order, so the dialog position indexes straight back
                // into mReportDeptVoList.
                List<String> items = new ArrayList<>();
                for (ReportDeptVo vo : mReportDeptVoList) {
                    items.add(vo.getDeptName());
                }
                ListDialog dialog = new ListDialog(getActivity(), items);
                dialog.setOnItemListener((parent, view1, position, id) -> {
                    dialog.dismiss();
                    ReportDeptVo reportDeptVo = mReportDeptVoList.get(position);
                    mTvDeptName.setText(reportDeptVo.getDeptName());
                    showDept(reportDeptVo);
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Tabs appear only for two or more types; a null list or a single type hides them. A new
     * adapter is built each time, replacing the pages of the previous department.
     */
    public void showDept(ReportDeptVo reportDeptVo) {
        mTvDeptName.setText(reportDeptVo.getDeptName());
        List<ReportTypeVo> typeList = reportDeptVo.getTypeList();
        if (typeList == null || typeList.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        mAdapter = new TopicTypeAdapter(getFragmentManager(), reportDeptVo.getDeptId(), typeList);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Any value other than 1 shows the content and hides the empty view. The content state also
     * shows the tabs again, which showDept may then hide.
     */
    final void showView(int verift) {
        // 1 shows the empty page instead of the content
        if (verift == 1) {
            mRlTopContainer.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRlTopContainer.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }
}
