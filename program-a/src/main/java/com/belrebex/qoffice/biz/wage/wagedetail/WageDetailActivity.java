/*
 * Shows a single wage slip. start() puts an organization id, a slip id and a title into the
 * intent, and onCreate reads the two ids and passes them to a presenter. The presenter reports
 * back through showDetail, showError, wageIsDeleted, onDel and the loading hooks. showDetail
 * rebuilds the rows inside mLlWageDetail from the slip's main groups and other items, and addItem
 * builds each row. Buttons let the user contact the slip's administrator, delete the slip after a
 * confirm dialog, or save the header and scrolled content together as one PNG. adminUid is set
 * only by showDetail, so the admin button depends on a finished load.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.exception.ErrorMessageFactory;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.popup.Popup;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.salarynote.MoneyCo;
import com.belrebex.protocol.salarynote.MoneySet;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class WageDetailActivity extends SwipeBackActivity implements WageDetailContract.View {

    private static final String INTENT_EXTRA_PARAM_WAGE_ID = "wageId";
    private static final String INTENT_EXTRA_PARAM_ORG_ID = "orgId";
    private static final String INTENT_EXTRA_PARAM_TITLE = "title";

    @BindView(R.id.detail_title)
    TextView mDetailTitle;
    @BindView(R.id.ll_wage_detail)
    LinearLayout mLlWageDetail;
    @BindView(R.id.tv_real_wage)
    TextView mTvRealWage;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.tv_send_date)
    TextView mTvSendDate;
    @BindView(sansec.saas.R.id.title)
    TextView mTitle;

    @BindView(R.id.detail_layout)
    LinearLayout detailLayout;
    @BindView(com.belrebex.base.R.id.root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.wage_header_layout)
    View wageHeaderLayout;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private Long mOrgId;
    private Long mWageId;

    private Context mContext;

    private Popup mPopup;
    private WageDetailPresenter mDetailPresenter;
    /**
     * Administrator uid from the last loaded slip. It stays null until showDetail runs, and
     * onViewClicked treats that as no administrator.
     */
    private String adminUid;

    public static void start(Context context, Long orgId, Long wageId, String title) {
        Intent intent = new Intent(context, WageDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_ORG_ID, orgId);
        intent.putExtra(INTENT_EXTRA_PARAM_WAGE_ID, wageId);
        intent.putExtra(INTENT_EXTRA_PARAM_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_detail);
        // Binding must happen before initView, which writes to bound views such as mTvOrgName.
        ButterKnife.bind(this);
        mContext = this;
        // getLongExtra is called with a default of 0, so a missing extra yields an id of 0.
        mWageId = getIntent().getLongExtra(INTENT_EXTRA_PARAM_WAGE_ID, 0);
        mOrgId = getIntent().getLongExtra(INTENT_EXTRA_PARAM_ORG_ID, 0);
        initBack();
        initView();
    }

    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.push.R.color.c_dark);
    }

    private void initView() {
        OrganizationVo organizationVo = AccountManager.getInstance().getOrganization(mOrgId);
        // If AccountManager has no organization for this id, the name view keeps whatever text the
        // layout gave it.
        if (organizationVo != null) {
            mTvOrgName.setText(organizationVo.name);
        }

        mDetailPresenter = new WageDetailPresenter(mOrgId, mWageId, this);
        // Results of loadDetail come back through the View callbacks that this class implements.
        mDetailPresenter.loadDetail();

    }

    @Override
    public void showDetail(SalaryDetailCo vo) {
        mTitle.setText(vo.getType());
        mDetailTitle.setText(vo.getTitle());
        adminUid = vo.getAdminUid();

        String total = vo.getTotal();
        String real = vo.getReal();
        String sendDate = TimeUtils.formatSimpleDate3(vo.getCreateMs());
        String start = TimeUtils.formatSimpleDateDay4(vo.getStartMs());
        String end = TimeUtils.formatSimpleDateDay4(vo.getEndMs());

        mTvRealWage.setText(getString(com.belrebex.base.R.string.rmb_symbol, real));
        mTvSendDate.setText(getString(com.belrebex.base.R.string.wage_send_time, sendDate));
        // Clearing first lets showDetail run again without duplicating rows.
        mLlWageDetail.removeAllViews();

        // Negating isNotEmpty makes both null and empty lists count as empty.
        boolean isMainEmpty = !CollectionsUtil.isNotEmpty(vo.getMain());
        boolean isOthersEmpty = !CollectionsUtil.isNotEmpty(vo.getOthers());

        if (!TextUtils.isEmpty(total)) {
            // The pre-tax row shows its divider only when there are no main groups, since in that
            // case other items or the reminder follow it directly.
            addItem(getString(com.belrebex.base.R.string.pretax_wage), total, "", isMainEmpty);
        }

        if (!isMainEmpty) {
            int mainLastIndex = vo.getMain().size() - 1;
            for (int i = 0; i <= mainLastIndex;  i++) {
                MoneySet moneySet = vo.getMain().get(i);
                addTitle(moneySet);
                ArrayList<MoneyCo> allMoney = new ArrayList<>();
                if (CollectionsUtil.isNotEmpty(moneySet.getItems())) {
                    allMoney.addAll(moneySet.getItems());
                }
                // Other items are appended to the last main group instead of getting their own
                // title. For example, main groups A and B plus two other items give: title A, A's
                // items, title B, B's items followed by the two others.
                if (i == mainLastIndex && !isOthersEmpty) {
                    //合并主要项目和其他项目
                    allMoney.addAll(vo.getOthers());
                }
                // A group with null or empty items, and no other items appended, adds only its
                // title.
                if (CollectionsUtil.isNotEmpty(allMoney)) {
                    addGroup(allMoney);
                }
            }
        } else if (!isOthersEmpty) {
            // Without main groups, the other items form one untitled group.
            addGroup(vo.getOthers());
        }

        // The reminder tip comes last, below every group, unless the slip asks to hide it.
        if (!vo.getIfHideReminder()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wage_detail_item_tip, mLlWageDetail, false);
            TextView contentTv = view.findViewById(com.belrebex.push.R.id.context_tv);
            contentTv.setText(vo.getReminder());
            mLlWageDetail.addView(view);
        }
    }

    private void addTitle(MoneySet moneySet) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wage_detail_item_title, null);
        TextView textView = view.findViewById(R.id.text_tv);
        textView.setText(moneySet.getType());
        mLlWageDetail.addView(view);
    }

    /**
     * Adds one row per money item, with a divider under every row except the last. For example,
     * three items give dividers under the first two only. A null or empty list adds nothing.
     */
    private void addGroup(ArrayList<MoneyCo> moneyCos) {
        if (CollectionsUtil.isNotEmpty(moneyCos)) {
            int size = moneyCos.size();
            int lastIndex = size - 1;
            for (int i = 0; i <= lastIndex; i++) {
                MoneyCo moneyCo = moneyCos.get(i);
                addItem(moneyCo.getType(), moneyCo.getMoney(), moneyCo.getRemark(), lastIndex != i);
            }
        }
    }

    /**
     * Builds one row: the name, the value in gray (blank when empty), an info icon that opens
     * content in a popup when content is non-empty, and a divider controlled by isShowLine.
     */
    private void addItem(String name, String value, String content, boolean isShowLine) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.wage_detail_item, null);
        TextView item_key_2 = view.findViewById(R.id.tv_detail_name);
        TextView item_value_2 = view.findViewById(R.id.tv_detail_value);
        View item_content = view.findViewById(sansec.saas.R.id.icon);
        View line = view.findViewById(com.belrebex.push.R.id.line);

        item_key_2.setText(name);
        if (!TextUtils.isEmpty(value)) {
            item_value_2.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_gray4));
            item_value_2.setText(value);
        } else {
            item_value_2.setText("");
        }


        if (!TextUtils.isEmpty(content)) {
            item_content.setVisibility(View.VISIBLE);
            // content is captured by the listener, so each row's popup shows that row's own
            // remark.
            item_content.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showPopup(v, content);
                }
            });
        } else {
            item_content.setVisibility(View.GONE);
        }

        if (isShowLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        mLlWageDetail.addView(view);
    }

    @Override
    public void showError(Exception e) {
        // ErrorMessageFactory turns the exception into user-facing text before it is shown as a
        // toast.
        showToast(ErrorMessageFactory.create(this, e));
    }

    @Override
    public void showError(String e) {
        showToast(e);
    }

    @Override
    public void onDel() {
        toast(R.string.wage_del_success);
        finish();
    }

    @Override
    public void wageIsDeleted() {
        // The screen is blanked with a white background and hidden details, then closed 1.5
        // seconds later. The isFinished check skips finish() if the activity was closed in the
        // meantime.
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, com.belrebex.push.R.color.c_white));
        detailLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    return;
                }
                finish();
            }
        }, 1500);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDetailPresenter.onDestroy();
    }

    private void showPopup(View v, String content) {
        // A new Popup is created on every tap and anchored to the tapped icon with a left-side
        // animation style.
        mPopup = new Popup(this);
        mPopup.setContentText(content);
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mPopup.setAnimStyle(com.belrebex.base.R.style.PopupMenu_left);
        mPopup.show(v);
    }

    @OnClick(R.id.admin_btn)
    public void onViewClicked() {
        DataClick.onEvent(EventConstant.salary_contact_administrator_click);
        // The administrator is contacted only when the slip names one and that uid is found in the
        // local contact data for this organization. Otherwise the same wage_admin toast is shown.
        if (TextUtils.isEmpty(adminUid)) {
            toast(R.string.wage_admin);
        } else {
            if (DatabaseManager.getInstance().getContactManager().getUserInfo(mOrgId, Long.valueOf(adminUid)) != null) {
                ContactAdminActivity.startActivity(WageDetailActivity.this, 4, mOrgId, adminUid);
            } else {
                toast(R.string.wage_admin);
            }
        }
    }

    private void showDelDialog() {
        // Confirming runs the presenter's delete. Success arrives through onDel, which shows a
        // toast and closes the screen.
        CommonDialog commonDialog = new CommonDialog(this, () -> mDetailPresenter.del());
        commonDialog.setTitle(getString(R.string.wage_del), getString(R.string.wage_detail_del));
        commonDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        commonDialog.setCancelText(getString(com.belrebex.base.R.string.cancel));
        commonDialog.show();
    }

    @OnClick(com.belrebex.base.R.id.del_layout)
    public void onDelClicked() {
        DataClick.onEvent(EventConstant.salary_detete_click);
        showDelDialog();
    }

    @OnClick(R.id.download_pic)
    public void onDownloadPic() {
        DataClick.onEvent(EventConstant.salary_download_click);
        try {

            // The header and the scroll view's child are rendered separately and then combined.
            // Using the child rather than the ScrollView itself captures the whole content, not
            // just the visible part.
            Bitmap bitmapTitle = CommonUtils.createBitmapFromView(wageHeaderLayout,1.0f);
            View scrollContent  = scrollView.getChildAt(0);
            Bitmap bitmapContent = CommonUtils.createBitmapFromView(scrollContent,1.0f);
            Bitmap allPictureBitmap = CommonUtils.combineImages(bitmapTitle,bitmapContent);

            String path = FileUtil.getAlbumPath();
            // A random UUID name means each save writes a new file instead of overwriting an
            // earlier one.
            String fileName =UUID.randomUUID().toString() + ".png";
            FileOutputStream fileOutputStream =  new FileOutputStream(path + File.separator + fileName);
            allPictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            // The saved file is recorded through CommonUtils.saveToDb with its folder and name
            // before success is reported.
            CommonUtils.saveToDb(this,path,fileName);
            ToastUtil.show(this, R.string.wage_save_image_success);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(this, com.belrebex.base.R.string.save_image_fail);
        }
    }
}
